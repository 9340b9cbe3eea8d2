package ly.rrnjnx.com.module_basic.out;

/** An event of the registration screens: 0 closes them, 1 closes them and posts 2. */
public class RxBean {
    private final int rxBeanType;

    public RxBean(int rxBeanType) {
        this.rxBeanType = rxBeanType;
    }

    public int getRxBeanType() {
        return rxBeanType;
    }
}

package ly.rrnjnx.com.module_basic.call;

public interface MainToVp {
    /**
     * activity 与 fragment通信
     */
    void ToFragment(String UserId, String Role);
}

/*
 * A Result subclass with the same type parameter; it adds only a toString that prints status, msg
 * and data from Result's getters.
 */
package ly.rrnjnx.com.module_basic.bean;

import com.wb.baselib.bean.Result;

/**
 * <p>与接口一致的数据格式bean
 */

public class BaseBean<T> extends Result<T> {
    @Override
    public String toString() {
        return "BaseBean{" +
                "status=" + getStatus() +
                ", msg='" + getMsg() + '\'' +
                ", data=" + getData() +
                '}';
    }
}

/*
 * Gson fills bottomNav from either the "bottomNav" key or the alternate "buttomNav" key, but
 * writes it back only as "bottomNav".
 */
package ly.rrnjnx.com.module_basic.bean;

import com.google.gson.annotations.SerializedName;

public class AppNavConfigBean {
    public String topNav;

    @SerializedName(value = "bottomNav",alternate = "buttomNav")
    public String bottomNav;
}

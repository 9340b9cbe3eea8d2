/*
 * A Serializable holder for six strings, each with a plain getter and setter; nothing here checks,
 * converts or combines them.
 */
package ly.rrnjnx.com.module_basic.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    private String imghexstr;
    private String merchantaccount;
    /**
     * orderid and yborderid are separate fields, and nothing here links or compares them.
     */
    private String orderid;
    /**
     * payurl is a plain string, and no URL parsing or encoding happens here.
     */
    private String payurl;
    /**
     * sign is kept as an opaque string beside the other fields; this class neither computes nor
     * checks it.
     */
    private String sign;
    private String yborderid;

    public String getImghexstr() {
        return imghexstr;
    }

    public void setImghexstr(String imghexstr) {
        this.imghexstr = imghexstr;
    }

    public String getMerchantaccount() {
        return merchantaccount;
    }

    public void setMerchantaccount(String merchantaccount) {
        this.merchantaccount = merchantaccount;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getYborderid() {
        return yborderid;
    }

    public void setYborderid(String yborderid) {
        this.yborderid = yborderid;
    }
}

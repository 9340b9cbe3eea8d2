/*
 * Holds a payment order's fields under the server key alipay_info: app id, nonce, package, partner
 * and prepay ids, signature and timestamp. The class has only getters, so the values stay as they
 * were read.
 */
package com.example.module_course.bean;

import com.google.gson.annotations.SerializedName;

/** A WeChat Pay order (pay/appWxPay); the server names the order object alipay_info. */
public class WxBean {
    private AlipayInfoBean alipay_info;

    public AlipayInfoBean getAlipay_info() {
        return alipay_info;
    }

    public static class AlipayInfoBean {
        private String appid;
        private String noncestr;
        /**
         * package is a Java keyword, so the field is named packageX and the annotation maps it to
         * the key.
         */
        @SerializedName("package")
        private String packageX;
        private String partnerid;
        private String prepayid;
        private String sign;
        /**
         * An int; an absent timestamp reads as 0.
         */
        private int timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public int getTimestamp() {
            return timestamp;
        }
    }
}

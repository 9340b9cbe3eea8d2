package com.wangbo.www.paylibs.wxpay;

import android.app.Activity;

/** Stand-in for the paylibs WeChat Pay wrapper (billing, not rebuilt): one prepaid order. */
public class WxPayConfig {
    final Activity activity;
    final String prepayid;

    private WxPayConfig(Builder builder) {
        activity = builder.activity;
        prepayid = builder.prepayid;
    }

    public static class Builder {
        private Activity activity;
        private String prepayid;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setNoncestr(String noncestr) {
            return this;
        }

        public Builder setPackagex(String packagex) {
            return this;
        }

        public Builder setPartnerid(String partnerid) {
            return this;
        }

        public Builder setPrepayid(String prepayid) {
            this.prepayid = prepayid;
            return this;
        }

        public Builder setSign(String sign) {
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            return this;
        }

        public WxPayConfig builder() {
            return new WxPayConfig(this);
        }
    }
}

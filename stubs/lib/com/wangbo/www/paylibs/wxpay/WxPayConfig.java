package com.wangbo.www.paylibs.wxpay;

import android.app.Activity;

/** Stand-in for the paylibs WeChat Pay wrapper (billing, not rebuilt): one prepaid order; only its payer's screen is kept. */
public class WxPayConfig {
    final Activity activity;

    private WxPayConfig(Builder builder) {
        activity = builder.activity;
    }

    public static class Builder {
        private Activity activity;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Keeps nothing of its argument, as with the six setters after it, so no WeChat payment
         * request is ever filled from this config.
         */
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

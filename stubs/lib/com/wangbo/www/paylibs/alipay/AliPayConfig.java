package com.wangbo.www.paylibs.alipay;

import android.app.Activity;

import com.wangbo.www.paylibs.alipay.call.AliPayStatusCall;

/** Stand-in for the paylibs Alipay wrapper (billing, not rebuilt): one signed order and where its result goes. */
public class AliPayConfig {
    final String signedOrder;
    final AliPayStatusCall call;

    private AliPayConfig(Builder builder) {
        signedOrder = builder.signedOrder;
        call = builder.call;
    }

    public static class Builder {
        private String signedOrder;
        private AliPayStatusCall call;

        /** The paying screen (the stand-in opens no payment screen over it). */
        public Builder with(Activity activity) {
            return this;
        }

        public Builder setSignedOrder(String signedOrder) {
            this.signedOrder = signedOrder;
            return this;
        }

        public Builder setmCall(AliPayStatusCall call) {
            this.call = call;
            return this;
        }

        public AliPayConfig builder() {
            return new AliPayConfig(this);
        }
    }
}

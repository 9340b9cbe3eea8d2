package com.wangbo.www.paylibs.wxpay;

import android.widget.Toast;

/**
 * Stand-in for the paylibs WeChat Pay wrapper (billing, not rebuilt): there is no WeChat here, so
 * a payment answers unpaid; the payer is told so.
 */
public class WxPayManager {
    private static final WxPayManager INSTANCE = new WxPayManager();

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public void sendPay(WxPayConfig config) {
        Toast.makeText(config.activity, "未支付", Toast.LENGTH_SHORT).show();
    }
}

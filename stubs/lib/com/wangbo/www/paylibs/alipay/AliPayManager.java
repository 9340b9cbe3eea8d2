package com.wangbo.www.paylibs.alipay;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the paylibs Alipay wrapper (billing, not rebuilt). A payment answers unpaid
 * ("6001", the payer backed out); only a test's own call to answerPaidInTest(true) makes the
 * following payments answer paid ("9000").
 */
public class AliPayManager {
    private static final AliPayManager INSTANCE = new AliPayManager();
    private static boolean paidInTest;

    public static AliPayManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: whether payments answer paid. */
    public static void answerPaidInTest(boolean paid) {
        paidInTest = paid;
    }

    public void sendPay(final AliPayConfig config) {
        final boolean paid = paidInTest && config.signedOrder != null && !config.signedOrder.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.call != null) config.call.getPayAliPayStatus(paid ? "9000" : "6001", paid);
        });
    }
}

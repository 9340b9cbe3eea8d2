package com.wangbo.www.paylibs.alipay.call;

/** Stand-in for the paylibs Alipay wrapper (billing, not rebuilt): the payment's result code and whether it was paid. */
public interface AliPayStatusCall {
    void getPayAliPayStatus(String resultStatus, boolean isPaySuccess);
}

/*
 * Starts Alipay and WeChat Pay payments for the course module. Each method sends the order
 * parameters to the course API, switches threads with RxSchedulers, and on a successful response
 * hands the returned signed data to the matching pay library's manager. Request errors are shown
 * as a long Toast on the given activity. Only the Alipay path reports back, through the Callback
 * interface, and only when the pay library says the payment succeeded.
 */
package com.example.module_course.utils;

import android.app.Activity;
import android.widget.Toast;

import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.WxBean;
import com.example.module_course.bean.ZfbBean;
import com.wangbo.www.paylibs.alipay.AliPayConfig;
import com.wangbo.www.paylibs.alipay.AliPayManager;
import com.wangbo.www.paylibs.alipay.call.AliPayStatusCall;
import com.wangbo.www.paylibs.wxpay.WxPayConfig;
import com.wangbo.www.paylibs.wxpay.WxPayManager;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.ObjectUtils;

import java.util.HashMap;

public class Utils {


    public static void toZfbPay(Activity activity, HashMap<String,String> parms,Callback callback){
        // The parameter map goes through ObjectUtils.sortMapByKey before being sent to the server.
        CourseApiEngine.getInstance().getApiService().ZfbPay(ObjectUtils.sortMapByKey(parms))
                .compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<ZfbBean>>(com.wb.baselib.utils.Utils.getContext()) {
            @Override
            public void onSuccess(Result<ZfbBean> result) {
                AliPayConfig aliPayConfig = new AliPayConfig.Builder()
                        .with(activity)
                        .setSignedOrder(result.getData().getAlipay_info())
                        .setmCall(new AliPayStatusCall() {
                            @Override
                            public void getPayAliPayStatus(String s, boolean isPaySuccess) {
                                // The status string s is not read; when isPaySuccess is false,
                                // nothing is shown and the callback is not called.
                                if (isPaySuccess){
                                    Toast.makeText(activity,"支付成功",Toast.LENGTH_LONG).show();
                                    if (callback != null){
                                        callback.onSuccess();
                                    }
                                }
                            }
                        }).builder();
                AliPayManager.getInstance().sendPay(aliPayConfig);
            }

            @Override
            public void onFail(ApiException e) {
                // A failed API request reaches the callback's onFail, unlike an unsuccessful
                // payment inside the Alipay library, which reaches neither callback method.
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
                if (callback != null){
                    callback.onFail(e);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public static void toWxPay(Activity activity,HashMap<String,String> parms){
        CourseApiEngine.getInstance().getApiService().WxPay(ObjectUtils.sortMapByKey(parms))
                .compose(RxSchedulers.switchThread()).subscribe(new BaseObserver<Result<WxBean>>(com.wb.baselib.utils.Utils.getContext()) {
            @Override
            public void onSuccess(Result<WxBean> result) {
                // The WeChat payment fields arrive in a bean named AlipayInfoBean, and each is
                // copied one to one into the WxPayConfig builder.
                WxBean.AlipayInfoBean alipay_info = result.getData().getAlipay_info();
                String appid = alipay_info.getAppid();
                String noncestr = alipay_info.getNoncestr();
                String aPackage = alipay_info.getPackageX();
                String partnerid = alipay_info.getPartnerid();
                String prepayid = alipay_info.getPrepayid();
                String sign = alipay_info.getSign();
                // The server sends the timestamp as an int, which is turned into its decimal
                // string for the builder; for example, 12345 becomes "12345".
                int timestamp = alipay_info.getTimestamp();
                WxPayConfig wxPayConfig = new WxPayConfig.Builder()
                        .with(activity)
                        .setAppId(appid)
                        .setNoncestr(noncestr)
                        .setPackagex(aPackage)
                        .setPartnerid(partnerid)
                        .setPrepayid(prepayid)
                        .setSign(sign)
                        .setTimestamp(String.valueOf(timestamp))
                        .builder();
                WxPayManager.getInstance().sendPay(wxPayConfig);
            }

            @Override
            public void onFail(ApiException e) {
                // There is no callback on this path, so callers learn of neither a request failure
                // nor the payment outcome from this method.
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Notified by toZfbPay: onSuccess after Alipay reports a successful payment, and onFail with
     * the ApiException when the order request fails. Passing null skips both.
     */
    public interface Callback{
        void onSuccess();
        void onFail(ApiException e);
    }
}

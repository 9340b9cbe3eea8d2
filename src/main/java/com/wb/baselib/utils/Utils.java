/*
 * Keeps the application context in a static field for code with no context of its own, ends RxJava
 * 1 subscriptions and RxJava 2 disposables, and shares a course. init must run before getContext,
 * which otherwise throws. showShareDialog asks the server for the course's share info, passing a
 * key-sorted parameter map. On success it builds WeChat and Moments targets and hands them to
 * JpushUtils' share dialog.
 */
package com.wb.baselib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.wb.baselib.R;
import com.wb.baselib.api.BaseApiEngine;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.appconfig.ShapeTypeConfig;
import com.wb.baselib.bean.ClassInfoBean;
import com.wb.baselib.bean.CourseShareBean;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.ShareBean;
import com.wb.baselib.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the application context for code that has no context of its own.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private Utils() {
    }

    /** Called once by the Application before anything else. */
    public static void init(Context context) {
        // Storing the application context instead of the given one keeps an activity passed here
        // from being held for the life of the process.
        Utils.context = context.getApplicationContext();
    }

    /** Ends a request or bus subscription, if there is one still running. */
    public static void dispose(rx.Subscription subscription) {
        // Null or already ended handles are ignored, so this can be called unconditionally during
        // teardown.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    public static void dispose(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * Shares the course a lesson belongs to: the server's share info, offered for WeChat and
     * Moments with the sharer's uid on the link, as the course page shares it.
     */
    public static void showShareDialog(final Activity activity, String courseId, String chapterId, ClassInfoBean.CourseInfoBean courseInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        BaseApiEngine.getInstance().getBaseApiService().sharinfo(ObjectUtils.sortMapByKey(map))
                .compose(RxSchedulers.<Result<CourseShareBean>>switchThread())
                .subscribe(new BaseObserver<Result<CourseShareBean>>(activity) {
                    @Override
                    public void onSuccess(Result<CourseShareBean> result) {
                        CourseShareBean.ShareInfoBean info = result.getData().getShare_info();
                        String url = info.getLink_url();
                        // A logged-in user's uid is appended as the query "?us=", so a link ending
                        // in /c/12 becomes /c/12?us=345 for uid 345.
                        if (UserInfoUtils.getInstance().getUserLoginInfo() != null) {
                            url += "?us=" + UserInfoUtils.getInstance().getUserLoginInfo().getUid();
                        }
                        List<ShareBean> targets = new ArrayList<>();
                        targets.add(new ShareBean(R.drawable.wx, "微信", ShapeTypeConfig.WX, info.getTitle(), info.getDesc(), url, info.getImg_url()));
                        targets.add(new ShareBean(R.drawable.wxp, "微信朋友圈", ShapeTypeConfig.WXP, info.getTitle(), info.getDesc(), url, info.getImg_url()));
                        // An empty imgPath makes openShare share each target's web page, and a
                        // null listener makes it report the outcome with a toast.
                        JpushUtils.getInstance().openShare(targets, null, "");
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // A server or network failure only shows a short toast with the
                        // exception's message, and no share dialog opens.
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Throws NullPointerException until init has been called.
     */
    public static Context getContext() {
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }
}

/*
 * Static helpers for the app's start-up and deep-link flow. checkUpgrade fetches the update
 * manifest through AllenVersionChecker, compares its Android versionCode with a fixed threshold,
 * prepares the download builder and reports the verdict to an UpdateCheckCallback. getLiveData
 * asks CourseApiEngine for a chapter's play data. It notifies its Callback first, then opens
 * back-play, live-room or recorded playback. On failure it falls back to the course page, the main
 * screen or the login screen. isLogin, which that fallback uses, checks for a stored login token,
 * and isEmptyList is a null-or-empty test.
 */
package ly.rrnjnx.com.module_basic.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.example.module_course.api.CourseApiEngine;
import com.example.module_course.bean.LiveBean;
import com.example.module_course.utils.PlayVideoUtils;
import com.wb.baselib.api.exception.ApiException;
import com.wb.baselib.api.exception.BaseObserver;
import com.wb.baselib.bean.Result;
import com.wb.baselib.bean.UserLoginBean;
import com.wb.baselib.rx.RxSchedulers;
import com.wb.baselib.utils.GsonUtils;
import com.wb.baselib.utils.ObjectUtils;
import com.wb.baselib.utils.SharedPrefsUtil;
import com.wb.baselib.utils.ToActivityUtil;
import com.wb.baselib.utils.UserInfoUtils;
import com.wb.baselib.utils.Utils;

import java.util.HashMap;
import java.util.List;

import ly.rrnjnx.com.module_basic.bean.UpgradeBean;
import ly.rrnjnx.com.module_basic.ui.LoginActivity;
import ly.rrnjnx.com.module_basic.ui.MainActivity;

public class MainUtils {
    /**
     * Fetches the update JSON from UPDATE_URL. The callback gets true only when the Android
     * versionCode is above the threshold below. It gets false when the code is lower or the JSON
     * fails to parse. If the request itself fails, onFailure gets the message.
     */
    public static void checkUpgrade(Context context, boolean showUIData, UpdateCheckCallback updateCheckCallback) {
        // The request only starts at executeMission(context) at the end of the chain. The UIData
        // returned from onRequestVersionSuccess is what the checker uses for its dialog, and this
        // code returns null whenever showUIData is false or no update applies.
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(Constants.UPDATE_URL)
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                        try {
                            // A malformed body, or a missing packages or android object, throws
                            // here and is swallowed by the empty catch below. The call then falls
                            // through to checkResult(false).
                            UpgradeBean upgradeBean = GsonUtils.getBean(result, UpgradeBean.class);
                            // The newest code is recorded on the builder before the threshold
                            // test, so even a response that does not qualify carries it.
                            downloadBuilder.setNewestVersionCode(upgradeBean.packages.android.versionCode);
                            // The comparison is strict: a versionCode equal to the threshold
                            // counts as no update.
                            if (upgradeBean.packages.android.versionCode > 20210227) {
                                // Only forceUpdate == 1 takes the forced path, where a
                                // ForceUpdateListener with an empty body is attached. Any other
                                // value, including 0, takes the optional path.
                                if (upgradeBean.packages.android.forceUpdate == 1) {
                                    downloadBuilder.setForceUpdateListener(new ForceUpdateListener() {
                                        @Override
                                        public void onShouldForceUpdate() {
                                        }
                                    });
                                } else {
                                    // Records the current time in milliseconds under file
                                    // "check_update", key "update_ts", when an optional update is
                                    // offered. Forced updates leave the stored value untouched.
                                    SharedPrefsUtil.putValue(context, "check_update", "update_ts", System.currentTimeMillis());
                                }
                                UIData data = null;
                                // With showUIData false the callback still hears true, but no
                                // dialog data is returned, so the check is silent.
                                if (showUIData) {
                                    data = UIData.create().setTitle("升级").setContent(upgradeBean.packages.android.tips)
                                            .setDownloadUrl(upgradeBean.packages.android.downloadUrl);
                                }

                                // The callback may be null. When present it is told before the
                                // UIData goes back to the checker.
                                if (updateCheckCallback != null)
                                    updateCheckCallback.checkResult(true);
                                return data;
                            }
                        } catch (Exception ex) {
                        }

                        // Reached both for a versionCode at or below the threshold and after any
                        // exception in the block above.
                        if (updateCheckCallback != null)
                            updateCheckCallback.checkResult(false);
                        return null;
                    }

                    // Request failures are passed to onFailure.
                    @Override
                    public void onRequestVersionFailure(String s) {
                        if (updateCheckCallback != null)
                            updateCheckCallback.onFailure(s);
                    }
                })
                .executeMission(context);
    }

    /**
     * checkResult carries the verdict of a successful fetch, and onFailure the checker's error
     * text.
     */
    public interface UpdateCheckCallback {
        void checkResult(boolean needUpdate);

        void onFailure(String message);
    }

    /**
     * getLiveData calls onSuccess before navigating to playback, and onFail before its fallback
     * navigation.
     */
    public interface Callback {
        void onSuccess();

        void onFail(ApiException e);
    }

    /**
     * chapterId is the only request parameter. course_id is used only for navigation. mode is used
     * only when the user is not logged in, where it is forwarded to the login screen.
     */
    public static void getLiveData(Context context, int mode, String chapterId, String course_id, Callback callback) {

        HashMap<String,String> params=new HashMap<>();
        params.put("chapter_id",chapterId);
        // The single chapter_id entry goes through sortMapByKey like other requests; with one key
        // the order cannot change.
        CourseApiEngine.getInstance().getApiService().play_video(ObjectUtils.sortMapByKey(params))
                .compose(RxSchedulers.<Result<LiveBean>>switchThread())
                .subscribe(new BaseObserver<Result<LiveBean>>(Utils.getContext()) {
                    @Override
                    public void onSuccess(Result<LiveBean> result) {
                        // The caller is notified before the chapter data is read, so it hears of
                        // success even if the routing below throws.
                        if (callback != null)
                            callback.onSuccess();

                        // getData() and getChapter_info() are read without null checks, so the
                        // response must contain chapter info.
                        LiveBean.ChapterInfoBean chapterInfoBean = result.getData().getChapter_info();
                        String token = chapterInfoBean.getToken();
                        String videoId = chapterInfoBean.getVideo_id();
                        if (chapterInfoBean.getType() == 1) {//直播
                            // Type 1 with sub_type "huifang" opens back-play by room id and token.
                            // Any other sub_type of type 1 enters the live room described by
                            // roomInfoBean.
                            if ("huifang".equals(chapterInfoBean.getSub_type())) {
                                // Reads the same chapter info object again through the result
                                // chain.
                                String  roomid=result.getData().getChapter_info().getRoom_id();
                                PlayVideoUtils.getInstance().openBackPlayVideo(roomid,token,course_id,chapterId,null);
                            } else {
                                Bundle extras=new Bundle();
                                LiveBean.RoomInfoBean bean = result.getData().roomInfoBean;

                                // bean.userRole is mapped to the live SDK's user type through
                                // LPUserType.from before the room model is built.
                                LiveSDKWithUI.LiveRoomUserModel liveRoomUserModel = new LiveSDKWithUI.LiveRoomUserModel(bean.userName,
                                        bean.userAvatar, bean.userNumber, LPConstants.LPUserType.from(bean.userRole), bean.groupId);
                                // roomId must be a decimal string that fits a long, or parseLong
                                // throws NumberFormatException. The extras Bundle is passed empty.
                                PlayVideoUtils.getInstance().openLivePlay(Long.parseLong(bean.roomId), bean.sign, liveRoomUserModel,extras);
                            }
                        } else if (chapterInfoBean.getType() == 2) {//录播
                            // Type 2 plays a recorded video, and videoId must likewise parse as a
                            // long.
                            PlayVideoUtils.getInstance().OpenOnlinePlayVideo(token,Long.parseLong(videoId),course_id,chapterId,null);
                        } else {
                            // Any type other than 1 or 2 sends the user to MainActivity and
                            // finishes the given context.
                            ToActivityUtil.toNextActivityAndFinish(context, MainActivity.class);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (callback != null)
                            callback.onFail(e);
                        // Error code 501 routes to the course detail page with course_id, with no
                        // toast and no finish of the current screen.
                        if (e.getErrorCode() == 501) {
                            // 去课程详情
                            ARouter.getInstance()
                                    .build("/course/class_info")
                                    .withString("course_id", course_id)
                                    .navigation();
                        } else {
                            // 已登录跳转首页，未登录跳转登录界面
                            Toast.makeText(context,"跳转APP出错 "+e.getMessage(),Toast.LENGTH_LONG).show();
                            // For all other errors a toast shows the message first. Then a
                            // logged-in user goes to MainActivity, and anyone else goes to
                            // LoginActivity.
                            if (isLogin()) {
                                ToActivityUtil.toNextActivityAndFinish(context, MainActivity.class);
                            } else {
                                // The three values go to the login screen as string extras; mode
                                // is converted with String.valueOf, so 2 becomes "2".
                                ToActivityUtil.toNextActivityAndFinish(context, LoginActivity.class,
                                        new String[]{"launch_mode", "chapter_id", "course_id"},
                                        new String[]{String.valueOf(mode), chapterId, course_id});
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * True only when a login record exists and its token is neither null nor "", since
     * TextUtils.isEmpty treats both as empty.
     */
    public static boolean isLogin() {
        UserLoginBean userLoginBean = UserInfoUtils.getInstance().getUserLoginInfo();
        return userLoginBean != null && !TextUtils.isEmpty(userLoginBean.getToken());
    }

    /**
     * Treats null the same as a list of size zero.
     */
    public static <T> boolean isEmptyList(List<T> stuList) {
        return stuList == null || stuList.size() == 0;
    }

}

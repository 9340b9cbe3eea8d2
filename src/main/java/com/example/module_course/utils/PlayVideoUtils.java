/*
 * Validates launch parameters and opens the course's recorded-video, playback, live-room and
 * group-class screens through ARouter. Each public method packs its arguments into a Bundle under
 * fixed keys and navigates to one route. Methods that check input show a short Toast and return
 * before building the route when a required value is empty, so nothing opens. Callers reach the
 * methods through getInstance, which keeps one shared instance in a static field.
 */
package com.example.module_course.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.wb.baselib.bean.ClassInfoBean;

public class PlayVideoUtils {

    /**
     * Created on the first getInstance call and reused afterwards; the class holds no other state.
     */
    private static PlayVideoUtils playVideoUtils;

    public static PlayVideoUtils getInstance() {
        if (playVideoUtils == null) {
            playVideoUtils = new PlayVideoUtils();
        }
        return playVideoUtils;
    }
    /**
     * 打开在线录播视频
     */
    public void OpenOnlinePlayVideo(String token, long videoId, String course_id, String chapter_id,
                                    ClassInfoBean.CourseInfoBean course_info){
        // Checks run in the order token, chapter_id, videoId, and only the first failure is
        // reported; for example, an empty token with videoId 0 shows only the token Toast.
        // course_id and course_info are passed on unchecked.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频token参数异常",Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(chapter_id)) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频chlidId参数异常",Toast.LENGTH_SHORT).show();
            return;
        } else if (videoId == 0) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频videoId参数异常",Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("videoId",videoId); //视频id
        bundle.putString("token",token);  //视频token
        bundle.putString("course_id",course_id);//课程id
        bundle.putString("chapter_id",chapter_id);//课节id
        bundle.putSerializable("course_info",course_info);
        ARouter.getInstance().build("/playvideo/open")
                .with(bundle)
                .navigation();
    }

    /**
     * 打开在线直播视频
     *
     * @param liveRoomId        直播间id
     * @param sign              签名
     * @param liveRoomUserModel 直播间用户模型
     */
    public void openLivePlay( long liveRoomId, String sign,
                               LiveSDKWithUI.LiveRoomUserModel liveRoomUserModel,Bundle bundle) {
        // Writes into the caller's Bundle rather than a new one, so any extras the caller already
        // put there travel with the room id, sign and user model. The bundle must be non-null, and
        // none of the arguments are validated here.
        bundle.putLong("roomId",liveRoomId);
        bundle.putString("sign",sign);
        bundle.putSerializable("user",liveRoomUserModel);
        ARouter.getInstance().build("/liveui/liveroom")
                .with(bundle)
                .navigation();
    }

    public void OpenLivePlay(String name, String avatar, String code, Bundle bundle){
        // Uses the same route as openLivePlay but identifies the room by name and code instead of
        // room id and sign; avatar is not checked and may be stored as null.
        if (name == null || name.equals("")) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频name参数异常",Toast.LENGTH_SHORT).show();
            return;
        } else if (code == null || code.equals("")) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频code参数异常",Toast.LENGTH_SHORT).show();
            return;
        }
        bundle.putString("name",name);
        bundle.putString("code",code);
        bundle.putString("avatar",avatar);
        ARouter.getInstance()
                .build("/liveui/liveroom")
                .with(bundle)
                .navigation();
    }

    public void openGroupClassLivePlay(String name,String avatar,String code){
        if (name == null || name.equals("")) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频name参数异常",Toast.LENGTH_SHORT).show();
            return;
        } else if (code == null || code.equals("")) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频code参数异常",Toast.LENGTH_SHORT).show();
            return;
        }
        // Same checks and keys as OpenLivePlay, but with a fresh Bundle and the group-class route.
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("code",code);
        bundle.putString("avatar",avatar);
        ARouter.getInstance()
                .build("/group/groupclass")
                .with(bundle)
                .navigation();
    }

    public void openBackPlayVideo(String room_id,String room_token,String course_id,String chapter_id,ClassInfoBean.CourseInfoBean course_info){
        // Only the room id and room token are required; the course fields go through as given,
        // possibly null.
        if (TextUtils.isEmpty(room_id)) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频room_id参数异常",Toast.LENGTH_SHORT).show();
            return;
        } else if (room_token == null || room_token.equals("")) {
            Toast.makeText(com.wb.baselib.utils.Utils.getContext(),"视频room_token参数异常",Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pb_room_id",room_id);  //房间号
        bundle.putString("pb_room_token",room_token);  //房间token
        // The session id is always sent as the string "0" and is not read from any argument.
        bundle.putString("pb_room_session_id","0");
        bundle.putString("course_id",course_id);//课程id
        bundle.putString("chapter_id",chapter_id);//课节id
        bundle.putSerializable("course_info",course_info);
        ARouter.getInstance().build("/playvideo/play")
                .with(bundle)
                .navigation();
    }
}

package com.wb.baselib.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.wb.baselib.bean.ShareBean;
import com.wb.baselib.interfaces.JuspLoginCall;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.AccessTokenInfo;

/** QQ and WeChat sign-in and sharing through the share service (JShareApp sets it up with the app's keys). */
public class JpushUtils {
    private static final JpushUtils INSTANCE = new JpushUtils();

    public static JpushUtils getInstance() {
        return INSTANCE;
    }

    /** Signs in on the platform (ShapeTypeConfig.QQ or WX); the call gets the token, or false. */
    public void UserLoginByJuspLogin(String platform, final JuspLoginCall call) {
        JShareInterface.authorize(platform, new AuthListener() {
            @Override
            public void onComplete(String p, AccessTokenInfo info) {
                call.getJuspLogin(info, true);
            }

            @Override
            public void onError(String p, int errorCode, String message) {
                call.getJuspLogin(null, false);
            }
        });
    }

    /**
     * Lets the user pick one of the share targets, then shares the picture at imgPath or, when
     * there is none, the target's link; the listener (or a toast) hears the outcome.
     */
    public void openShare(final List<ShareBean> targets, final PlatActionListener listener, final String imgPath) {
        List<String> names = new ArrayList<>();
        for (ShareBean t : targets) names.add(t.getName());
        StyledDialog.buildBottomItemDialog(names, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                ShareBean target = targets.get(position);
                ShareParams params = new ShareParams();
                if (TextUtils.isEmpty(imgPath)) {
                    params.setShareType(ShareParams.SHARE_TYPE_WEBPAGE);
                    params.setTitle(target.getTitle());
                    params.setText(target.getDesc());
                    params.setUrl(target.getUrl());
                    params.setImageUrl(target.getImgUrl());
                } else {
                    params.setShareType(ShareParams.SHARE_TYPE_IMAGE);
                    params.setImagePath(imgPath);
                }
                JShareInterface.share(target.getPlatform(), params, listener != null ? listener : new PlatActionListener() {
                    @Override
                    public void onComplete(String platform) {
                        Toast.makeText(Utils.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String platform, int errorCode, String message) {
                        Toast.makeText(Utils.getContext(), "分享失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }
}

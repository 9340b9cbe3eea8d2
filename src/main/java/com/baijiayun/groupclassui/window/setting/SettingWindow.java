/*
 * Settings window whose close icon publishes false on the SettingWindow subject and whose mirror
 * switch requests mirror mode 1 or 0 from the live room. The switch is checked from the
 * constructor argument before its listener is attached, so that initial state is never sent back
 * as a request.
 */
package com.baijiayun.groupclassui.window.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;

/**
 * 设置窗口：关闭按钮与镜像模式开关
 */
public class SettingWindow extends BaseWindow {
    public SettingWindow(Context context, boolean initialMirrorStatus) {
        super(context);
        $.id(R.id.setting_close_iv).clicked(v -> iRouter.getSubjectByKey(EventKey.SettingWindow).onNext(false));
        ((Switch)($.id(R.id.setting_mirror_switch).view())).setChecked(initialMirrorStatus);
        ((Switch)($.id(R.id.setting_mirror_switch).view())).setOnCheckedChangeListener((buttonView, isChecked) -> iRouter.getLiveRoom().requestMirrorMode(isChecked ? 1 : 0));
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_setting, null);
    }
}

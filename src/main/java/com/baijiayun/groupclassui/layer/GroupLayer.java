/*
 * Covers the screen with a touch-absorbing blurred backdrop and runs the group-division dialogs on
 * top of it. init sets up a shared 422x240 dp dialog size, subscribes to two router events and
 * opens the group-count dialog. That dialog's next-step callback swaps it for the full-screen
 * group management window. A true DisplayWindowAllDissolve event hides the management window
 * without removing it and shows a confirmation dialog. The GroupDissolveAllEnable answer then
 * either closes the panel and sends an empty group division, or makes the management window
 * visible again; both subscriptions are released in onDestroy.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.RxUtil;
import com.baijiayun.groupclassui.widget.GaussianBlurView;
import com.baijiayun.groupclassui.window.group.GroupAllDissolveWindow;
import com.baijiayun.groupclassui.window.group.GroupManageWindow;
import com.baijiayun.groupclassui.window.group.SetGroupCountWindow;
import com.baijiayun.livecore.models.LPDivideGroupModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupLayer extends BaseLayer {
    private final String TAG = GroupLayer.class.getCanonicalName();

    private SetGroupCountWindow setGroupCountWindow;
    private GroupManageWindow groupManageWindow;
    private GroupAllDissolveWindow dissolveWindow;

    /**
     * Shared by the group-count and dissolve dialogs. Its gravity is set to CENTER in
     * showSetGroupCount, which init runs before any dissolve event can be handled, so the dissolve
     * dialog is centered too.
     */
    private FrameLayout.LayoutParams dialogWindowParams;

    private List<Disposable> disposables;

    public GroupLayer(Context context) {
        super(context);
    }

    public GroupLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GroupLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
        dialogWindowParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 422 ), DisplayUtils.dip2px(getContext(), 240));

        // ofType drops non-Boolean payloads and the filter drops false, so only a true event opens
        // the dissolve confirmation.
        Disposable disposable = router.getSubjectByKey(EventKey.DisplayWindowAllDissolve)
                .ofType(Boolean.class)
                .filter(aBoolean -> aBoolean)
                .subscribe(aBoolean -> {
                    Log.d(TAG, "DisplayWindowAllDissolve: " + String.valueOf(aBoolean));
                    showAllDissolve();
                });

        Disposable dissolveEnableDisposable = router.getSubjectByKey(EventKey.GroupDissolveAllEnable)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    Log.d(TAG, "GroupDissolveAllEnable: " + String.valueOf(aBoolean));
                    // The confirmation dialog is removed on either answer, before the true or
                    // false branch runs.
                    if (dissolveWindow != null) {
                        removeWindow(dissolveWindow);
                    }

                    if (aBoolean) {
                        // 解散全部小组，先关闭分组面板，然后调用解散所有分组
                        router.getSubjectByKey(EventKey.GroupManageLayout).onNext(false);
                        LPDivideGroupModel model = new LPDivideGroupModel();
                        model.groups = new HashMap<>();
                        router.getLiveRoom().requestDivideGroup(model);
                    } else {
                        if (groupManageWindow != null) {
                            // 取消解散全部小组，展示分组管理弹窗
                            groupManageWindow.getView().setVisibility(VISIBLE);
                        }
                    }
                });

        disposables = new ArrayList<>();
        disposables.add(disposable);
        disposables.add(dissolveEnableDisposable);

        GaussianBlurView blurView = new GaussianBlurView(getContext());
        blurView.setOverlayColor(ActivityCompat.getColor(getContext(), R.color.interactive_class_half_black));
        blurView.setBlurRadius(20);
        // Returning true consumes every touch on the backdrop, so taps do not reach views beneath
        // this layer while the dialogs are open.
        blurView.setOnTouchListener((v, event) -> true);
        addView(blurView);

        // 显示设置小组数量的弹窗
        showSetGroupCount();
    }

    private void showSetGroupCount() {
        setGroupCountWindow = new SetGroupCountWindow(getContext());
        setGroupCountWindow.setOnNextStepListener(new SetGroupCountWindow.OnNextStepListener() {
            @Override
            public void onNextStep(int groupCount) {
                // 显示组管理界面
                showGroupManage(groupCount);
            }
        });
        dialogWindowParams.gravity = Gravity.CENTER;
        addWindow(setGroupCountWindow, dialogWindowParams);
    }

    private void showGroupManage(int groupCount) {
        // The null checks let this run even if either window was never created; the dissolve
        // dialog is removed here in case it is still attached.
        if (setGroupCountWindow != null) {
            removeWindow(setGroupCountWindow);
        }
        if (dissolveWindow != null) {
            removeWindow(dissolveWindow);
        }
        // -1 is MATCH_PARENT, so the management window fills the layer instead of using the shared
        // dialog size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        groupManageWindow = new GroupManageWindow(getContext(), groupCount);
        addWindow(groupManageWindow, lp);
    }

    private void showAllDissolve() {
        if (groupManageWindow != null) {
            // 分组管理面板内容隐藏，但没有关闭
            groupManageWindow.getView().setVisibility(INVISIBLE);
        }
        // A new dialog is created on each event and the field keeps only the latest one, which is
        // the one later removed.
        dissolveWindow = new GroupAllDissolveWindow(getContext());
        addWindow(dissolveWindow, dialogWindowParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the list after disposing makes a second onDestroy call do nothing.
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                RxUtil.dispose(disposable);
            }
            disposables.clear();
            disposables = null;
        }
    }
}

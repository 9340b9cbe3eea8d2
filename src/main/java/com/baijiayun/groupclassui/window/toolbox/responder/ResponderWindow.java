/*
 * Teacher's responder panel run as a three-state machine. The action button starts a round with
 * PREPARE_SECONDS of countdown, or takes the round back while it is publishing. A subscription to
 * the room's racer-end events moves the panel to RESULT with the winner's name, or back to READY
 * when the round was revoked. The status field, set only by changeStatus, decides what both the
 * action and close buttons do.
 */
package com.baijiayun.groupclassui.window.toolbox.responder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.WindowViews;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The teacher's responder: publish a round (the students get a countdown, then a button to rob),
 * see who robbed first, take the round back, or close.
 */
public class ResponderWindow extends BaseWindow {
    /** Seconds of countdown the students see before the button. */
    public static final int PREPARE_SECONDS = 3;

    public enum ResponderStatus {
        READY, PUBLISHING, RESULT
    }

    private TextView statusText, actionButton;
    private ResponderStatus status;

    public ResponderWindow(Context context) {
        super(context);
        // The views already exist here because onCreateView runs from super().
        changeStatus(ResponderStatus.READY, "");
        compositeDisposable.add(iRouter.getLiveRoom().getToolBoxVM().getObservableOfAnswerRacerEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(end -> {
                    // A revoke returns to READY; a null winner becomes "", which changeStatus
                    // shows as nobody robbed.
                    if (end.isRevoke) changeStatus(ResponderStatus.READY, "");
                    else changeStatus(ResponderStatus.RESULT, end.winner == null ? "" : end.winner.getName());
                }));
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout panel = WindowViews.panel(context);
        panel.addView(WindowViews.titleBar(context, "抢答器", v -> {
            // A round still running is ended before the component is destroyed.
            if (status == ResponderStatus.PUBLISHING) iRouter.getLiveRoom().getToolBoxVM().requestAnswerRacerEnd(false);
            iRouter.getLiveRoom().getToolBoxVM().requestComponentDestroy(LPConstants.ComponentType.Responder);
            iRouter.getSubjectByKey(EventKey.Responder).onNext(false);
        }));
        statusText = WindowViews.text(context, "", 16);
        // Height 0 with weight 1 lets the status text fill the space between the title bar and the
        // button.
        panel.addView(statusText, new LinearLayout.LayoutParams(-1, 0, 1));
        actionButton = WindowViews.button(context, "", v -> {
            // Only sends a request; the panel changes state when changeStatus is called, for
            // example by the racer-end subscription.
            if (status == ResponderStatus.PUBLISHING) iRouter.getLiveRoom().getToolBoxVM().requestAnswerRacerEnd(false);
            else iRouter.getLiveRoom().getToolBoxVM().requestAnswerRacerStart(PREPARE_SECONDS);
        });
        panel.addView(actionButton);
        return panel;
    }

    /** Shows a state; for a result, the winner's name (empty: nobody robbed). */
    public void changeStatus(ResponderStatus status, String winner) {
        this.status = status;
        switch (status) {
            case PUBLISHING:
                statusText.setText("抢答中…");
                actionButton.setText("撤回");
                break;
            case RESULT:
                // A null or empty winner shows the no-one message; otherwise the name goes through
                // getEncodePhoneNumber before display.
                statusText.setText(winner == null || winner.isEmpty() ? "无人抢答" : CommonUtils.getEncodePhoneNumber(winner) + " 抢答成功");
                actionButton.setText("再来一次");
                break;
            default:
                statusText.setText("学生倒计时 " + PREPARE_SECONDS + " 秒后开始抢答");
                actionButton.setText("发布抢答");
        }
    }
}

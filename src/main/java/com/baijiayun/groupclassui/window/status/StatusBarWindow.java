/*
 * Status-bar view that creates its own StatusBarPresenter and registers it with the base window.
 * It then wires the close and help buttons, and for teachers or assistants the setting button, to
 * presenter actions. The presenter pushes the class name and both loss rates back through the View
 * methods. Each rate is printed with two decimals and a percent sign, and the matching quality
 * label is recoloured.
 */
package com.baijiayun.groupclassui.window.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;

import java.util.Locale;

/**
 * 状态栏
 */

public class StatusBarWindow extends BaseWindow implements StatusBarContract.View {

    private StatusBarContract.Presenter presenter;

    public StatusBarWindow(Context context) {
        super(context);
        // The presenter is built here and handed to setBasePresenter, which is why setPresenter
        // below does nothing.
        presenter = new StatusBarPresenter(this);
        setBasePresenter(presenter);

        // In one-on-one rooms on a 4:3 screen the close button is hidden, though its click handler
        // is still attached on the next line.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE && Utils.isAspectRatio_4_3(context))
            $.id(R.id.container_status_bar_close).gone();
        $.id(R.id.container_status_bar_close).clicked((view) -> presenter.exit());
        $.id(R.id.container_status_bar_help).clicked((view) -> presenter.help());
        // The class-time container is hidden here, so text set by showPassedClassTime stays out of
        // sight.
        $.id(R.id.container_status_bar_class_time).gone();

        // The setting entry is made visible and clickable only for teachers or assistants; for
        // other users it keeps whatever visibility the layout gives it.
        if (iRouter.getLiveRoom().isTeacherOrAssistant())
            $.id(R.id.container_status_bar_setting)
                    .visible()
                    .clicked(view -> presenter.setting());
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_status_bar, null);
    }

    @Override
    public void setPresenter(StatusBarContract.Presenter presenter) {
    }

    @Override
    public void showDownLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality status) {
        // Formats with the default locale, e.g. 1.234 becomes "1.23%" where the period is the
        // decimal mark; the number is shown as a percentage without scaling.
        $.id(R.id.container_status_bar_downlink_loss_rate).text(String.format(Locale.getDefault(), "%.2f", lossRate) + "%");
        updateNetworkStatusLabel(status, R.id.container_status_bar_downlink_status);
    }

    @Override
    public void showUpLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality status) {
        $.id(R.id.container_status_bar_uplink_loss_rate).text(String.format(Locale.getDefault(), "%.2f", lossRate) + "%");
        updateNetworkStatusLabel(status, R.id.container_status_bar_network_status);
    }

    @Override
    public void showClassName(String className) {
        $.id(R.id.container_status_bar_class_name).text(className);
    }

    @Override
    public void showPassedClassTime(String time) {
        $.id(R.id.container_status_bar_class_time).text(time);
    }

    /**
     * GOOD uses the "normal" colour and string, and EXCELLENT uses the "good" ones. Any other
     * quality value leaves the label unchanged.
     */
    private void updateNetworkStatusLabel(LPConstants.MediaNetworkQuality status, int viewId) {
        switch (status) {
            case TERRIBLE:
                $.id(viewId).textColor(R.color.interactive_class_net_terrible).text(R.string.interactive_class_net_terrible);
                break;
            case BAD:
                $.id(viewId).textColor(R.color.interactive_class_net_bad).text(R.string.interactive_class_net_bad);
                break;
            case GOOD:
                $.id(viewId).textColor(R.color.interactive_class_net_normal).text(R.string.interactive_class_net_normal);
                break;
            case EXCELLENT:
                $.id(viewId).textColor(R.color.interactive_class_net_good).text(R.string.interactive_class_net_good);
                break;
        }
    }


}

package com.baijiayun.groupclassui.window.status;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.livecore.context.LPConstants;

/** The status bar: the class name, the network's state, and its help, setting and exit buttons. */
public interface StatusBarContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showClassName(String className);

        void showPassedClassTime(String time);

        void showUpLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality status);

        void showDownLinkLossRate(double lossRate, LPConstants.MediaNetworkQuality status);
    }

    interface Presenter extends BasePresenter {
        void help();

        void setting();

        void exit();
    }
}

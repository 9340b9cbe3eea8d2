/*
 * Splits the bottom menu into a View, which only shows states and prompts, and a Presenter, which
 * carries out the user's actions. The view has separate layouts for teacher, assistant and
 * student. It shows the hand-raising, cloud-recording and speaking-request states the presenter
 * reports to it.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.livecore.models.LPCloudRecordModel;

/** The bottom (and left) menu: what its presenter does and what its window shows. */
public interface BottomMenuContract {

    interface View {
        /**
         * Links the view to the presenter whose actions, listed below, its buttons trigger.
         */
        void setPresenter(Presenter presenter);

        void showTeacherView();

        void showAssistantView();

        void showStudentView();

        void showChatWindowShowingStatus(boolean isShowing);

        void showChatWindowRedPoint(boolean isShowRedPoint);

        void showUserListWindowShowingStatus(boolean isShowing);

        /**
         * Shows the number of raised hands; hideHansUpCount removes it.
         */
        void showHansUpCount(int handsUpCount);

        void hideHansUpCount();

        void showForbidHandsUpStatus(boolean isHandsUpForbid);

        void showGalleryModel(boolean isGalleryMode);

        void showMicStatus(boolean isOn);

        void showCameraStatus(boolean isOn);

        /**
         * CloudRecordStatus.getCloudRecordStatus maps this model's status number to Stopped,
         * Recording or Paused.
         */
        void showRecordingStatus(LPCloudRecordModel.LPRecordValueModel status);

        void showCloudRecordHint();

        void showCloudRecordControlPanel();

        void showCloudRecordRestartDialog();

        void showShortTermClassAlreadyHasPlayback();

        void hideControlPanel();

        void showPanelButtonContinue();

        void showPanelButtonPaused();

        void showSpeakApplyAgreed();

        void showSpeakApplyDisagreed();

        void showSpeakApplyCanceled();

        void showSpeakApplyClassStartError();

        void showSpeakApplyForbid();

        void showSpeakApplyTimeout();

        /**
         * Reports a countdown as the current value out of max.
         */
        void showSpeakApplyCountDown(int current, int max);

        void showSpeakApplyCountExceed();

        void showSpeakApplyWaitingTeacherAgree();

        void showSpeakOpenByTeacher();
    }

    /**
     * Besides the menu's actions, the presenter has the router and lifecycle calls of
     * BasePresenter.
     */
    interface Presenter extends BasePresenter {
        void navigateToGalleryMode();

        void changeRecordStatus();

        void changeForbidHandsUpStatus();

        void navigateToUserList();

        void navigateToChat();

        void speakApply();

        void stopCloudRecord();

        void pauseCloudRecord();

        void startNewCloudRecord();

        void continueCloudRecord();

        CloudRecordStatus getCloudRecordStatus();

        void quickMuteAllStudentMic(boolean isMute);

        void exit();
    }
}

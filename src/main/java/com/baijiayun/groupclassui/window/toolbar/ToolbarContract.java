package com.baijiayun.groupclassui.window.toolbar;

import com.baijiayun.groupclassui.base.BasePresenter;

/** The drawing toolbar: its presenter turns the tools chosen into the room's drawing modes. */
public interface ToolbarContract {

    interface ToolbarView {
        void setPresenter(BasePresenter basePresenter);
    }

    interface ToolbarPresenter extends BasePresenter {
        void selectMode(boolean enable);

        void teachingAid();

        void wordEditMode();

        void eraseShape();

        void lineDrawMode(DrawLineMode mode);

        void laserDrawMode();

        void graphDrawMode();

        void sendImageShape(String path);

        void groupManage();

        void documentManage();
    }
}

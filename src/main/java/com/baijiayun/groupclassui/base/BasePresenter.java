package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;

/** A window's presenter: given the room's router, it follows the room until destroyed. */
public interface BasePresenter {
    void setRouter(IRouter iRouter);

    void subscribe();

    void destroy();
}

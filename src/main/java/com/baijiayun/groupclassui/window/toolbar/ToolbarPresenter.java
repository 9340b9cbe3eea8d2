/*
 * Turns toolbar actions into events on the router's subjects. Select mode, line mode, the graph
 * menu and group management each publish one value. An image path is wrapped in an
 * UploadingImageModel and queued for upload. setRouter must run before any of these, because it
 * stores the router and creates the queue they use.
 */
package com.baijiayun.groupclassui.window.toolbar;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.UploadingImageModel;

import java.util.concurrent.LinkedBlockingQueue;

public class ToolbarPresenter implements ToolbarContract.ToolbarPresenter {
    private ToolbarContract.ToolbarView view;

    private IRouter iRouter;
    private LinkedBlockingQueue<UploadingImageModel> uploadingImageQueue;


    ToolbarPresenter(ToolbarContract.ToolbarView view) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter iRouter) {
        this.iRouter = iRouter;
        // Each setRouter call creates a new queue, so paths queued before a repeated call are
        // dropped.
        uploadingImageQueue = new LinkedBlockingQueue<>();
        subscribe();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void destroy() {
        // Only the router reference is released; the view and the queue are kept.
        iRouter = null;
    }

    @Override
    public void selectMode(boolean enable) {
        iRouter.getSubjectByKey(EventKey.SelectModeEnable).onNext(enable);
    }

    @Override
    public void teachingAid() {
    }

    @Override
    public void wordEditMode() {
    }

    @Override
    public void eraseShape() {
    }

    @Override
    public void lineDrawMode(DrawLineMode mode) {
        iRouter.getSubjectByKey(EventKey.DrawLineModeEnable).onNext(mode);
    }

    @Override
    public void laserDrawMode() {
    }

    @Override
    public void graphDrawMode() {
        iRouter.getSubjectByKey(EventKey.GraphMenuEnable).onNext(true);

    }

    @Override
    public void sendImageShape(String path) {
        // Only the local path is set; the other two fields start as null.
        UploadingImageModel imageModel = new UploadingImageModel(path, null, null);
        // The queue is created without a capacity, so offer never blocks and images stay in the
        // order they were chosen.
        uploadingImageQueue.offer(imageModel);
        continueUploadQueue();
    }

    @Override
    public void groupManage() {
        iRouter.getSubjectByKey(EventKey.GroupManageLayout).onNext(true);
    }

    @Override
    public void documentManage() {

    }

    private void continueUploadQueue() {

    }
}

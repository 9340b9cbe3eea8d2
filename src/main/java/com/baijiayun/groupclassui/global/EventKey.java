/*
 * Names the keys under which the router keeps its replaying subjects and stored objects. The enum
 * carries no payload type, so each subscriber narrows with ofType to what the publisher sends;
 * GroupClassActivity uses Boolean, String, Integer, DrawLineMode, BitmapShape and model classes.
 */
package com.baijiayun.groupclassui.global;

/**
 * Keys of the router's replaying subjects and of its object store ({@link IRouter}). Each key
 * carries the payload its publishers give it (a Boolean switch, a window, a model...).
 */
public enum EventKey {
    /**
     * Subscribers find a key by its constant, so publisher and subscriber must name the same
     * constant exactly as spelled here. The ordinals follow this order, so inserting a key shifts
     * every later ordinal.
     */
    AllDocViewList, AllPlayerViewList, AllSnippetViewList, BgSingleTapConfirmed,
    BitmapShapeErase, BitmapShapeLayerSwitch, BitmapShapeList, BitmapShapeScale,
    BitmapShapeSelected, CachePaintColorMap, ChatMessageReceived, CloseDialog, ClosePPTWindow,
    CloseQuizDialog, CloseVideoWindow, CouresewareBitmapShapeConfirm,
    CoursewareDocumentDeleteConfirm, CoursewareH5DocumentDeleteConfirm, CoursewareManageEnable,
    CoursewarePreview, CoursewarePreviewPageChangeReq, CoursewarePreviewPageChangeRes,
    /**
     * DisplayChat is passed to ChatWindow's title bar, and GroupClassActivity subscribes to it to
     * open or close the chat with a Boolean.
     */
    CustomGraphWidthChange, DisplayChat, DisplayUserList, DisplayWindowAllDissolve,
    DrawColorBgChange, DrawColorChange, DrawLineModeEnable, DrawTextEnable, DrawTextSend,
    DrawTextSizeChange, DrawTextSizeEnable, DrawWidthChange, EditTextShape, EnterRoomSuccess,
    ForbidHandsUp, GraphBitmapEnable, GraphColorEnable, GraphDrawEnable, GraphEraseMode,
    GraphMenuEnable, GroupDissolveAllEnable, GroupManageLayout, H5DocView, HelpWindow,
    HideVideoMenu, IsChangedPaintColor, KickOut, KickOutConfirm, LaserDrawEnable,
    LaserLayerFullScreen, LaserShowState, LocalAVState, MoveVideoWindow, NetWorkLossRateNotify,
    NetworkTipsDialog, OpenBrowserWindow, OpenSystemFile, PPTWindowBringToFront, PlayerViewAdd,
    PlayerViewRemove, ReEnterRoomSuccess, ReminderBlackboardPage, ReminderErrorMessage,
    ReminderMessage, RepositionPPTWindow, RepositionVideoMenu, ResetToolbarStatus, Responder,
    SbbAddWindow, SbbBringToFront, SbbCloseWindow, SbbOpenWindow, SbbRepositionWindow,
    SbbShowName, SelectModeEnable, SetFullScreenWindowOff, SetFullScreenWindowOn,
    SetMaximumWindowOff, SetMaximumWindowOn, SettingWindow, ShowAward, ShowAwardTransfer,
    ShowVideoMenu, StickVideoWindow, StudentAnswererWindow, SwitchFullScreenCourseware,
    SwitchMaximumCourseware, TeacherAnswererWindow, TeacherTimerWindow, ToolBox,
    UploadAnimPPTPath, UploadStaticPPTPath
}

/*
 * Runs the group class from one activity. onCreate reads the join extras, and enterRoom asks
 * LiveSDK for a room while keeping one RouterImpl whose live room is swapped on each entry. Once
 * the room has a current user, buildRoom wires the containers from the layout, and subscribe and
 * initToolbar connect router subjects and room observables to windows, layers, menus and dialogs,
 * with every subscription held in disposables. Both reEnterRoom and onDestroy go through tearDown,
 * which drops those subscriptions and nulls each part, so a rebuild starts empty; onDestroy then
 * releases the router.
 */
package com.baijiayun.groupclassui.global;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.PopupMenu;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.chat.ChatWindow;
import com.baijiayun.groupclassui.container.BlackBoardContainer;
import com.baijiayun.groupclassui.container.FullScreenContainer;
import com.baijiayun.groupclassui.container.MenuContainer;
import com.baijiayun.groupclassui.container.RoomBackgroundContainer;
import com.baijiayun.groupclassui.container.SeatContainer;
import com.baijiayun.groupclassui.container.SyncContainer;
import com.baijiayun.groupclassui.container.VideoMenuContainer;
import com.baijiayun.groupclassui.dialog.CloseDialog;
import com.baijiayun.groupclassui.dialog.ExitDialog;
import com.baijiayun.groupclassui.dialog.NetworkTipsDialog;
import com.baijiayun.groupclassui.dialog.ReLoginDialog;
import com.baijiayun.groupclassui.layer.BaseLayer;
import com.baijiayun.groupclassui.layer.CoursewareLayer;
import com.baijiayun.groupclassui.layer.GroupLayer;
import com.baijiayun.groupclassui.layer.ReminderLayer;
import com.baijiayun.groupclassui.layer.ToolboxLayer;
import com.baijiayun.groupclassui.model.NotifyAwardModel;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.user.OnlineUserWindow;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.coursewaremanage.CoursewarePreviewWindow;
import com.baijiayun.groupclassui.window.help.HelpWindow;
import com.baijiayun.groupclassui.window.setting.SettingWindow;
import com.baijiayun.groupclassui.window.status.StatusBarWindow;
import com.baijiayun.groupclassui.window.toolbar.BitmapSettingWindow;
import com.baijiayun.groupclassui.window.toolbar.DrawLineMode;
import com.baijiayun.groupclassui.window.toolbar.DrawTextSettingWindow;
import com.baijiayun.groupclassui.window.toolbar.DrawWidthSettingWindow;
import com.baijiayun.groupclassui.window.toolbar.TextEditWindow;
import com.baijiayun.groupclassui.window.toolbar.ToolbarBaseWindow;
import com.baijiayun.groupclassui.window.toolbar.ToolbarWindow;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The group class: enters the room with the join code (extras name, code, avatar), lays out its
 * containers, and answers the room's events with their windows, layers and dialogs. Leaving
 * releases the room.
 */
@Route(path = "/group/groupclass")
public class GroupClassActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to tell the file picker's answer apart from other
     * results.
     */
    private static final int REQUEST_FILE = 10;

    /**
     * Made on the first entry and kept across re-entries; only its live room is replaced.
     */
    private RouterImpl router;
    ReLoginDialog reLoginDialog;
    /**
     * The join extras are kept in fields because reEnterRoom calls enterRoom again with them.
     */
    private String name, code, avatar;
    /**
     * True from reEnterRoom until a launch succeeds. It decides whether a launch error shows the
     * re-login dialog or finishes the activity, and whether ReEnterRoomSuccess is published.
     */
    private boolean reEntering;
    /**
     * The upload kind for the next picked file, set when OpenSystemFile arrives. A value of 1
     * sends the path to UploadAnimPPTPath; any other value sends it to UploadStaticPPTPath.
     */
    private int fileKind;
    /**
     * Not final: tearDown clears it and puts a new one in its place, so a re-entry subscribes into
     * a fresh composite.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private RoomBackgroundContainer backgroundContainer;
    private SeatContainer seatContainer;
    private SyncContainer syncContainer;
    private BlackBoardContainer blackBoardContainer;
    private MenuContainer menuContainer;
    private FullScreenContainer fullScreenContainer;
    private VideoMenuContainer videoMenuContainer;
    private FrameLayout layerContainer;
    private StatusBarWindow statusBarWindow;
    /**
     * Each is made on first open and afterwards only shown or hidden by showLayer.
     */
    private BaseLayer toolboxLayer, coursewareLayer;
    private GroupLayer groupLayer;
    private ReminderLayer reminderLayer;
    /**
     * Each is null while closed. toggleWindow destroys the old instance and makes a new one on
     * every open.
     */
    private BaseWindow onlineUserWindow, settingWindow, chatWindow, helpWindow, coursewarePreviewWindow;
    private ExitDialog exitDialog;
    private FrameLayout toolbarContainer;
    private ToolbarWindow toolbarWindow;
    private DrawWidthSettingWindow drawWidthSettingWindow;
    private DrawTextSettingWindow drawTextSettingWindow;
    private TextEditWindow textEditWindow;
    private BitmapSettingWindow bitmapSettingWindow;
    /**
     * The one tool popup at a time; showing another dismisses this one first.
     */
    private PopupMenu toolMenu;
    /**
     * Parallel to GRAPH_NAMES. A menu item's id is its index, so picking GRAPH_NAMES[i] draws
     * GRAPHS[i], and both arrays must keep the same length and order.
     */
    private static final LPConstants.ShapeType[] GRAPHS = {LPConstants.ShapeType.StraightLine, LPConstants.ShapeType.Arrow,
            LPConstants.ShapeType.DoubleArrow, LPConstants.ShapeType.Rect, LPConstants.ShapeType.RectSolid, LPConstants.ShapeType.Oval,
            LPConstants.ShapeType.OvalSolid, LPConstants.ShapeType.Triangle, LPConstants.ShapeType.TriangleSolid};
    private static final String[] GRAPH_NAMES = {"直线", "箭头", "双箭头", "矩形", "实心矩形", "椭圆", "实心椭圆", "三角形", "实心三角形"};
    /**
     * Sizes offered in the text-size menu, each published as the int itself; picking the third
     * item sends 16.
     */
    private static final int[] TEXT_SIZES = {12, 14, 16, 18, 20, 24, 28, 32};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        avatar = getIntent().getStringExtra("avatar");
        enterRoom();
    }

    /** Enters the room and, once the room knows the member, builds the class around it. */
    private void enterRoom() {
        // The listener can answer for a room that has since been replaced, which onLaunchSuccess
        // checks.
        LiveRoom liveRoom = LiveSDK.enterRoom(this, code, name, avatar, new LPLaunchListener() {
            @Override
            public void onLaunchError(LPError error) {
                // During a re-entry the failure keeps the activity open with a re-login dialog
                // that offers no re-entry. A first entry that fails shows the error and closes.
                if (reEntering) {
                    showReLoginDialog(error, false);
                } else {
                    Toast.makeText(GroupClassActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onLaunchSuccess(LiveRoom room) {
                // Drops a success for any room other than the router's current one, or one that
                // comes while no router exists yet.
                if (router == null || router.getLiveRoom() != room) return;
                router.getSubjectByKey(EventKey.EnterRoomSuccess).onNext(true);
                if (reEntering) router.getSubjectByKey(EventKey.ReEnterRoomSuccess).onNext(true);
                // Cleared only on success, so a failure during re-entry still takes the dialog
                // branch.
                reEntering = false;
            }
        });
        // The first entry makes the router; later entries keep it and swap in the new room.
        if (router == null) router = new RouterImpl(liveRoom);
        else router.setLiveRoom(liveRoom);
        if (liveRoom.getCurrentUser() == null) {
            // the room refused the code; its answer comes to onLaunchError
            setContentView(new View(this));
            return;
        }
        // The layout must be set before buildRoom, whose findViewById calls read from it.
        setContentView(R.layout.bjy_group_activity_group_class);
        buildRoom(liveRoom);
    }

    private void buildRoom(LiveRoom liveRoom) {
        backgroundContainer = findViewById(R.id.activity_group_class_background);
        seatContainer = findViewById(R.id.activity_group_class_seat_container);
        syncContainer = findViewById(R.id.activity_group_class_sync_container);
        blackBoardContainer = findViewById(R.id.activity_group_class_blackboard_container);
        menuContainer = findViewById(R.id.activity_group_class_menu_container);
        fullScreenContainer = findViewById(R.id.activity_group_class_full_screen_container);
        videoMenuContainer = findViewById(R.id.activity_group_class_video_menu_container);
        layerContainer = findViewById(R.id.activity_group_class_layer_container);
        backgroundContainer.setBgUrl(liveRoom.getWhiteboardBackgroundUrl());
        // The blackboard container is shown only in the one-on-one template.
        blackBoardContainer.setVisibility(liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE ? View.VISIBLE : View.GONE);
        blackBoardContainer.setRouter(router);
        if (liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            // the second template leaves a row below the board, where SeatContainer puts the seats
            ConstraintLayout.LayoutParams board = (ConstraintLayout.LayoutParams) syncContainer.getLayoutParams();
            // Unsetting bottomToBottom lets the bottomToTop guideline constraint take effect. The
            // seats are then moved from above the board to the parent's bottom.
            board.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            board.bottomToTop = R.id.activity_group_class_board_bottom_guideline;
            ConstraintLayout.LayoutParams seats = (ConstraintLayout.LayoutParams) seatContainer.getLayoutParams();
            seats.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            seats.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        seatContainer.initVideo();
        syncContainer.setRouter(router);
        menuContainer.initTemplate();
        videoMenuContainer.init();
        if (reEntering) fullScreenContainer.subscribe();
        statusBarWindow = new StatusBarWindow(this);
        ((ViewGroup) findViewById(R.id.activity_group_class_status_bar_container)).addView(statusBarWindow.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added before any other layer, so layers added later (toolbox, courseware, group) stack
        // above the reminders.
        reminderLayer = (ReminderLayer) addLayer(new ReminderLayer(this));
        // Any mode other than GALLERY passes true; the room-layout subscription in subscribe
        // applies the same mapping on every switch.
        seatContainer.switchLayoutMode(liveRoom.getRoomLayoutSwitchSubscribe() != LPConstants.RoomLayoutMode.GALLERY);
        // Subscriptions start only after every container exists, because their handlers use them.
        subscribe(liveRoom);
        initToolbar(liveRoom);
    }

    /**
     * The drawing toolbar over the board (teachers and assistants always, a student while allowed
     * to draw) and the setting windows and menus its tools ask for.
     */
    private void initToolbar(LiveRoom liveRoom) {
        toolbarContainer = findViewById(R.id.activity_group_class_toolbar_container);
        toolbarWindow = new ToolbarWindow(this, false);
        toolbarWindow.setDragParam(0, 0);
        // Teachers and assistants get the toolbar at once. Students get it only through the
        // drawing-auth subject below.
        if (liveRoom.isTeacherOrAssistant()) toolbarContainer.addView(toolbarWindow.getView());
        else disposables.add(liveRoom.getSpeakQueueVM().getPublishSubjectOfStudentDrawingAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(auth -> {
                    // Losing the right first closes any open setting or menu. The parent check
                    // stops a repeated true from adding the view a second time, which Android
                    // refuses for a view that already has a parent.
                    if (!auth) hideToolbarSettings();
                    if (auth && toolbarWindow.getView().getParent() == null) toolbarContainer.addView(toolbarWindow.getView());
                    else if (!auth) toolbarContainer.removeView(toolbarWindow.getView());
                }));
        // Resetting the toolbar and entering select mode both just close whatever setting is open.
        disposables.add(router.getSubjectByKey(EventKey.ResetToolbarStatus).subscribe(o -> hideToolbarSettings()));
        disposables.add(router.getSubjectByKey(EventKey.SelectModeEnable).subscribe(o -> hideToolbarSettings()));
        disposables.add(router.getSubjectByKey(EventKey.DrawLineModeEnable).ofType(DrawLineMode.class)
                .subscribe(mode -> {
                    // Every mode change closes the open settings first, and NONE leaves them
                    // closed. MARKER_MODE selects the marker widths and the marker tool as anchor;
                    // any other mode selects the pen's. The width window is made once and then
                    // updated.
                    hideToolbarSettings();
                    if (mode == DrawLineMode.NONE) return;
                    boolean marker = mode == DrawLineMode.MARKER_MODE;
                    if (drawWidthSettingWindow == null) drawWidthSettingWindow = new DrawWidthSettingWindow(marker, this);
                    else drawWidthSettingWindow.update(marker);
                    showToolbarSetting(drawWidthSettingWindow, marker ? toolbarWindow.getMarkerDrawWithMenuView() : toolbarWindow.getDrawWithMenuView());
                }));
        disposables.add(router.getSubjectByKey(EventKey.DrawTextEnable).ofType(Boolean.class)
                .subscribe(enable -> {
                    // Turning text on shows the text settings and an empty editor; turning it off
                    // only closes them.
                    hideToolbarSettings();
                    if (!enable) return;
                    if (drawTextSettingWindow == null) drawTextSettingWindow = new DrawTextSettingWindow(this);
                    showToolbarSetting(drawTextSettingWindow, toolbarWindow.getDrawTextMenuView());
                    showTextEdit("");
                }));
        // Opens the editor holding the text of an existing text shape.
        disposables.add(router.getSubjectByKey(EventKey.EditTextShape).ofType(String.class).subscribe(this::showTextEdit));
        disposables.add(router.getSubjectByKey(EventKey.BitmapShapeSelected).ofType(BitmapShape.class)
                .subscribe(shape -> {
                    // Other settings are not closed first here. The scale window is anchored to
                    // the whole toolbar view and starts at the selected shape's scale.
                    if (bitmapSettingWindow == null) bitmapSettingWindow = new BitmapSettingWindow(this);
                    bitmapSettingWindow.setSeekBarProgress(shape.scale);
                    showToolbarSetting(bitmapSettingWindow, toolbarWindow.getView());
                }));
        // Only a true opens the menu, and picking item i publishes GRAPHS[i] on GraphDrawEnable.
        disposables.add(router.getSubjectByKey(EventKey.GraphMenuEnable).ofType(Boolean.class).filter(open -> open)
                .subscribe(open -> {
                    hideToolbarSettings();
                    showToolMenu(toolbarWindow.getGraphMenuView(), GRAPH_NAMES,
                            i -> router.getSubjectByKey(EventKey.GraphDrawEnable).onNext(GRAPHS[i]));
                }));
        disposables.add(router.getSubjectByKey(EventKey.GraphColorEnable).ofType(Boolean.class)
                .subscribe(open -> {
                    // No filter here, so any value opens the colour menu. Each entry is a square
                    // followed by the colour string, and the span colours only the square
                    // (characters 0 to 1).
                    String[] colors = getResources().getStringArray(R.array.toolbar_paint_color);
                    CharSequence[] swatches = new CharSequence[colors.length];
                    for (int i = 0; i < colors.length; i++) {
                        SpannableString swatch = new SpannableString("\u25A0 " + colors[i]);
                        swatch.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), 0, 1, 0);
                        swatches[i] = swatch;
                    }
                    showToolMenu(toolbarWindow.getDrawColorMenuView(), swatches, i -> {
                        // DrawColorChange gets the parsed colour as a decimal int string, and
                        // DrawColorBgChange gets the raw string; "#FF0000" gives "-65536".
                        router.getSubjectByKey(EventKey.DrawColorChange).onNext(String.valueOf(Color.parseColor(colors[i])));
                        router.getSubjectByKey(EventKey.DrawColorBgChange).onNext(colors[i]);
                    });
                }));
        disposables.add(router.getSubjectByKey(EventKey.DrawTextSizeEnable).ofType(Boolean.class)
                .subscribe(open -> {
                    CharSequence[] sizes = new CharSequence[TEXT_SIZES.length];
                    for (int i = 0; i < sizes.length; i++) sizes[i] = String.valueOf(TEXT_SIZES[i]);
                    // The size menu hangs from the text settings window once it exists, and from
                    // the toolbar's text tool before that.
                    showToolMenu(drawTextSettingWindow == null ? toolbarWindow.getDrawTextMenuView() : drawTextSettingWindow.getDrawTextView(), sizes,
                            i -> router.getSubjectByKey(EventKey.DrawTextSizeChange).onNext(TEXT_SIZES[i]));
                }));
    }

    private interface Pick {
        /**
         * Receives the picked item's index, which is also its menu id.
         */
        void onPick(int index);
    }

    private void showToolMenu(View anchor, CharSequence[] items, Pick pick) {
        if (toolMenu != null) toolMenu.dismiss();
        toolMenu = new PopupMenu(this, anchor);
        // Id and order are both the array index, so onPick gets back the index into the caller's
        // array.
        for (int i = 0; i < items.length; i++) toolMenu.getMenu().add(0, i, i, items[i]);
        toolMenu.setOnMenuItemClickListener(item -> {
            // Returning true marks the click as handled.
            pick.onPick(item.getItemId());
            return true;
        });
        toolMenu.show();
    }

    /** Shows a setting window beside the toolbar, level with the tool it belongs to. */
    private void showToolbarSetting(ToolbarBaseWindow window, View anchor) {
        View view = window.getView();
        FrameLayout.LayoutParams lp = view.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) view.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View bar = toolbarWindow.getView();
        // A position is worked out only while the toolbar is attached; otherwise the existing or
        // default params are used unchanged.
        if (bar.getParent() != null) {
            int[] at = new int[2], base = new int[2];
            anchor.getLocationInWindow(at);
            toolbarContainer.getLocationInWindow(base);
            lp.gravity = Gravity.TOP | Gravity.END;
            // The right margin is the gap from the toolbar's left edge to the container's right
            // edge plus 4 dp, so the window sits just left of the toolbar. With a container width
            // of 1000, a toolbar left of 900 and a density of 2, it is 1000 - 900 + 8 = 108 px.
            // The top margin is the anchor's offset below the container in window coordinates.
            lp.rightMargin = toolbarContainer.getWidth() - bar.getLeft() + (int) (4 * getResources().getDisplayMetrics().density);
            lp.topMargin = at[1] - base[1];
        }
        // The window is added on its first show; after that it is only moved.
        if (view.getParent() == null) toolbarContainer.addView(view, lp);
        else view.setLayoutParams(lp);
    }

    private void showTextEdit(String text) {
        // The editor is reused with the new text and goes into the window container, not the
        // toolbar container.
        if (textEditWindow == null) textEditWindow = new TextEditWindow(this);
        textEditWindow.setEditText(text);
        if (textEditWindow.getView().getParent() == null) ((ViewGroup) findViewById(R.id.activity_group_class_window_container)).addView(textEditWindow.getView());
    }

    private void hideToolbarSettings() {
        if (toolMenu != null) toolMenu.dismiss();
        // Each window is detached from whatever parent it has, but the instance is kept, so the
        // next show reuses it.
        for (ToolbarBaseWindow window : new ToolbarBaseWindow[]{drawWidthSettingWindow, drawTextSettingWindow, textEditWindow, bitmapSettingWindow}) {
            if (window != null && window.getView().getParent() != null) ((ViewGroup) window.getView().getParent()).removeView(window.getView());
        }
    }

    /** Answers the events the room's parts publish, with the windows and dialogs they name. */
    private void subscribe(LiveRoom liveRoom) {
        // The result is stored back: the first true creates the layer, and later events only
        // change its visibility.
        disposables.add(router.getSubjectByKey(EventKey.ToolBox).ofType(Boolean.class)
                .subscribe(open -> toolboxLayer = showLayer(toolboxLayer, open, () -> new ToolboxLayer(this))));
        disposables.add(router.getSubjectByKey(EventKey.CoursewareManageEnable).ofType(Boolean.class)
                .subscribe(open -> coursewareLayer = showLayer(coursewareLayer, open, () -> new CoursewareLayer(this))));
        disposables.add(router.getSubjectByKey(EventKey.GroupManageLayout).ofType(Boolean.class)
                .subscribe(open -> {
                    // Unlike the toolbox and courseware layers, the group layer is rebuilt on each
                    // event. Any old one is removed, a true adds a fresh one, and a false leaves
                    // none.
                    if (groupLayer != null) {
                        layerContainer.removeView(groupLayer);
                        // after the handler that closed it (it may go on with the room)
                        layerContainer.post(groupLayer::onDestroy);
                    }
                    groupLayer = open ? (GroupLayer) addLayer(new GroupLayer(this)) : null;
                }));
        disposables.add(router.getSubjectByKey(EventKey.DisplayUserList).ofType(Boolean.class)
                .subscribe(open -> onlineUserWindow = toggleWindow(onlineUserWindow, open, () -> new OnlineUserWindow(this))));
        // The mirror setting is read when the window is made, so each open shows the room's
        // current mode.
        disposables.add(router.getSubjectByKey(EventKey.SettingWindow).ofType(Boolean.class)
                .subscribe(open -> settingWindow = toggleWindow(settingWindow, open,
                        () -> new SettingWindow(this, router.getLiveRoom().getMirrorMode() == 1))));
        disposables.add(router.getSubjectByKey(EventKey.HelpWindow).ofType(Boolean.class)
                .subscribe(open -> {
                    helpWindow = toggleWindow(helpWindow, open, () -> new HelpWindow(this));
                    // toggleWindow makes a new window on every open, so the 420 by 300 dp size is
                    // applied each time.
                    if (open) helpWindow.scaleTo(DisplayUtils.dip2px(this, 420), DisplayUtils.dip2px(this, 300));
                }));
        disposables.add(router.getSubjectByKey(EventKey.CoursewarePreview).ofType(Boolean.class)
                .subscribe(open -> coursewarePreviewWindow = toggleWindow(coursewarePreviewWindow, open, () -> new CoursewarePreviewWindow(this))));
        disposables.add(router.getSubjectByKey(EventKey.DisplayChat).ofType(Boolean.class)
                .subscribe(open -> {
                    chatWindow = toggleWindow(chatWindow, open, () -> new ChatWindow(this));
                    if (open) chatWindow.scaleTo(DisplayUtils.dip2px(this, 320), DisplayUtils.dip2px(this, 280));
                }));
        // a message that comes while the chat is closed sets the menus' red point
        disposables.add(liveRoom.getChatVM().getObservableOfReceiveMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(message -> chatWindow == null)
                .subscribe(message -> router.getSubjectByKey(EventKey.ChatMessageReceived).onNext(true)));
        disposables.add(router.getSubjectByKey(EventKey.ShowVideoMenu).ofType(VideoMenuControlModel.class)
                .subscribe(model -> {
                    // The old menu always goes; a model whose isShow is true brings a new one.
                    videoMenuContainer.removeMenu();
                    if (model.isShow()) videoMenuContainer.addMenu(model);
                }));
        // Only true opens the exit dialog, and showExitDialog ignores it while one is already
        // showing.
        disposables.add(router.getSubjectByKey(EventKey.CloseDialog).ofType(Boolean.class)
                .filter(show -> show)
                .subscribe(show -> showExitDialog()));
        disposables.add(router.getSubjectByKey(EventKey.NetworkTipsDialog).ofType(String.class)
                .subscribe(tips -> {
                    // Each tip opens its own dialog, which its confirm button dismisses.
                    NetworkTipsDialog dialog = new NetworkTipsDialog(this, tips);
                    dialog.setOnConfirmListener(dialog::dismiss);
                    dialog.show();
                }));
        disposables.add(router.getSubjectByKey(EventKey.KickOutConfirm).ofType(String.class)
                .subscribe(this::confirmKickOut));
        disposables.add(router.getSubjectByKey(EventKey.OpenSystemFile).ofType(Integer.class)
                .subscribe(kind -> {
                    // The kind is stored before the picker starts, because the answer comes back
                    // later through onActivityResult.
                    fileKind = kind;
                    // Any MIME type is accepted, limited to openable content so that copyToCache
                    // can open a stream on the result.
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(pick, REQUEST_FILE);
                }));
        // an award given in the room goes to its student's tile, then shows
        disposables.add(liveRoom.getToolBoxVM().getObservableOfGroupAward()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(award -> {
                    IUserModel user = router.getLiveRoom().getOnlineUserVM().getUserByNumber(award.userNumber);
                    // An award for a user number not found among the online users is dropped.
                    if (user != null) router.getSubjectByKey(EventKey.ShowAwardTransfer).onNext(new NotifyAwardModel(user, award.total));
                }));
        disposables.add(router.getSubjectByKey(EventKey.ShowAward).ofType(NotifyAwardModel.class)
                .subscribe(award -> router.getSubjectByKey(EventKey.ReminderMessage)
                        .onNext(award.userModel.getName() + " 获得奖励（共" + award.awardCount + "个）")));
        disposables.add(liveRoom.getObservableOfRoomLayoutSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mode -> seatContainer.switchLayoutMode(mode != LPConstants.RoomLayoutMode.GALLERY)));
        disposables.add(liveRoom.getObservableOfKickOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reason -> {
                    // KickOut is published before either dialog shows. A login conflict gives a
                    // dialog that offers re-entry; any other reason gives one that does not.
                    router.getSubjectByKey(EventKey.KickOut).onNext(true);
                    if ("login_conflict".equals(reason)) {
                        showReLoginDialog(new LPError(-39, getString(R.string.interactive_class_login_conflict_tip)), true);
                    } else {
                        showReLoginDialog(new LPError(-23, getString(R.string.interactive_class_closed_by_server)), false);
                    }
                }));
    }

    private interface Factory<T> {
        /**
         * Defers creation, so a layer or window is built only when it has to open.
         */
        T create();
    }

    /** Shows or hides a layer over the board; it is made on first use and kept. */
    private BaseLayer showLayer(BaseLayer layer, boolean open, Factory<BaseLayer> factory) {
        // Closing a layer that was never made leaves it null. Opening with none creates and adds
        // it. An existing layer is either raised and shown or set to GONE.
        if (layer == null && !open) return null;
        if (layer == null) layer = addLayer(factory.create());
        layer.setVisibility(open ? View.VISIBLE : View.GONE);
        // Raises it above the other layers in layerContainer.
        if (open) layer.bringToFront();
        return layer;
    }

    private BaseLayer addLayer(BaseLayer layer) {
        layerContainer.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    /** Shows (a new) or closes a window over the room. */
    private BaseWindow toggleWindow(BaseWindow window, boolean open, Factory<BaseWindow> factory) {
        // The old window is destroyed even when opening again, so each open is a fresh window.
        // With open false the factory is never called, which lets tearDown pass null.
        if (window != null) window.onDestroy();
        if (!open) return null;
        BaseWindow created = factory.create();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        ((ViewGroup) findViewById(R.id.activity_group_class_window_container)).addView(created.getView(), lp);
        return created;
    }

    private void showExitDialog() {
        // Keeps a second exit dialog from opening while one shows.
        if (exitDialog != null && exitDialog.isShowing()) return;
        LiveRoom room = router.getLiveRoom();
        exitDialog = new ExitDialog(this);
        // Ending the class is offered only to a teacher or assistant once the class has started,
        // and the report only to the teacher.
        exitDialog.setEnableEndClass(room.isTeacherOrAssistant() && room.isClassStarted());
        exitDialog.setAssistant(room.getCurrentUser().getType() == LPConstants.LPUserType.Assistant);
        exitDialog.enableReport(room.isTeacher());
        exitDialog.setOnExitListener(new ExitDialog.OnExitListener() {
            @Override
            public void onExit() {
                exitDialog.dismiss();
                finish();
            }

            @Override
            public void onExitExp() {
                // the teacher ends the class, then leaves
                router.getLiveRoom().requestClassEnd();
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }

    private void confirmKickOut(String userId) {
        IUserModel user = router.getLiveRoom().getOnlineUserVM().getUserById(userId);
        CloseDialog dialog = new CloseDialog(this);
        // A user no longer found by id is named with a generic phrase.
        dialog.setErrorMessage("确定将" + (user == null ? "该学生" : user.getName()) + "移出教室？");
        dialog.setOnClickListener(new CloseDialog.OnClickListener() {
            @Override
            public void cancel(CloseDialog d) {
                d.dismiss();
            }

            @Override
            public void confirm(CloseDialog d) {
                // The removal is requested only on confirm; cancel just dismisses.
                router.getLiveRoom().kickOutUser(userId);
                d.dismiss();
            }
        });
        dialog.show();
    }

    private void showReLoginDialog(LPError error, boolean canReEnter) {
        // Replaces a dialog that is still showing, so only the latest error is on screen.
        if (reLoginDialog != null && reLoginDialog.isShowing()) reLoginDialog.dismiss();
        reLoginDialog = new ReLoginDialog(this, canReEnter);
        reLoginDialog.setError(error);
        reLoginDialog.setOnReEnterRoomListener(new GroupClassActivityReEnterListener(this));
        // Not cancelable, so the user has to choose one of the dialog's actions.
        reLoginDialog.setCancelable(false);
        reLoginDialog.show();
    }

    /**
     * Enters the room again (after the connection was taken over or lost): the old room and its
     * parts are let go, and the class is built anew.
     */
    public void reEnterRoom(boolean reBuild, boolean isForce) {
        // Set before tearDown and enterRoom. buildRoom then subscribes the full-screen container,
        // and the launch callbacks publish ReEnterRoomSuccess or show the re-login dialog.
        reEntering = true;
        tearDown();
        // The order is: drop the UI that uses the room, quit the old room, clear the router, and
        // only then enter again.
        if (router.getLiveRoom() != null) router.getLiveRoom().quitRoom();
        router.clear();
        enterRoom();
    }

    private void tearDown() {
        // clear disposes every current subscription, and the new composite is the one the rebuilt
        // class subscribes into.
        disposables.clear();
        disposables = new CompositeDisposable();
        if (groupLayer != null) groupLayer.onDestroy();
        if (reminderLayer != null) reminderLayer.onDestroy();
        // Removes every layer, including the toolbox and courseware ones, which get no onDestroy
        // call of their own.
        if (layerContainer != null) layerContainer.removeAllViews();
        if (toolbarContainer != null) toolbarContainer.removeAllViews();
        if (toolbarWindow != null && toolbarWindow.lifecycle != null) toolbarWindow.onDestroy();
        toolbarWindow = null;
        drawWidthSettingWindow = null;
        drawTextSettingWindow = null;
        textEditWindow = null;
        bitmapSettingWindow = null;
        // Nulling the layers makes showLayer and the group handler create new ones after a
        // rebuild.
        toolboxLayer = coursewareLayer = groupLayer = null;
        reminderLayer = null;
        // Called with false, toggleWindow destroys an open window and returns null without using
        // the factory.
        onlineUserWindow = toggleWindow(onlineUserWindow, false, null);
        settingWindow = toggleWindow(settingWindow, false, null);
        chatWindow = toggleWindow(chatWindow, false, null);
        helpWindow = toggleWindow(helpWindow, false, null);
        coursewarePreviewWindow = toggleWindow(coursewarePreviewWindow, false, null);
        if (statusBarWindow != null) statusBarWindow.onDestroy();
        statusBarWindow = null;
        if (seatContainer != null) seatContainer.onDestroy();
        if (syncContainer != null) syncContainer.onDestroy();
        if (menuContainer != null) menuContainer.onDestroy();
        if (blackBoardContainer != null) blackBoardContainer.onDestroy();
        if (videoMenuContainer != null) videoMenuContainer.removeMenu();
    }

    public IRouter getRouter() {
        return router;
    }

    public int getBlackboardWidth() {
        // Gives 0 before buildRoom has found the sync container; otherwise its current width,
        // which is also 0 before layout.
        return syncContainer == null ? 0 : syncContainer.getWidth();
    }

    public int getBlackboardHeight() {
        return syncContainer == null ? 0 : syncContainer.getHeight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, and a result without a Uri.
        if (requestCode != REQUEST_FILE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        String path = copyToCache(data.getData());
        if (path == null) return;
        // fileKind still holds the kind set when the picker was started.
        router.getSubjectByKey(fileKind == 1 ? EventKey.UploadAnimPPTPath : EventKey.UploadStaticPPTPath).onNext(path);
    }

    /** The picked file, copied under its own name (the upload checks the name's type). */
    private String copyToCache(Uri uri) {
        // A file: Uri already names a path, which is returned as is without a copy.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Fallback name used when the provider gives no display name.
        String fileName = "upload";
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // getName keeps only the last part of the display name, so the copy lands directly in
            // the cache directory.
            if (c != null && c.moveToFirst()) fileName = new File(c.getString(0)).getName();
        }
        // A later pick with the same name overwrites this copy.
        File target = new File(getCacheDir(), fileName);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, which stops the loop. With a null stream the loop never
            // runs, and the path of an empty file is returned.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return target.getPath();
        } catch (java.io.IOException e) {
            Toast.makeText(this, "无法读取文件", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        // tearDown runs first. dispose then makes the composite refuse anything added later. The
        // dialogs are dismissed before super.onDestroy so their windows do not outlive the
        // activity, and the router is released last, after every part that used it has gone.
        tearDown();
        disposables.dispose();
        if (reLoginDialog != null) reLoginDialog.dismiss();
        if (exitDialog != null) exitDialog.dismiss();
        super.onDestroy();
        if (router != null) router.release();
    }
}

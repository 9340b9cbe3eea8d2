/*
 * Builds the floating whiteboard toolbar: it picks a layout and screen placement from the room's
 * small-class template, the screen aspect ratio and the device, hides buttons by user role, and
 * wires up each tool button. Each tool button keeps its pressed state as a Boolean tag on its
 * image view. The shared lastImageId and the imageIds map (image id to unpressed drawable) let a
 * newly chosen tool restore the icon of the one chosen before it. Actions go either to the
 * presenter or out as events on router subjects keyed by EventKey. The window also subscribes to
 * several of those subjects to redraw the colour swatch, graph icon and laser button, and to reset
 * the selection.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.groupclassui.widget.DragLinearLayout;
import com.baijiayun.livecore.context.LPConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * 白板工具栏
 */
public class ToolbarWindow extends ToolbarBaseWindow implements ToolbarContract.ToolbarView {

    /**
     * Holds every subscription made in the constructor so that onDestroy can drop them all at
     * once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Selected-state drawable that the graph button shows when clicked. It starts as the straight
     * line, matching the normal icon that init stores for the graph image, and is replaced
     * whenever a GraphDrawEnable shape arrives.
     */
    private int customGraphStatus = R.drawable.ic_toolbar_line_select;//当前自定义图形样式
    /**
     * Set only for the ONEONONE template on a 4:3 screen, where the bottom layout is used;
     * getViewWidth reads it.
     */
    private boolean isBottomLayout = false;

    /**
     * Top margins in dp. The student value is also used for any sub-window under the DEFAULT
     * template.
     */
    static final int TOOL_WINDOW_TOP_MARGIN_STUDENT = 30;
    static final int TOOL_WINDOW_TOP_MARGIN_TEACHER = 20;
    private ToolbarContract.ToolbarPresenter presenter;

    public ToolbarWindow(final Context context, final boolean isSubWindow) {
        super(context);
        // The presenter is built here and given the router, because setPresenter below does
        // nothing.
        presenter = new ToolbarPresenter(this);
        presenter.setRouter(iRouter);
        // Layout choice: a sub-window always gets the default layout, whatever the template. For
        // example, ONEONONE on a 4:3 screen inflates the bottom layout and sets isBottomLayout; on
        // any other ratio it inflates the right-side layout.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT || isSubWindow) {
            this.view = LayoutInflater.from(context).inflate(R.layout.bjy_group_activity_brush_toolbar, null);
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            this.view = LayoutInflater.from(context).inflate(R.layout.activity_brush_toolbar_second_template, null);
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            if (Utils.isAspectRatio_4_3(context)) {
                this.view = LayoutInflater.from(context).inflate(R.layout.window_toolbar_bottom, null);
                isBottomLayout = true;
            } else {
                this.view = LayoutInflater.from(context).inflate(R.layout.window_toolbar_right, null);
            }
        } else {
            this.view = LayoutInflater.from(context).inflate(R.layout.bjy_group_activity_brush_toolbar, null);
        }

        // plus is bound only after view is assigned, because every later lookup, including those
        // in init, goes through it.
        plus = QueryPlus.with(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placement depends on the template alone, not on isSubWindow.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
            layoutParams.gravity = Gravity.RIGHT;

        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            layoutParams.gravity = Gravity.END | Gravity.CENTER;
            // In the SECOND template the root view is a DragLinearLayout, and dragging is switched
            // off so the bar stays docked at the end edge.
            DragLinearLayout dragLinearLayout = (DragLinearLayout) view;
            dragLinearLayout.setDragEnable(false);
        } else {
            // Every template other than DEFAULT and SECOND lands here. On 4:3 the bar sits 16dp
            // above the bottom, centred on a pad and at the start edge with an 8dp inset on a
            // phone.
            if (Utils.isAspectRatio_4_3(context)) {
                layoutParams.bottomMargin = DisplayUtils.dip2px(context, 16);
                if (Utils.isPad(context)) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                } else {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                    layoutParams.leftMargin = DisplayUtils.dip2px(context, 8);
                }
            } else {
                // On other ratios the bar hugs the right edge, 4dp in, and the courseware, split
                // line and toolbox buttons are hidden.
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = DisplayUtils.dip2px(context, 4);
                plus.id(R.id.activity_toolbar_courseware).view().setVisibility(View.GONE);
                plus.id(R.id.activity_toolbar_split_line).view().setVisibility(View.GONE);
                plus.id(R.id.activity_toolbar_box).view().setVisibility(View.GONE);
            }
        }
        // A DEFAULT sub-window gets 30dp of top margin. SECOND gives 30dp to students and 20dp to
        // every other role. All other cases set no top margin.
        if (isSubWindow && iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
            layoutParams.topMargin = DisplayUtils.dip2px(context, TOOL_WINDOW_TOP_MARGIN_STUDENT);
        } else if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                layoutParams.topMargin = DisplayUtils.dip2px(context, TOOL_WINDOW_TOP_MARGIN_STUDENT);
            } else {
                layoutParams.topMargin = DisplayUtils.dip2px(context, TOOL_WINDOW_TOP_MARGIN_TEACHER);
            }
        }
        view.setLayoutParams(layoutParams);
        // init runs after layout setup and before any click listener is attached, so every image
        // tag the handlers cast to boolean already holds false.
        init();

        // Students and every sub-window lose courseware, split line and toolbox. Assistants lose
        // only the toolbox.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student || isSubWindow) {
            plus.id(R.id.activity_toolbar_split_line).view().setVisibility(View.GONE);
            plus.id(R.id.activity_toolbar_courseware).view().setVisibility(View.GONE);
            plus.id(R.id.activity_toolbar_box).view().setVisibility(View.GONE);
        } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            plus.id(R.id.activity_toolbar_box).view().setVisibility(View.GONE);
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student ||
                iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Visitor) {
            plus.id(R.id.activity_toolbar_laser).visibility(View.GONE);
        }

        if (isSubWindow && (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant)) {
            plus.id(R.id.activity_toolbar_laser).visibility(View.GONE);
        }

        // Toggle pattern shared by the selector, brush, marker, laser and word buttons. With the
        // tag false, the first click shows the pressed icon, sets the tag true and starts the
        // mode. A second click shows the unpressed icon, sets the tag false and publishes
        // ResetToolbarStatus to leave the mode.
        plus.id(R.id.activity_toolbar_selector).clicked(view -> {
            boolean isPress = (boolean) plus.id(R.id.activity_toolbar_selector_image).view().getTag();
            if (!isPress) {
                plus.id(R.id.activity_toolbar_selector_image).image(R.drawable.selector_press);
                plus.id(R.id.activity_toolbar_selector_image).view().setTag(true);
                // The selector starts its mode through the presenter, as brush and marker do;
                // laser and word publish router events instead.
                presenter.selectMode(true);
            } else {
                plus.id(R.id.activity_toolbar_selector_image).image(R.drawable.selector_unpress);
                plus.id(R.id.activity_toolbar_selector_image).view().setTag(false);
                iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
            }
            // If a different tool was chosen before, its icon goes back to the normal drawable
            // stored in imageIds and its tag to false, so only one tool looks pressed.
            if (lastImageId != -1 && lastImageId != R.id.activity_toolbar_selector_image) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
            // This is recorded even when the click toggled the tool off; a later reset then just
            // restores this same unpressed icon again.
            lastImageId = R.id.activity_toolbar_selector_image;
        });

        plus.id(R.id.activity_toolbar_brush).clicked(view -> {
            boolean isPress = (boolean) plus.id(R.id.activity_toolbar_brush_image).view().getTag();
            if (!isPress) {
                plus.id(R.id.activity_toolbar_brush_image).image(R.drawable.brush_press);
                plus.id(R.id.activity_toolbar_brush_image).view().setTag(true);
                // Brush and marker share the presenter's lineDrawMode and differ only in the
                // DrawLineMode passed.
                presenter.lineDrawMode(DrawLineMode.LINE_MODE);
            } else {
                plus.id(R.id.activity_toolbar_brush_image).image(R.drawable.brush_unpress);
                plus.id(R.id.activity_toolbar_brush_image).view().setTag(false);
                iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
            }
            if (lastImageId != -1 && lastImageId != R.id.activity_toolbar_brush_image) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
            lastImageId = R.id.activity_toolbar_brush_image;
        });
        plus.id(R.id.activity_toolbar_marker).clicked(view -> {
            boolean isPress = (boolean) plus.id(R.id.activity_toolbar_marker_image).view().getTag();
            if (!isPress) {
                plus.id(R.id.activity_toolbar_marker_image).image(R.drawable.marker_press);
                plus.id(R.id.activity_toolbar_marker_image).view().setTag(true);
                presenter.lineDrawMode(DrawLineMode.MARKER_MODE);
            } else {
                plus.id(R.id.activity_toolbar_marker_image).image(R.drawable.marker_normal);
                plus.id(R.id.activity_toolbar_marker_image).view().setTag(false);
                iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
            }
            if (lastImageId != -1 && lastImageId != R.id.activity_toolbar_marker_image) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
            lastImageId = R.id.activity_toolbar_marker_image;
        });

        // The graph button has no toggle. Every click shows the current customGraphStatus icon and
        // asks the presenter for graph mode. Its tag is never read here, only reset to false when
        // another tool takes over.
        plus.id(R.id.activity_toolbar_graph).clicked(view -> {
            plus.id(R.id.activity_toolbar_graph_image).image(customGraphStatus);
            presenter.graphDrawMode();
            if (lastImageId != -1 && lastImageId != R.id.activity_toolbar_graph_image) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
            lastImageId = R.id.activity_toolbar_graph_image;
        });
        plus.id(R.id.activity_toolbar_laser).clicked(view -> {
            boolean isPress = (boolean) plus.id(R.id.activity_toolbar_laser_image).view().getTag();
            if (!isPress) {
                plus.id(R.id.activity_toolbar_laser_image).image(R.drawable.laser_press);
                plus.id(R.id.activity_toolbar_laser_image).view().setTag(true);
                // The laser mode is started by publishing LaserDrawEnable instead of going through
                // the presenter.
                iRouter.getSubjectByKey(EventKey.LaserDrawEnable).onNext(true);
            } else {
                plus.id(R.id.activity_toolbar_laser_image).image(R.drawable.laser_unpress);
                plus.id(R.id.activity_toolbar_laser_image).view().setTag(false);
                iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
            }
            if (lastImageId != -1 && lastImageId != R.id.activity_toolbar_laser_image) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
            lastImageId = R.id.activity_toolbar_laser_image;
        });
        plus.id(R.id.activity_toolbar_word).clicked(view -> {
            boolean isPress = (boolean) plus.id(R.id.activity_toolbar_word_image).view().getTag();
            if (!isPress) {
                plus.id(R.id.activity_toolbar_word_image).image(R.drawable.word_press);
                plus.id(R.id.activity_toolbar_word_image).view().setTag(true);
                // Text mode is started by publishing DrawTextEnable.
                iRouter.getSubjectByKey(EventKey.DrawTextEnable).onNext(true);
            } else {
                plus.id(R.id.activity_toolbar_word_image).image(R.drawable.word_unpress);
                plus.id(R.id.activity_toolbar_word_image).view().setTag(false);
                iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
            }
            if (lastImageId != -1 && lastImageId != R.id.activity_toolbar_word_image) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
            lastImageId = R.id.activity_toolbar_word_image;
        });
        // The eraser only publishes GraphEraseMode. It has no pressed state and leaves lastImageId
        // unchanged, so the current tool stays highlighted.
        plus.id(R.id.activity_toolbar_eraser).clicked(view -> iRouter.getSubjectByKey(EventKey.GraphEraseMode).onNext(true));
        // The colour panel toggles on its own tag and publishes GraphColorEnable true or false. It
        // never takes part in lastImageId, and its look is driven by the two colour subscriptions
        // below.
        plus.id(R.id.activity_toolbar_color_panel).clicked(view -> {
            boolean isPress = (boolean) plus.id(R.id.activity_toolbar_color_panel_image).view().getTag();
            if (!isPress) {
                plus.id(R.id.activity_toolbar_color_panel_image).view().setTag(true);
                iRouter.getSubjectByKey(EventKey.GraphColorEnable).onNext(true);
            } else {
                plus.id(R.id.activity_toolbar_color_panel_image).view().setTag(false);
                iRouter.getSubjectByKey(EventKey.GraphColorEnable).onNext(false);
            }
        });
        plus.id(R.id.activity_toolbar_courseware).clicked(v -> {
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
                // The preview counts as showing when the subject holds a value other than false.
                // For example, with no value yet, isShowing is false and true is published to open
                // it; the next click reads true and publishes false.
                boolean isShowing = iRouter.getSubjectByKey(EventKey.CoursewarePreview).getValue() != null && !iRouter.getSubjectByKey(EventKey.CoursewarePreview).getValue().equals(false);
                iRouter.getSubjectByKey(EventKey.CoursewarePreview).onNext(!isShowing);
            } else {
                // Other templates only ask for courseware management and never close it from here.
                iRouter.getSubjectByKey(EventKey.CoursewareManageEnable).onNext(true);
            }
        });
        plus.id(R.id.activity_toolbar_box).clicked(v -> iRouter.getSubjectByKey(EventKey.ToolBox).onNext(true));

        // An Integer on DrawColorChange is used as a drawable resource for the swatch background.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.DrawColorChange)
                .ofType(Integer.class)
                .subscribe(resId -> plus.id(R.id.activity_toolbar_color_panel_image).view().setBackgroundResource(resId)));

        // A colour string becomes a swatch with 3dp rounded corners and a 1dp border in the menu
        // stroke colour, replacing any resource background set above.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.DrawColorBgChange)
                .ofType(String.class)
                .subscribe(colorString -> {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(colorString));
                    drawable.setCornerRadius(DisplayUtils.dip2px(context, 3));
                    drawable.setStroke(DisplayUtils.dip2px(context, 1), context.getResources().getColor(R.color.interactive_class_bottom_menu_bg_stroke));
                    plus.id(R.id.activity_toolbar_color_panel_image).view().setBackground(drawable);
                }));

        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.GraphDrawEnable)
                .ofType(LPConstants.ShapeType.class)
                .subscribe(shapeType -> {
                    // For each shape, the graph button shows the shape's selected icon. The
                    // shape's normal icon replaces the graph entry in imageIds, so later restores
                    // show this shape. customGraphStatus is updated so later clicks reselect it. A
                    // shape type without a case changes no icon.
                    switch (shapeType) {
                        case OvalSolid:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_oval_solid_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_oval_solid_normal);
                            customGraphStatus = R.drawable.ic_toolbar_oval_solid_select;
                            break;
                        case RectSolid:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_rect_solid_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_rect_solid_normal);
                            customGraphStatus = R.drawable.ic_toolbar_rect_solid_select;
                            break;
                        case DoubleArrow:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_double_arrow_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_double_arrow_normal);
                            customGraphStatus = R.drawable.ic_toolbar_double_arrow_select;
                            break;
                        case StraightLine:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_line_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_line_normal);
                            customGraphStatus = R.drawable.ic_toolbar_line_select;
                            break;
                        case Rect:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_rect_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_rect_normal);
                            customGraphStatus = R.drawable.ic_toolbar_rect_select;
                            break;
                        case Oval:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_oval_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_oval_normal);
                            customGraphStatus = R.drawable.ic_toolbar_oval_select;
                            break;
                        case Triangle:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_triangle_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_triangle_normal);
                            customGraphStatus = R.drawable.ic_toolbar_triangle_select;
                            break;
                        case TriangleSolid:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_triangle_solid_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_triangle_solid_normal);
                            customGraphStatus = R.drawable.ic_toolbar_triangle_solid_select;
                            break;
                        case Arrow:
                            plus.id(R.id.activity_toolbar_graph_image).image(R.drawable.ic_toolbar_single_arrow_select);
                            imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_single_arrow_normal);
                            customGraphStatus = R.drawable.ic_toolbar_single_arrow_select;
                            break;
                    }
                    // The graph image becomes the current selection even if no case matched, so
                    // the next tool chosen restores the graph icon.
                    lastImageId = R.id.activity_toolbar_graph_image;
                }));

        // A reset only restores the icon and tag of lastImageId. It does not clear lastImageId, so
        // repeated resets just restore the same icon again.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).subscribe(o -> {
            if (lastImageId != -1) {
                plus.id(lastImageId).image(imageIds.get(lastImageId));
                plus.id(lastImageId).view().setTag(false);
            }
        }));


        // Observed on the main thread because the handler changes view visibility and images.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.LaserShowState).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    // Sub-windows ignore this event, so a laser hidden in the constructor stays
                    // hidden.
                    if (isSubWindow) {
                        return;
                    }
                    // Read before any change, so hiding the laser while it is the current tool can
                    // end its mode.
                    boolean isLaserSelected = lastImageId == R.id.activity_toolbar_laser_image;
                    if (show) {
                        plus.id(R.id.activity_toolbar_laser).visibility(View.VISIBLE);
                        // When shown again the laser always starts unpressed.
                        plus.id(R.id.activity_toolbar_laser_image).image(imageIds.get(R.id.activity_toolbar_laser_image));
                        plus.id(R.id.activity_toolbar_laser_image).view().setTag(false);
                    } else {
                        plus.id(R.id.activity_toolbar_laser).visibility(View.GONE);
                        if (isLaserSelected) {
                            // Publishing the reset restores the laser icon and notifies any other
                            // ResetToolbarStatus subscribers that the laser mode is over.
                            iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
                        }
                    }
                }));
    }

    /**
     * Returns null before a view exists. Otherwise it returns the FrameLayout params set in the
     * constructor, which callers may change.
     */
    public FrameLayout.LayoutParams getParams() {
        if (view == null) {
            return null;
        } else {
            return (FrameLayout.LayoutParams) view.getLayoutParams();
        }
    }

    /**
     * Fills imageIds with each tool's unpressed drawable, which every restore uses. Tags start
     * false because the click handlers unbox them with a cast, and a missing tag would fail there.
     * The eraser has a drawable entry but no tag, since its handler never reads one.
     */
    private void init() {
        imageIds = new HashMap<>();
        imageIds.put(R.id.activity_toolbar_selector_image, R.drawable.selector_unpress);
        imageIds.put(R.id.activity_toolbar_brush_image, R.drawable.brush_unpress);
        imageIds.put(R.id.activity_toolbar_marker_image, R.drawable.marker_normal);
        imageIds.put(R.id.activity_toolbar_graph_image, R.drawable.ic_toolbar_line_normal);
        imageIds.put(R.id.activity_toolbar_laser_image, R.drawable.laser_unpress);
        imageIds.put(R.id.activity_toolbar_word_image, R.drawable.word_unpress);
        imageIds.put(R.id.activity_toolbar_eraser_image, R.drawable.erase_unpress);
        imageIds.put(R.id.activity_toolbar_courseware_image, R.drawable.courseware_unpress);
        imageIds.put(R.id.activity_toolbar_color_panel_image, R.drawable.ic_color_panel_red_1_unpress);
        plus.id(R.id.activity_toolbar_selector_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_brush_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_marker_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_graph_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_laser_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_word_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_color_panel_image).view().setTag(false);
        plus.id(R.id.activity_toolbar_courseware_image).view().setTag(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops the router subjects from calling back into views that have already
        // been destroyed.
        compositeDisposable.clear();
    }

    /**
     * With the bottom-docked layout the height is returned instead of the width. Before the
     * first layout pass both values are 0.
     */
    public int getViewWidth() {
        int width = 0;
        if (isBottomLayout) {
            width = view.getHeight();
        } else {
            width = view.getWidth();
        }
        return width;
    }

    /**
     * Left empty because the constructor creates and wires its own presenter.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {

    }

    /**
     * Passes the listener on to the root view, treating it as a DragLinearLayout.
     */
    public void setOnUpdateLayoutParamsListener(DragLinearLayout.OnUpdateLayoutParamsListener onUpdateLayoutParamsListener) {
        ((DragLinearLayout) view).setOnUpdateLayoutParamsListener(onUpdateLayoutParamsListener);
    }

    /**
     * Passes the status-bar height and padding on to the root DragLinearLayout.
     */
    public void setDragParam(int mStatusBarHeight, int padding) {
        ((DragLinearLayout) view).setDragParame(mStatusBarHeight, padding);
    }

    /**
     * These getters return the whole button containers, not their image views, so callers get the
     * full clickable area of each tool.
     */
    public View getGraphMenuView() {
        return plus.id(R.id.activity_toolbar_graph).view();
    }

    public View getDrawWithMenuView() {
        return plus.id(R.id.activity_toolbar_brush).view();
    }

    public View getMarkerDrawWithMenuView() {
        return plus.id(R.id.activity_toolbar_marker).view();
    }

    public View getDrawTextMenuView() {
        return plus.id(R.id.activity_toolbar_word).view();
    }

    public View getDrawColorMenuView() {
        return plus.id(R.id.activity_toolbar_color_panel).view();
    }

    /**
     * Shows or hides the PPT-auth element and the brush container independently. It leaves
     * lastImageId and the tags untouched, so a hidden tool keeps its selected state.
     */
    public void updateView(boolean isShowPptAuth, boolean isShowBrushContainer) {
        plus.id(R.id.toolbar_ppt_auth).visibility(isShowPptAuth ? View.VISIBLE : View.GONE);
        plus.id(R.id.brush_container).visibility(isShowBrushContainer ? View.VISIBLE : View.GONE);
    }
}

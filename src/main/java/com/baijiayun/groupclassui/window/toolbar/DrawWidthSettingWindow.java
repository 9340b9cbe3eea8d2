/*
 * Line-width picker with four steps shared by the pencil and the marker. Each mode has its own
 * width table (pencil 2, 4, 6, 8; marker 8, 12, 14, 24) and remembers its own last step. Switching
 * modes through update restores that mode's selection, republishes its width on DrawWidthChange
 * and resizes the four preview bars. A click selects one bar, records it for the current mode and
 * publishes the matching width. In one-on-one rooms on 4:3 screens the options form a horizontal
 * row; otherwise the popup gets right and top margins.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.livecore.context.LPConstants;

import java.util.Arrays;
import java.util.List;

/**
 * 画板 - 画笔宽度
 */
public class DrawWidthSettingWindow extends ToolbarBaseWindow {


    /**
     * Indexed by position in graphIdList, so both tables must keep four entries in the same order
     * as that list.
     */
    private final float[] pencilPaintSize = new float[]{2, 4, 6, 8};
    private final float[] markerPaintSize = new float[]{8, 12, 14, 24};
    private boolean showMarker;
    /**
     * Both modes start on the first step; these ids must be members of graphIdList, because update
     * looks up their index there.
     */
    private int lastGraphId = R.id.window_draw_width_1_image;
    private int lastMarkerGraphId = R.id.window_draw_width_1_image;
    private Context context;

    /**
     * Position in this list is the index into both width tables, so reordering it changes which
     * width each bar sends.
     */
    private List<Integer> graphIdList =
            Arrays.asList(R.id.window_draw_width_1_image,
                    R.id.window_draw_width_2_image,
                    R.id.window_draw_width_3_image,
                    R.id.window_draw_width_4_image);

    public DrawWidthSettingWindow(boolean isMarker, Context context) {
        super(context);
        showMarker = isMarker;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.window_draw_width_setting, null);
        plus = QueryPlus.with(view);
        // For one-on-one on 4:3, the inner container becomes a 44dp-high horizontal row and no
        // margins are set on the root view.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE && Utils.isAspectRatio_4_3(context)) {
            LinearLayout linearLayout = (LinearLayout) plus.id(R.id.ll_container).view();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 44));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DisplayUtils.dip2px(context, 45);
            // Pads start at 45dp and others at 0, plus 30 for students or 20 for others, e.g. a
            // teacher on a pad gets 65dp and a student on a phone 30dp.
            int topMargin = Utils.isPad(context) ? 45 : 0;
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                topMargin += 30;
                layoutParams.topMargin = DisplayUtils.dip2px(context, topMargin);
            } else {
                topMargin += 20;
                layoutParams.topMargin = DisplayUtils.dip2px(context, topMargin);
            }
            view.setLayoutParams(layoutParams);
        }
        init();
    }

    private void init() {

        // Running update first selects the remembered step and publishes its width, so building
        // the window already sends one DrawWidthChange.
        update(showMarker);
        // showMarker is read at click time, so this button sends 8 in marker mode and 2 in pencil
        // mode.
        plus.id(R.id.window_draw_width_1).clicked(view -> {
            updateSelectedState(R.id.window_draw_width_1_image);
            iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(showMarker ? markerPaintSize[0] : pencilPaintSize[0]);
        });
        plus.id(R.id.window_draw_width_2).clicked(view -> {
            updateSelectedState(R.id.window_draw_width_2_image);
            iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(showMarker ? markerPaintSize[1] : pencilPaintSize[1]);
        });

        plus.id(R.id.window_draw_width_3).clicked(view -> {
            updateSelectedState(R.id.window_draw_width_3_image);
            iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(showMarker ? markerPaintSize[2] : pencilPaintSize[2]);
        });

        plus.id(R.id.window_draw_width_4).clicked(view -> {
            updateSelectedState(R.id.window_draw_width_4_image);
            iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(showMarker ? markerPaintSize[3] : pencilPaintSize[3]);
        });


    }

    /**
     * Clears every bar so that exactly one stays selected. The id is stored only for the current
     * mode, leaving the other mode's choice untouched.
     */
    private void updateSelectedState(int graphId) {
        for (Integer item : graphIdList) {
            plus.id(item).view().setSelected(false);
        }
        if (showMarker) {
            lastMarkerGraphId = graphId;
        } else {
            lastGraphId = graphId;
        }
        plus.id(graphId).view().setSelected(true);
    }

    /**
     * Same clearing as updateSelectedState, but it reselects the stored id for the current mode
     * without changing it.
     */
    private void recoverSelectedState() {

        for (Integer item : graphIdList) {
            plus.id(item).view().setSelected(false);
        }

        if (showMarker) {
            plus.id(lastMarkerGraphId).view().setSelected(true);
        } else {
            plus.id(lastGraphId).view().setSelected(true);
        }
    }


    /**
     * @param isShowMarker 是否为马克笔模式
     */
    public void update(boolean isShowMarker) {
        // showMarker must be set before recoverSelectedState, which reads it to pick which stored
        // id to restore.
        this.showMarker = isShowMarker;

        recoverSelectedState();

        // Preview bars are 16dp wide for the marker and 32dp for the pencil. Their heights match
        // the width tables in dp, except the fourth marker bar, which is 16dp tall for a width of
        // 24.
        int markerLineWidth = DisplayUtils.dip2px(context, 16);
        int pencilLineWidth = DisplayUtils.dip2px(context, 32);


        if (isShowMarker) {
            // indexOf turns the stored id into a table index, e.g. a lastMarkerGraphId of the
            // third image gives index 2 and publishes 14. This happens on every call, even if the
            // mode did not change.
            iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(markerPaintSize[graphIdList.indexOf(lastMarkerGraphId)]);
            plus.id(R.id.window_draw_width_1_image).view().setLayoutParams(new LinearLayout.LayoutParams(markerLineWidth, DisplayUtils.dip2px(context, 8)));
            plus.id(R.id.window_draw_width_2_image).view().setLayoutParams(new LinearLayout.LayoutParams(markerLineWidth, DisplayUtils.dip2px(context, 12)));
            plus.id(R.id.window_draw_width_3_image).view().setLayoutParams(new LinearLayout.LayoutParams(markerLineWidth, DisplayUtils.dip2px(context, 14)));
            plus.id(R.id.window_draw_width_4_image).view().setLayoutParams(new LinearLayout.LayoutParams(markerLineWidth, DisplayUtils.dip2px(context, 16)));
        } else {
            // With the default lastGraphId of the first image, pencil mode publishes 2.
            iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(pencilPaintSize[graphIdList.indexOf(lastGraphId)]);
            plus.id(R.id.window_draw_width_1_image).view().setLayoutParams(new LinearLayout.LayoutParams(pencilLineWidth, DisplayUtils.dip2px(context, 4)));
            plus.id(R.id.window_draw_width_2_image).view().setLayoutParams(new LinearLayout.LayoutParams(pencilLineWidth, DisplayUtils.dip2px(context, 6)));
            plus.id(R.id.window_draw_width_3_image).view().setLayoutParams(new LinearLayout.LayoutParams(pencilLineWidth, DisplayUtils.dip2px(context, 8)));
            plus.id(R.id.window_draw_width_4_image).view().setLayoutParams(new LinearLayout.LayoutParams(pencilLineWidth, DisplayUtils.dip2px(context, 12)));
        }
    }


}

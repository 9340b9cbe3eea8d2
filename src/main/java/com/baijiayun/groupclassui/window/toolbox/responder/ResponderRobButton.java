/*
 * Round white-lettered button for students. setDefaultSize turns a dp diameter into a pixel size.
 * changeRobButtonStatus gives each state its text and a filled background whose corner radius is
 * half that size, which makes it a circle. changePositionRandom puts it at a random margin inside
 * a FrameLayout. setDefaultSize should run first, since both other calls read size, which is 0
 * until then.
 */
package com.baijiayun.groupclassui.window.toolbox.responder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.WindowViews;

import java.util.Random;

/** The students' round "抢" button of the responder, which jumps around until robbed. */
public class ResponderRobButton extends TextView {
    public enum RobButtonState {
        NORMAL, READY_TO_SUBMIT, ROBED, ROB_FAIL
    }

    private final Random random = new Random();
    /**
     * Diameter in pixels, used both for the background radius and for the bounds of the random
     * position.
     */
    private int size;

    public ResponderRobButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(18);
    }

    /** The button's diameter in dp. */
    public void setDefaultSize(int sizeDp) {
        size = DisplayUtils.dip2px(getContext(), sizeDp);
        setWidth(size);
        setHeight(size);
    }

    public void changeRobButtonStatus(RobButtonState state) {
        int color;
        switch (state) {
            case READY_TO_SUBMIT:
                setText("提交中");
                color = Color.GRAY;
                break;
            case ROBED:
                setText("抢到了");
                color = Color.rgb(0x4c, 0xaf, 0x50);
                break;
            case ROB_FAIL:
                setText("没抢到");
                color = Color.rgb(0x75, 0x75, 0x75);
                break;
            default:
                setText("抢");
                // Only NORMAL sets the button clickable; the other states leave clickability as it
                // was.
                setClickable(true);
                color = Color.rgb(0xff, 0x70, 0x43);
        }
        android.graphics.drawable.GradientDrawable d = WindowViews.rounded(getContext(), color);
        // Half the side gives a circle; e.g. a 120px button gets radius 60.
        d.setCornerRadius(size / 2f);
        setBackground(d);
    }

    /** Moves to a random spot inside the layer. */
    public void changePositionRandom(FrameLayout layer) {
        // Skips until the layer is both wider and taller than the button (before layout its size
        // is 0) and the button sits in a FrameLayout. This also keeps nextInt's bound positive.
        if (layer.getWidth() <= size || layer.getHeight() <= size || !(getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // A margin in [0, width − size) keeps the whole button inside; a 500px layer and a 100px
        // button give 0 to 399.
        lp.leftMargin = random.nextInt(layer.getWidth() - size);
        lp.topMargin = random.nextInt(layer.getHeight() - size);
        setLayoutParams(lp);
    }
}

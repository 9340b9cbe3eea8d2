/*
 * Layer that shows a blurred, half-black tinted backdrop with the courseware management window
 * filling the layer above it.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.widget.GaussianBlurView;
import com.baijiayun.groupclassui.window.coursewaremanage.CourseManageWindow;

public class CoursewareLayer extends BaseLayer {

    private CourseManageWindow courseManageWindow;

    public CoursewareLayer(Context context) {
        super(context);
    }

    public CoursewareLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursewareLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoursewareLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void init() {
        super.init();
        GaussianBlurView gaussianBlurView = new GaussianBlurView(getContext());
        gaussianBlurView.setOverlayColor(ActivityCompat.getColor(getContext(), R.color.interactive_class_half_black));
        gaussianBlurView.setBlurRadius(20);
        // Added without layout params, so FrameLayout's defaults make it match the parent in both
        // directions; it goes first so the window sits above it.
        addView(gaussianBlurView);
        addCoursewareWindow();
    }

    private void addCoursewareWindow() {
        // Creates the window only once per layer; it is added at MATCH_PARENT (-1) in both
        // directions.
        if (courseManageWindow == null)
            courseManageWindow = new CourseManageWindow(getContext());
        addWindow(courseManageWindow, new LayoutParams(-1, -1));
    }
}

/*
 * Holds the current drawing settings (shape colour, doodle and custom stroke widths, shape type,
 * edit mode and text size) and pushes every change to registered listeners. Each setter stores the
 * value, then calls the matching listener method on every listener in registration order, even
 * when the value is unchanged. sendTextConfirmed stores nothing and only relays the text and id.
 * Listeners stay in a plain list until they are unregistered or removeAllListener clears it.
 */
package com.baijiayun.groupclassui.container;

import com.baijiayun.livecore.context.LPConstants;

import java.util.ArrayList;
import java.util.List;

public class ShapePaint {
    private float mCustomStrokeWidth;
    private float mDoodleStrokeWidth;
    private int mShapeColor;
    /**
     * These are the defaults until the matching setter is called: text size 12, a straight-line
     * shape and the Normal edit mode.
     */
    private int mTextSize = 12;

    private LPConstants.ShapeType shapeType = LPConstants.ShapeType.StraightLine;
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;


    /**
     * Duplicates are allowed, so a listener registered twice gets each callback twice, and one
     * unregister removes only one entry. Listeners must not register or unregister from inside a
     * callback, because the setters walk this ArrayList with a for-each loop, which throws
     * ConcurrentModificationException on changes.
     */
    private List<IShapePaintListener> shapePaintListeners = new ArrayList<>();


    /**
     * No listener can be registered yet, so these calls only store the initial values and notify
     * nobody.
     */
    public ShapePaint(int shapeColor, float doodleStrokeWidth, float customStrokeWidth) {
        setCustomStrokeWidth(customStrokeWidth);
        setDoodleStrokeWidth(doodleStrokeWidth);
        setShapeColor(shapeColor);
    }

    public void setCustomStrokeWidth(float customStrokeWidth) {
        mCustomStrokeWidth = customStrokeWidth;

        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onShapeCustomStrokeWidthChange(customStrokeWidth);
        }
    }

    public void setShapeColor(int shapeColor) {
        mShapeColor = shapeColor;
        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onShapeColorChange(shapeColor);
        }
    }

    public void setDoodleStrokeWidth(float doodleStrokeWidth) {
        mDoodleStrokeWidth = doodleStrokeWidth;
        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onShapeDoodleStrokeWidthChange(doodleStrokeWidth);
        }
    }

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(LPConstants.ShapeType shapeType) {
        this.shapeType = shapeType;

        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onShapeTypeChange(shapeType);
        }

    }

    public void setPPtEditMode(LPConstants.PPTEditMode mode) {
        this.pptEditMode = mode;


        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onShapeEditModeChange(pptEditMode);
        }
    }

    public LPConstants.PPTEditMode getPPtEditMode() {
        return this.pptEditMode;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onShapeTextSizeChange(textSize);
        }
    }

    public void sendTextConfirmed(String text, String id) {
        for (IShapePaintListener shapePaintListener : shapePaintListeners) {
            shapePaintListener.onSendDrawTextConfirmed(text, id);
        }
    }

    public int getTextSize() {
        return this.mTextSize;
    }

    public float getCustomStrokeWidth() {
        return mCustomStrokeWidth;
    }

    public float getDoodleStrokeWidth() {
        return mDoodleStrokeWidth;
    }

    public int getShapeColor() {
        return mShapeColor;
    }

    public void registerShapePaintListener(IShapePaintListener shapePaintListener) {
        shapePaintListeners.add(shapePaintListener);
    }

    public void unregisterShapePaintListener(IShapePaintListener shapePaintListener) {
        shapePaintListeners.remove(shapePaintListener);
    }

    public void removeAllListener() {
        shapePaintListeners.clear();
    }


    /**
     * Each callback runs synchronously on the thread that called the setter and receives the new
     * value.
     */
    public interface IShapePaintListener {

        void onShapeCustomStrokeWidthChange(float strokeWidth);

        void onShapeDoodleStrokeWidthChange(float strokeWidth);

        void onShapeColorChange(int color);

        void onShapeTypeChange(LPConstants.ShapeType shapeType);

        void onShapeTextSizeChange(int textSize);

        void onShapeEditModeChange(LPConstants.PPTEditMode pptEditMode);

        void onSendDrawTextConfirmed(String text, String id);
    }
}

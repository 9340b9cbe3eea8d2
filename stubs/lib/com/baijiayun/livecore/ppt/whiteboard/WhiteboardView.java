package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the live SDK's drawing surface (vendor SDK not served by a registry): a plain
 * renderer of one page's shapes. In shape mode a touch draws the chosen shape, which goes to the
 * room and so to every member's copy of the page.
 */
public class WhiteboardView extends View {
    private ShapeStore store;
    private Disposable changes;
    private String docId = "0";
    private int page;
    private LPConstants.PPTEditMode editMode = LPConstants.PPTEditMode.Normal;
    private LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private int color = Color.RED;
    private float strokeWidth = 2, customStrokeWidth = 2;
    private int textSize = 14;
    private boolean touchEnable = true;
    private Shape drawing;
    private float tapX = 0.1f, tapY = 0.1f;
    private OnDoubleTapListener onDoubleTapListener;
    private OnShapeSelectedListener onShapeSelectedListener;

    /** Told of the picture a tap in select mode lands on. */
    public interface OnShapeSelectedListener {
        void onShapeSelected(Shape shape);
    }
    private final GestureDetector gestures;
    private final java.util.Set<String> loading = new java.util.HashSet<>();

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Shape text = textAt(e.getX() / getWidth(), e.getY() / getHeight());
                if (onDoubleTapListener != null) {
                    if (text != null) onDoubleTapListener.onDoubleTapOnShape(text);
                    else onDoubleTapListener.onDoubleTapConfirmed();
                }
                return true;
            }
        });
    }

    /** Draws the member's copy of the room's shapes, and sends new ones to the room. */
    public void attachLiveRoom(LiveRoom room) {
        store = room.getLPSDKContext().getShapeStore();
        if (changes != null) changes.dispose();
        changes = store.getObservableOfChange().subscribe(key -> postInvalidate());
        invalidate();
    }

    public void setDocInfo(String docId, int page) {
        this.docId = docId;
        this.page = page;
        drawing = null;
        invalidate();
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode) {
        editMode = mode;
    }

    public LPConstants.PPTEditMode getPPTEditMode() {
        return editMode;
    }

    public void setShapeType(LPConstants.ShapeType type) {
        shapeType = type;
    }

    public void setShapeColor(int color) {
        this.color = color;
    }

    public void setShapeStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setCustomShapeStrokeWidth(float width) {
        customStrokeWidth = width;
    }

    public void setPaintTextSize(int size) {
        textSize = size;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    /** The shapes on this page, bottom first (pictures by layer under the strokes). */
    public void setOnShapeSelectedListener(OnShapeSelectedListener listener) {
        onShapeSelectedListener = listener;
    }

    public List<Shape> getShapes() {
        if (store == null) return new ArrayList<>();
        List<Shape> shapes = store.getShapes(docId, page);
        List<Shape> ordered = new ArrayList<>();
        List<BitmapShape> pictures = new ArrayList<>();
        for (Shape s : shapes) {
            if (s instanceof BitmapShape) pictures.add((BitmapShape) s);
        }
        Collections.sort(pictures, (a, b) -> a.layer - b.layer);
        ordered.addAll(pictures);
        for (Shape s : shapes) {
            if (!(s instanceof BitmapShape)) ordered.add(s);
        }
        return ordered;
    }

    public List<Shape> getBitmapShapes() {
        List<Shape> list = new ArrayList<>();
        for (Shape s : getShapes()) {
            if (s instanceof BitmapShape) list.add(s);
        }
        return list;
    }

    private Shape newShape(Shape shape) {
        shape.id = UUID.randomUUID().toString();
        shape.docId = docId;
        shape.page = page;
        shape.color = color;
        return shape;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (store != null && touchEnable && editMode == LPConstants.PPTEditMode.SelectMode
                && event.getActionMasked() == MotionEvent.ACTION_DOWN && onShapeSelectedListener != null) {
            List<Shape> pictures = getBitmapShapes();
            for (int i = pictures.size() - 1; i >= 0; i--) {
                BitmapShape p = (BitmapShape) pictures.get(i);
                float left = p.points.get(0) * getWidth(), top = p.points.get(1) * getHeight();
                if (event.getX() >= left && event.getX() <= left + p.getWidth() * p.scale
                        && event.getY() >= top && event.getY() <= top + p.getHeight() * p.scale) {
                    onShapeSelectedListener.onShapeSelected(p);
                    return true;
                }
            }
        }
        if (store == null || !touchEnable || editMode != LPConstants.PPTEditMode.ShapeMode || getWidth() == 0) {
            gestures.onTouchEvent(event);
            return false;
        }
        gestures.onTouchEvent(event);
        float x = event.getX() / getWidth(), y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapX = x;
                tapY = y;
                if (shapeType == LPConstants.ShapeType.Text || shapeType == LPConstants.ShapeType.Laser) return true;
                drawing = newShape(new Shape());
                drawing.type = shapeType;
                boolean doodle = shapeType == LPConstants.ShapeType.Doodle || shapeType == LPConstants.ShapeType.MarkerDoodle;
                drawing.strokeWidth = doodle ? strokeWidth : customStrokeWidth;
                drawing.addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing == null) return true;
                if (drawing.type != LPConstants.ShapeType.Doodle && drawing.type != LPConstants.ShapeType.MarkerDoodle && drawing.points.size() > 2) {
                    drawing.points.subList(2, drawing.points.size()).clear();
                }
                drawing.addPoint(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (drawing != null && drawing.points.size() >= 4) store.add(drawing);
                drawing = null;
                break;
        }
        return true;
    }

    private TextShape textAt(float x, float y) {
        for (Shape s : getShapes()) {
            if (s instanceof TextShape && s.points.size() >= 2
                    && Math.abs(s.points.get(0) - x) < 0.2f && Math.abs(s.points.get(1) - y) < 0.1f) {
                return (TextShape) s;
            }
        }
        return null;
    }

    /**
     * Writes a text where the page was last touched, or changes the text that read
     * {@code originText} on this page.
     */
    public void sendDrawTextConfirmed(String newText, String originText) {
        if (store == null) return;
        TextShape text = null;
        for (Shape s : getShapes()) {
            if (s instanceof TextShape && originText != null && originText.equals(((TextShape) s).getText())) text = (TextShape) s;
        }
        if (text == null) {
            if (newText == null || newText.isEmpty()) return;
            text = (TextShape) newShape(new TextShape());
            text.addPoint(tapX, tapY);
        }
        text.textSize = textSize;
        text.setText(newText);
        store.add(text);
    }

    /** Puts a picture on the page, near its top left corner. */
    public void sendBitmapShape(LPUploadDocModel model) {
        if (store == null) return;
        BitmapShape shape = (BitmapShape) newShape(new BitmapShape(null, getBitmapShapes().size()));
        shape.setUrl(model.url);
        shape.setWidth(model.width);
        shape.setHeight(model.height);
        shape.addPoint(0.05f, 0.05f);
        store.add(shape);
    }

    /**
     * Moves a picture among the others: 0 one layer up, 1 one layer down, 2 to the top, 3 to the
     * bottom.
     */
    public void switchBitmapLayer(String id, int command) {
        List<Shape> pictures = getBitmapShapes();
        for (int i = 0; i < pictures.size(); i++) {
            if (!pictures.get(i).id.equals(id)) continue;
            Shape picture = pictures.remove(i);
            int to = command == 0 ? i + 1 : command == 1 ? i - 1 : command == 2 ? pictures.size() : 0;
            pictures.add(Math.max(0, Math.min(pictures.size(), to)), picture);
            for (int layer = 0; layer < pictures.size(); layer++) {
                BitmapShape shape = (BitmapShape) pictures.get(layer);
                if (shape.layer != layer || shape == picture) {
                    shape.layer = layer;
                    store.add(shape);
                }
            }
            return;
        }
    }

    public void scaleBitmapShape(String id, float scale) {
        for (Shape s : getBitmapShapes()) {
            if (s.id.equals(id)) {
                ((BitmapShape) s).scale = scale;
                store.add(s);
            }
        }
    }

    public void eraseShapes() {
        if (store != null) store.delete(docId, page, null);
    }

    public void eraseShape(String id) {
        if (store != null) store.delete(docId, page, id);
    }

    /** Redraws, so an unfinished text's outline goes. */
    public void invalidateTextBoundary() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Shape s : getShapes()) {
            if (s instanceof BitmapShape && ((BitmapShape) s).bitmap == null) load((BitmapShape) s);
            s.draw(canvas, getWidth(), getHeight());
        }
        if (drawing != null) drawing.draw(canvas, getWidth(), getHeight());
    }

    private void load(BitmapShape shape) {
        if (shape.getUrl() == null || !loading.add(shape.id)) return;
        Glide.with(getContext().getApplicationContext()).asBitmap().load(shape.getUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                shape.bitmap = resource;
                invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void destroy() {
        if (changes != null) changes.dispose();
        changes = null;
    }
}

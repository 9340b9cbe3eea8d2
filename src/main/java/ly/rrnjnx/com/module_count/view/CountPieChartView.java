/*
 * Draws a ring chart onto the canvas with one arc per PieEntry given to setValus. Each arc's angle
 * is its value's share of the total, with negative values counted as zero. Arcs run clockwise from
 * the top, and their colours cycle through a fixed table. Text may be drawn in the hole and, when
 * setLad(true), a legend row along the bottom. The setters only store their value and invalidate,
 * so all geometry is worked out again in each onDraw from the current view size.
 */
package ly.rrnjnx.com.module_count.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart of the statistics: one slice per PieEntry in proportion to its value (the first
 * blue, the second grey), the centre text in the hole, and with setLad(true) a legend line under
 * the ring naming each slice with its share.
 */
public class CountPieChartView extends View {
    /**
     * Colours are picked by entry index modulo 4, so a fifth entry reuses the first colour; index
     * 1 also paints the empty ring when the total is zero.
     */
    private static final int[] COLORS = {0xFF2F80ED, 0xFFDDDDDD, 0xFF43A047, 0xFFE53935};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<PieEntry> entries = new ArrayList<>();
    private CharSequence centerText;
    private boolean lad;

    public CountPieChartView(Context context) {
        this(context, null);
    }

    public CountPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValus(List<PieEntry> entries) {
        this.entries = entries;
        invalidate();
    }

    /** Whether the legend is drawn. */
    public void setLad(boolean lad) {
        this.lad = lad;
        invalidate();
    }

    public void setCenterSpannableText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // When the legend is shown, 24dp at the bottom is kept out of the ring's square.
        float legend = lad ? 24 * density : 0;
        // The ring's outer diameter is the smaller of the width and the height left above the
        // legend; for example 1080x800 px at density 3 gives min(1080, 800 - 72) = 728.
        float size = Math.min(getWidth(), getHeight() - legend);
        if (size <= 0) return;
        // The stroke is 16% of the diameter, so for 728 it is about 116.5 px.
        float ring = size * 0.16f;
        // A stroke is centred on its arc path, so the oval is inset by half the stroke to keep the
        // ring's outer edge inside the square; the square is centred horizontally and sits at the
        // top. With 1080, 728 and 116.48 the oval is 234.24, 58.24, 845.76, 669.76.
        oval.set((getWidth() - size) / 2 + ring / 2, ring / 2, (getWidth() + size) / 2 - ring / 2, size - ring / 2);
        float total = 0;
        // Clamping here and again per slice stops a negative value from shrinking the total or
        // drawing a backwards arc.
        for (PieEntry e : entries) total += Math.max(0, e.getValue());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        // In Canvas angles, -90 degrees is 12 o'clock.
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            // For values 3 and 1 the total is 4, so the sweeps are 270 and 90; a zero total gives
            // zero sweeps rather than a division by zero.
            float sweep = total == 0 ? 0 : 360 * Math.max(0, entries.get(i).getValue()) / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
        // With an empty list or all values at or below zero, a full grey ring is drawn instead of
        // nothing.
        if (total == 0) {
            paint.setColor(COLORS[1]);
            canvas.drawArc(oval, 0, 360, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (centerText != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(size / 6);
            // The text is drawn as one line at a sixth of the diameter, and a third of the text
            // size is added to the baseline so the text sits near the ring's vertical middle.
            canvas.drawText(centerText.toString(), getWidth() / 2f, size / 2 + paint.getTextSize() / 3, paint);
        }
        if (lad) {
            paint.setTextSize(13 * density);
            paint.setTextAlign(Paint.Align.LEFT);
            // The width is split into equal columns, one per entry; max(1, …) keeps the step
            // finite when there are no entries.
            float step = getWidth() / (float) Math.max(1, entries.size());
            for (int i = 0; i < entries.size(); i++) {
                // Shares are rounded when drawn, so 3 and 1 show as 75% and 25%, and the
                // percentages of three equal parts can add up to 99.
                float share = total == 0 ? 0 : 100 * Math.max(0, entries.get(i).getValue()) / total;
                float x = step * i + step / 2;
                paint.setColor(COLORS[i % COLORS.length]);
                // A 10dp colour swatch sits between 50dp and 40dp left of the column centre, and
                // its label starts 34dp left of that centre, on the same bottom baseline.
                canvas.drawRect(x - 50 * density, getHeight() - 16 * density, x - 40 * density, getHeight() - 6 * density, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(entries.get(i).getLabel() + " " + Math.round(share) + "%", x - 34 * density, getHeight() - 6 * density, paint);
            }
        }
    }
}

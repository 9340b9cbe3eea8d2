/*
 * Disables the button when started and rewrites its text each second with the seconds left. When
 * the time is up it re-enables the button and shows its first text again. The end time is kept on
 * the uptime clock, and a Runnable posted to a main-looper Handler reschedules itself until that
 * time.
 */
package com.wb.baselib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get SMS code" button: once started it counts down (e.g. "59秒后重新获取") and can't be
 * tapped until the time is up, then shows its first text again.
 */
public class TimeButton extends Button {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String textBefore = "获取验证码";
    private String textAfter = "秒后重新获取";
    private long length = 60 * 1000L;
    private long end;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = end - android.os.SystemClock.uptimeMillis();
            if (left <= 0) {
                setText(textBefore);
                setEnabled(true);
                return;
            }
            // Seconds are rounded up, so 59,001 ms left shows 60 and 1 ms left shows 1. The next
            // tick waits at most a second, and only the remainder when less is left.
            setText((left + 999) / 1000 + textAfter);
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextBefore(String text) {
        textBefore = text;
        return this;
    }

    public TimeButton setTextAfter(String text) {
        textAfter = text;
        return this;
    }

    public TimeButton setLenght(long millis) {
        length = millis;
        return this;
    }

    /** Starts the countdown. */
    public void setIsStarTime() {
        end = android.os.SystemClock.uptimeMillis() + length;
        setEnabled(false);
        // Dropping a pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window, so a detached button is no longer
        // updated.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}

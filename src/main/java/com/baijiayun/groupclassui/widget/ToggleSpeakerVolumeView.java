/*
 * Wraps a SeekBar that runs from zero to the media stream's maximum volume and starts at the
 * current volume. Only changes dragged by the user set the stream volume and then reach the
 * listener, which is told 0 as the minimum and the bar's max as the maximum.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/** A slider for the device's media volume; every change is set and reported to the listener. */
public class ToggleSpeakerVolumeView extends FrameLayout {
    public interface OnVolumeChangeListener {
        void onVolumeChange(int volume, int min, int max);
    }

    private final AudioManager audioManager;
    private OnVolumeChangeListener listener;

    public ToggleSpeakerVolumeView(Context context) {
        this(context, null);
    }

    public ToggleSpeakerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The audio service is fetched once and serves both the initial range and every later
        // change.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set from code rather than by a drag leaves both the volume and the
                // listener untouched.
                if (!fromUser) return;
                // Flags of 0 change the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (listener != null) listener.onVolumeChange(progress, 0, bar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }
}

package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;

/**
 * The layer of the video windows on the board. While a shared media file plays sound only, a
 * music sign shows in its corner.
 */
public class VideoLayer extends BaseLayer {
    private ImageView musicIcon;

    public VideoLayer(Context context) {
        super(context);
    }

    public void showMusicPlayIcon() {
        if (musicIcon == null) {
            musicIcon = new ImageView(getContext());
            musicIcon.setImageResource(R.drawable.ic_interactive_music_play);
        }
        if (musicIcon.getParent() == null) {
            int size = DisplayUtils.dip2px(getContext(), 40);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.END | Gravity.TOP;
            addView(musicIcon, lp);
        }
    }

    public void hideMusicPlayIcon() {
        if (musicIcon != null && musicIcon.getParent() != null) removeView(musicIcon);
    }
}

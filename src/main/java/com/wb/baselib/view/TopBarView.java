package com.wb.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wb.baselib.R;

/**
 * A screen's title bar: a back arrow on the left (backImg), the title in the middle (title), and
 * on the right either a text button (right_tv) or an image button (right_img).
 */
public class TopBarView extends RelativeLayout {
    private final ImageView back;
    private final TextView title;
    private final TextView rightText;
    private final ImageView rightImage;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_top_bar, this, true);
        back = findViewById(R.id.backImg);
        title = findViewById(R.id.title);
        rightText = findViewById(R.id.right_tv);
        rightImage = findViewById(R.id.right_img);
    }

    /** Only a title (a main tab). */
    public void showTitle(String text) {
        title.setText(text);
        back.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(GONE);
    }

    /** Back arrow and title. */
    public void showLBackATitle(OnClickListener onBack, String text) {
        title.setText(text);
        back.setVisibility(VISIBLE);
        back.setOnClickListener(onBack);
    }

    /** Back arrow, title and a text button on the right. */
    public void showRMore(String text, String right, OnClickListener onBack, OnClickListener onRight) {
        showLBackATitle(onBack, text);
        showRightText(right, onRight);
    }

    /** Title and a text button on the right, no back arrow. */
    public void showRNoBMore(String text, String right, OnClickListener onRight) {
        title.setText(text);
        back.setVisibility(GONE);
        showRightText(right, onRight);
    }

    /** Title and an image button on the right; the left side stays as it is. */
    public void showRNoTMore(String text, int rightImageRes, OnClickListener onRight) {
        title.setText(text);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(rightImageRes);
        rightImage.setOnClickListener(onRight);
    }

    private void showRightText(String right, View.OnClickListener onRight) {
        rightImage.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightText.setText(right);
        rightText.setOnClickListener(onRight);
    }
}

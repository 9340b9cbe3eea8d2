package cn.droidlover.xrichtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRichText (not served by a registry): a TextView showing HTML. Each picture is a
 * grey box laid out by the style the callback's onFix gives it (no picture is fetched); taps on
 * links and pictures go to the callback.
 */
public class XRichText extends TextView {
    public enum Style {LEFT, CENTER, RIGHT}

    public interface Callback {
        boolean onLinkClick(String url);

        void onFix(ImageHolder holder);

        void onImageClick(List<String> urlList, int position);
    }

    /** How a picture of the text is laid out. */
    public static class ImageHolder {
        private Style style = Style.CENTER;

        public void setStyle(Style style) {
            this.style = style;
        }
    }

    private Callback callback;

    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void text(String html) {
        final List<String> urls = new ArrayList<>();
        final List<ImageHolder> holders = new ArrayList<>();
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, source -> {
            ImageHolder holder = new ImageHolder();
            urls.add(source);
            holders.add(holder);
            if (callback != null) callback.onFix(holder);
            // Every picture becomes this same grey box, as wide as half the wider of the view and
            // the screen and half as tall as it is wide. For example, a view not yet laid out
            // (width 0) on a 1080-pixel screen gets a 540 by 270 box. The library instead loads
            // the picture from its source and sizes it by the loaded image.
            Drawable box = new ColorDrawable(Color.LTGRAY);
            int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels) / 2;
            box.setBounds(0, 0, width, width / 2);
            return box;
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            int start = text.getSpanStart(images[i]);
            int end = text.getSpanEnd(images[i]);
            Style style = i < holders.size() ? holders.get(i).style : Style.CENTER;
            Layout.Alignment align = style == Style.LEFT ? Layout.Alignment.ALIGN_NORMAL
                    : style == Style.RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
            text.setSpan(new AlignmentSpan.Standard(align), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) callback.onImageClick(urls, position);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            text.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (callback == null || !callback.onLinkClick(getURL())) super.onClick(widget);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}

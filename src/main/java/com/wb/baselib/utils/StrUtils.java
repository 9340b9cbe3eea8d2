package com.wb.baselib.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** A text with one part of it in a colour, e.g. the agreement link in "已阅读并同意《用户协议》". */
public class StrUtils {
    private final Context context;
    private final String text;
    private final String part;
    private final int colorRes;
    private SpannableStringBuilder result;

    public StrUtils(Context context, String text, String part, int colorRes) {
        this.context = context;
        this.text = text;
        this.part = part;
        this.colorRes = colorRes;
    }

    /** Colours the first occurrence of the part; a text without it stays plain. */
    public StrUtils fillColor() {
        result = new SpannableStringBuilder(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}

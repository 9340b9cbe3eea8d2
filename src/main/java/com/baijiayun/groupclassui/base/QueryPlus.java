package com.baijiayun.groupclassui.base;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

/**
 * A small view query: {@code with(root).id(R.id.x)} picks a view under the root, and the calls
 * that follow act on it and return the query, so they chain.
 */
public class QueryPlus {
    private final View root;
    private View view;

    private QueryPlus(View root) {
        this.root = root;
        this.view = root;
    }

    public static QueryPlus with(View root) {
        return new QueryPlus(root);
    }

    public QueryPlus id(int id) {
        view = root.findViewById(id);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) view;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    /** The picked view's clicks. */
    public Observable<Object> clicks() {
        return RxView.clicks(view);
    }

    public QueryPlus visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public QueryPlus visible() {
        return visibility(View.VISIBLE);
    }

    public QueryPlus invisible() {
        return visibility(View.INVISIBLE);
    }

    public QueryPlus gone() {
        return visibility(View.GONE);
    }

    /** Sets the picked view's text; a view that shows no text (an icon) is left as it is. */
    public QueryPlus text(CharSequence text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    public QueryPlus text(int resId) {
        ((TextView) view).setText(resId);
        return this;
    }

    /** Colours the picked text with a colour resource. */
    public QueryPlus textColor(int colorResId) {
        ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorResId));
        return this;
    }

    public QueryPlus image(int resId) {
        ((ImageView) view).setImageResource(resId);
        return this;
    }
}

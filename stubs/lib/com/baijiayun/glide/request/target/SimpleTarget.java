package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

import com.baijiayun.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Stand-in for the bundled Glide's simple target (see com.baijiayun.glide.Glide): a served Glide
 * target that hands the loaded resource on to {@link #onResourceReady(Object, Transition)}.
 */
public abstract class SimpleTarget<Z> extends CustomTarget<Z> {

    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    @Override
    public final void onResourceReady(Z resource, com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        onResourceReady(resource, (Transition<? super Z>) null);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}

package com.baijiayun.glide.request.transition;

/** Stand-in for the bundled Glide's transition (see com.baijiayun.glide.Glide): the served one. */
public interface Transition<R> extends com.bumptech.glide.request.transition.Transition<R> {
}

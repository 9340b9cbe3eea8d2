package com.youth.banner.listener;

/** Stand-in for the youth Banner 1.4 API (not served by a registry): a tap on a page, counted from 1. */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}

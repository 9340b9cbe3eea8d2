package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for FinestWebView (not served by a registry): the builder collects the page's style and
 * show(url) opens FinestWebViewActivity on that url.
 */
public class FinestWebView {

    public static class Builder {
        private final Context context;
        private final Intent intent;
        private int[] animations;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, FinestWebViewActivity.class);
        }

        public Builder titleDefault(String title) {
            intent.putExtra("titleDefault", title);
            return this;
        }

        public Builder updateTitleFromHtml(boolean update) {
            intent.putExtra("updateTitleFromHtml", update);
            return this;
        }

        public Builder toolbarScrollFlags(int flags) {
            // The flags are dropped, so the toolbar never scrolls away with the page as the
            // library's can.
            return this;
        }

        public Builder iconDefaultColorRes(int color) {
            intent.putExtra("iconColor", color);
            return this;
        }

        public Builder showIconMenu(boolean show) {
            // Ignored, so no menu icon is ever shown, whereas the library shows its menu when this
            // is true.
            return this;
        }

        public Builder titleSizeRes(int dimen) {
            intent.putExtra("titleSize", dimen);
            return this;
        }

        public Builder webViewJavaScriptEnabled(boolean enabled) {
            intent.putExtra("javaScript", enabled);
            return this;
        }

        public Builder progressBarHeight(int height) {
            intent.putExtra("progressHeight", height);
            return this;
        }

        public Builder progressBarColorRes(int color) {
            intent.putExtra("progressColor", color);
            return this;
        }

        public Builder titleColorRes(int color) {
            intent.putExtra("titleColor", color);
            return this;
        }

        public Builder toolbarColorRes(int color) {
            intent.putExtra("toolbarColor", color);
            return this;
        }

        public Builder statusBarColorRes(int color) {
            intent.putExtra("statusBarColor", color);
            return this;
        }

        public Builder backPressToClose(boolean close) {
            intent.putExtra("backPressToClose", close);
            return this;
        }

        public Builder setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
            animations = new int[]{enter, exit, popEnter, popExit};
            intent.putExtra("closeAnimations", new int[]{popEnter, popExit});
            return this;
        }

        public Builder showUrl(boolean show) {
            // The flag is stored, but the screen here never shows the url under the title as the
            // library does.
            intent.putExtra("showUrl", show);
            return this;
        }

        public void show(String url) {
            Intent start = new Intent(intent).putExtra("url", url);
            if (!(context instanceof Activity)) start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
            if (animations != null && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(animations[0], animations[1]);
            }
        }
    }
}

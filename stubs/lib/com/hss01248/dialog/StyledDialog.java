package com.hss01248.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Stand-in for hss01248 StyledDialog (not served by a registry): alert, choice, bottom-list and
 * loading dialogs built on the framework AlertDialog over the activity in front. init(context)
 * starts following the app's activities, as the library needs.
 */
public class StyledDialog {
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static Dialog loading;

    public static void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) top = new WeakReference<>(null);
            }
        });
    }

    public static ConfigBean buildMdAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new ConfigBean(title, msg, listener, null, null, -1, null);
    }

    /**
     * Built as the same plain framework alert as buildMdAlert here, whereas the library draws this
     * one in its own iOS-like layout.
     */
    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new ConfigBean(title, msg, listener, null, null, -1, null);
    }

    public static ConfigBean buildMdSingleChoose(CharSequence title, int checked, CharSequence[] words, MyItemDialogListener listener) {
        return new ConfigBean(title, null, null, listener, words, checked, null);
    }

    public static ConfigBean buildIosSingleChoose(List<? extends CharSequence> words, MyItemDialogListener listener) {
        return new ConfigBean(null, null, null, listener, words.toArray(new CharSequence[0]), -1, null);
    }

    /**
     * Shown as a centred framework list dialog with bottomTxt as its negative button, not as the
     * library's sheet pinned to the bottom of the screen.
     */
    public static ConfigBean buildBottomItemDialog(List<? extends CharSequence> words, CharSequence bottomTxt, MyItemDialogListener listener) {
        return new ConfigBean(null, null, null, listener, words.toArray(new CharSequence[0]), -1, bottomTxt);
    }

    /** A loading dialog; one at a time, closed by dismissLoading. */
    public static ConfigBean buildLoading(CharSequence msg) {
        return new ConfigBean(null, msg, null, null, null, -2, null);
    }

    public static void dismissLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        loading = null;
    }

    /** One dialog being built: its texts, buttons and listeners. */
    public static class ConfigBean {
        private final CharSequence title;
        private final CharSequence msg;
        private final MyDialogListener listener;
        private final MyItemDialogListener itemListener;
        private final CharSequence[] words;
        private final int checked;
        private CharSequence bottomTxt;
        private CharSequence[] buttons = {"确定", "取消"};
        private boolean backCancel = true;
        private boolean outsideCancel = true;

        ConfigBean(CharSequence title, CharSequence msg, MyDialogListener listener, MyItemDialogListener itemListener,
                   CharSequence[] words, int checked, CharSequence bottomTxt) {
            this.title = title;
            this.msg = msg;
            this.listener = listener;
            this.itemListener = itemListener;
            this.words = words;
            this.checked = checked;
            this.bottomTxt = bottomTxt;
        }

        public ConfigBean setCancelable(boolean backCancel, boolean outsideCancel) {
            this.backCancel = backCancel;
            this.outsideCancel = outsideCancel;
            return this;
        }

        public ConfigBean setBtnText(CharSequence... texts) {
            buttons = texts;
            return this;
        }

        public Dialog show() {
            Activity activity = top.get();
            if (activity == null || activity.isFinishing()) return null;
            Dialog dialog;
            if (checked == -2) {
                dismissLoading();
                ProgressDialog progress = new ProgressDialog(activity);
                progress.setMessage(msg);
                dialog = loading = progress;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (title != null && title.length() > 0) builder.setTitle(title);
                if (words != null) {
                    if (checked >= -1 && bottomTxt == null && title != null) {
                        builder.setSingleChoiceItems(words, checked, (d, which) -> {
                            d.dismiss();
                            itemListener.onItemClick(words[which], which);
                        });
                    } else {
                        builder.setItems(words, (d, which) -> itemListener.onItemClick(words[which], which));
                    }
                    builder.setNegativeButton(bottomTxt != null ? bottomTxt : "取消", null);
                } else {
                    builder.setMessage(msg);
                    if (buttons.length > 0) builder.setPositiveButton(buttons[0], (d, w) -> listener.onFirst());
                    if (buttons.length > 1) builder.setNegativeButton(buttons[1], (d, w) -> listener.onSecond());
                }
                dialog = builder.create();
            }
            dialog.setCancelable(backCancel);
            dialog.setCanceledOnTouchOutside(outsideCancel);
            dialog.show();
            return dialog;
        }
    }
}

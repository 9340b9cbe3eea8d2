package com.hss01248.dialog.interfaces;

/** Stand-in for hss01248 StyledDialog (not served by a registry): the buttons of an alert. */
public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();
}

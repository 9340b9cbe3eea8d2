package com.hss01248.dialog.interfaces;

/** Stand-in for hss01248 StyledDialog (not served by a registry): a row picked in a list dialog. */
public abstract class MyItemDialogListener {
    public abstract void onItemClick(CharSequence text, int position);
}

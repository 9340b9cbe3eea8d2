package com.wb.baselib.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hss01248.dialog.StyledDialog;

/**
 * Base of the app's fragments: toasts, the loading dialog, and the page to show for fragments that
 * hold pages of their own (setCurrentFragment).
 */
public abstract class BaseFragment extends Fragment {
    /** The page asked for last; a fragment whose pages aren't built yet shows it when they are. */
    protected int currentIndex;

    public void setCurrentFragment(int index) {
        currentIndex = index;
    }

    public void setCurrentFragment(int firstIndex, int secondIndex) {
        currentIndex = firstIndex;
    }

    public void showMsg(String msg) {
        if (getContext() != null) Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadDiaLog(String msg) {
        StyledDialog.buildLoading(msg).show();
    }

    public void hidLoadDiaLog() {
        StyledDialog.dismissLoading();
    }
}

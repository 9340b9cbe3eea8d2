package com.wb.baselib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wb.baselib.base.BaseFragment;

/**
 * A fragment whose content is made when it is first shown: onCreateViewLazy runs at once for a
 * fragment that is not lazy or is visible, else when a pager makes it visible. onResumeLazy runs
 * on each resume once the content is made.
 */
public abstract class LazyFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout root;
    private LayoutInflater inflater;
    private Bundle savedState;
    private boolean isInit;

    /** Lazy fragments wait until they are visible. */
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        if (!isLazyFragment() || getUserVisibleHint()) init();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && root != null) {
            init();
            if (isResumed()) onResumeLazy();
        }
    }

    private void init() {
        isInit = true;
        onCreateViewLazy(savedState);
        setCurrentFragment(currentIndex);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) onResumeLazy();
    }

    @Override
    public void onDestroyView() {
        if (isInit) onDestroyViewLazy();
        isInit = false;
        root = null;
        super.onDestroyView();
    }

    public void setContentView(int layoutId) {
        root.removeAllViews();
        inflater.inflate(layoutId, root, true);
    }

    public void setContentView(View view) {
        root.removeAllViews();
        root.addView(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) root.findViewById(id);
    }
}

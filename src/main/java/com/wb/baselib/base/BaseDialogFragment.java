/*
 * Base dialog fragment that keeps its inflated root view across view recreations and exposes the
 * host activity as a BaseFragmentActivity; subclasses only supply the layout through
 * initFragmentView.
 */
package com.wb.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

//Activity Fragment 的基类
public abstract class BaseDialogFragment extends DialogFragment {


    //布局视图
    protected View fragmentRoot;

    //activity 替换的 API
    protected BaseFragmentActivity baseA;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast is unconditional, so hosting this fragment in an activity that is not a
        // BaseFragmentActivity throws ClassCastException.
        baseA = (BaseFragmentActivity) getActivity();

    }

    /**
     * 设置布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //这里是Fragment 复用的对应的布局视图
        if (null == fragmentRoot){
            // Inflated only the first time; later onCreateView calls reuse the same view.
            fragmentRoot = initFragmentView(inflater,container,savedInstanceState);
        }
        //将这一局视图从"之前" 的父容器里面删除
        if (null!=fragmentRoot){
            ViewGroup parent =  (ViewGroup) fragmentRoot.getParent();
            if (null!=parent){
                // A reused root that is still attached cannot be returned again, so its old parent
                // is emptied; this removes every child of that parent, not only the root.
                parent.removeAllViews();
            }
        }else{
            // If the subclass returned null, the default DialogFragment view is used instead.
            fragmentRoot = super.onCreateView(inflater,container,savedInstanceState);
        }
        return fragmentRoot;
    }

    /**
     * 初始化视图
     */
    public abstract View initFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

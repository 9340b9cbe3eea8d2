package com.baijiayun.livecore.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the live SDK's list-click helper (vendor SDK not served by a registry): a click on
 * any row of the list reaches one listener with the row's position.
 */
public class LPRecyclerItemClickSupport {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private static final Map<RecyclerView, LPRecyclerItemClickSupport> SUPPORTS = new WeakHashMap<>();
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;
    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(v -> {
                        int position = recyclerView.getChildAdapterPosition(v);
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener.onItemClicked(recyclerView, position, v);
                        }
                    });
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private LPRecyclerItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static LPRecyclerItemClickSupport addTo(RecyclerView view) {
        LPRecyclerItemClickSupport support = SUPPORTS.get(view);
        if (support == null) {
            support = new LPRecyclerItemClickSupport(view);
            SUPPORTS.put(view, support);
        }
        return support;
    }

    public static void removeFrom(RecyclerView view) {
        LPRecyclerItemClickSupport support = SUPPORTS.remove(view);
        if (support != null) view.removeOnChildAttachStateChangeListener(support.attachListener);
    }

    public LPRecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}

package com.welrevo.mvpbase.presentation;

import android.view.View;

/**
 * Click on an item of a BaseRecyclerAdapter.
 */
public interface AdapterItemListener<T> {

    /**
     * item is the data bound at position, and viewId and view identify the view that was clicked.
     */
    void onItemClickListener(T item, int position, int viewId, View view);
}

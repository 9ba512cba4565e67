/*
 * Caches the item view's children by id, so repeated binds skip the findViewById tree walk. The
 * typed overload casts the cached view for the caller.
 */
package com.welrevo.mvpbase.presentation;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that looks up the item's views by id once and keeps them.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id is stored as null and read back as a miss, so it is searched again on every
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public <T extends View> T getView(int id, Class<T> type) {
        return type.cast(getView(id));
    }
}

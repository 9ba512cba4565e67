package com.welrevo.mvpbase.presentation;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind SimpleViewHolders.
 * setDatas doesn't notify: callers do.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder> {

    protected AdapterItemListener<T> adapterItemListener;

    private List<T> datas;

    public T getItem(int position) {
        // Throws when the list is null or position is out of range.
        return datas.get(position);
    }

    public void setDatas(List<T> datas) {
        // The list is kept by reference, not copied; changes made to it show up once the caller
        // notifies.
        this.datas = datas;
    }

    public void setAdapterItemListener(AdapterItemListener<T> adapterItemListener) {
        this.adapterItemListener = adapterItemListener;
    }

    public boolean hasItemListener() {
        return adapterItemListener != null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }
}

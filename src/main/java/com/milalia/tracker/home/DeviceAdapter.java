/*
 * Adapts a list of Device items to a RecyclerView, showing each as a DeviceCardView filled by
 * initData and opening that device's detail screen when its card is tapped.
 */
package com.milalia.tracker.home;

import android.view.View;
import android.view.ViewGroup;

import com.milalia.tracker.Navigator;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.device.DeviceCardView;
import com.welrevo.mvpbase.presentation.BaseRecyclerAdapter;
import com.welrevo.mvpbase.presentation.SimpleViewHolder;

class DeviceAdapter extends BaseRecyclerAdapter<Device> {

    /**
     * 返回加载item的对应的ViewHolder
     */
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(new DeviceCardView(parent.getContext()));
    }

    /**
     * 将ViewHolder和数据关联起来
     */
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        Device device = getItem(position);
        ((DeviceCardView)holder.itemView).initData(device);
        // The listener is set on every bind and replaces the one on a recycled view, so a tap
        // always uses the serial number of the device now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.navigateToDeviceDetail(device.getSn(), v.getContext());
            }
        });
    }
}

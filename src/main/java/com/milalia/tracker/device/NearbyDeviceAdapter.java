/*
 * Binds scan results to RecyclerView rows. Each row shows the device name and a fixed
 * not-connected status, and a tap passes the result, its current position and a constant 0 to the
 * adapter's item listener, if one is set.
 */
package com.milalia.tracker.device;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalia.tracker.R;
import com.welrevo.mvpbase.presentation.BaseRecyclerAdapter;
import com.welrevo.mvpbase.presentation.SimpleViewHolder;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

class NearbyDeviceAdapter extends BaseRecyclerAdapter<ScanResult> {

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_device,
                parent, false);

        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final ScanResult scanResult = getItem(position);

        BluetoothDevice device = scanResult.getDevice();
        TextView device_name = holder.getView(R.id.device_name, TextView.class);
        // A result without a device shows the literal text "NULL".
        device_name.setText(device != null ? device.getName() : "NULL");
        TextView device_status = holder.getView(R.id.device_status, TextView.class);
        device_status.setText(R.string.unconnect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasItemListener()) {
                    // The position is read at click time, not at bind time, so it reflects moves
                    // made since binding.
                    adapterItemListener.onItemClickListener(scanResult, holder.getAdapterPosition(), 0, v);
                }
            }
        });
    }
}

/*
 * Binds AddressFragment's annotated view fields to the views with their ids under the source view,
 * and clears them again in unbind.
 */
package com.milalia.tracker.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.hms.maps.MapView;
import com.milalia.tracker.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  /**
   * Each lookup throws IllegalStateException if the view is missing or of the wrong type; the
   * quoted description names the field in that message.
   */
  public AddressFragment_ViewBinding(AddressFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.deviceInfoLayout = Utils.findRequiredView(source, R.id.device_info_layout, "field 'deviceInfoLayout'");
    target.deviceImageView = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'deviceImageView'", ImageView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameTv'", TextView.class);
    target.deviceAddressTv = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'deviceAddressTv'", TextView.class);
    target.deviceTimeTv = Utils.findRequiredViewAsType(source, R.id.device_time, "field 'deviceTimeTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddressFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.deviceInfoLayout = null;
    target.deviceImageView = null;
    target.deviceNameTv = null;
    target.deviceAddressTv = null;
    target.deviceTimeTv = null;
    target.recyclerView = null;
  }
}

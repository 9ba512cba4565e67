/*
 * Binds the card's views to its fields and unbinds them again. Each field is looked up by id in
 * the source view and cast to its field type, and unbind later sets those same fields back to
 * null. The call button is not bound here; DeviceCardView looks it up itself.
 */
package com.milalia.tracker.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milalia.tracker.R;
import com.milalia.tracker.util.CircularProgressBar;

public class DeviceCardView_ViewBinding implements Unbinder {
    private DeviceCardView target;

    public DeviceCardView_ViewBinding(DeviceCardView target) {
        // Uses the card itself as the view that holds the children.
        this(target, target);
    }

    public DeviceCardView_ViewBinding(DeviceCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so
        // layouts given through the styleable must contain all five views.
        target.deviceImg = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'deviceImg'", ImageView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.deviceAddress = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'deviceAddress'", TextView.class);
        target.deviceBattery = Utils.findRequiredViewAsType(source, R.id.device_battery, "field 'deviceBattery'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.device_progress, "field 'progressBar'", CircularProgressBar.class);
    }

    @Override
    public void unbind() {
        DeviceCardView target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released before its fields are cleared, so this binding keeps no reference
        // to the card.
        this.target = null;

        target.deviceImg = null;
        target.deviceName = null;
        target.deviceAddress = null;
        target.deviceBattery = null;
        target.progressBar = null;
    }
}

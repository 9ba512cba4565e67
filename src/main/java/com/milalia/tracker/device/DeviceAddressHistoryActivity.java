/*
 * Screen that shows a device's address history by hosting an address fragment and handing it the
 * device id it was started with. Callers build the launch intent with the static getIntent, which
 * stores the id under the same key that getHistoryDeviceId later reads and that initFragment
 * copies into the fragment's arguments. On recreation the fragment is looked up by tag, so a new
 * one is created and added only on first launch.
 */
package com.milalia.tracker.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milalia.tracker.R;
import com.milalia.tracker.address.AddressFragment;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.BlankPresenter;

public class DeviceAddressHistoryActivity extends BaseActivity {

    /**
     * One key serves both the launch intent extra and the fragment argument, so both sides must
     * keep using it.
     */
    private static final String EXTRA_ID = "id";

    /**
     * Use this to start the activity so the id is stored under the key getHistoryDeviceId reads.
     */
    public static Intent getIntent(Context context, int id) {
        return new Intent(context, DeviceAddressHistoryActivity.class)
                .putExtra(EXTRA_ID, id);
    }

    private AddressFragment addressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_address_history);

        // A restored fragment still has the arguments it was given the first time, so it is reused
        // as is.
        addressFragment = (AddressFragment) getSupportFragmentManager().findFragmentByTag("f1");
        if (addressFragment == null) {
            addressFragment = AddressFragment.newInstance();

            initFragment();
        }
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ID, getHistoryDeviceId());
        addressFragment.setArguments(bundle);

        // Added only when no fragment tagged "f1" was restored, so recreation keeps a single one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.address_history, addressFragment, "f1")
                .commitAllowingStateLoss();
    }

    @Override
    public BlankPresenter createPresenter() {
        // The shared no-op presenter, since all the logic of this screen sits in the fragment.
        return BlankPresenter.INSTANCE;
    }

    public int getHistoryDeviceId() {
        // Returns 0 when the activity was started without the id extra.
        return getIntent().getIntExtra(EXTRA_ID, 0);
    }

}

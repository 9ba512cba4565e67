/*
 * Shows a device's located positions on a map, with a horizontal strip of days under it. The
 * presenter delivers a list of days through setDayLocations, which selects the last day and draws
 * its markers. Tapping a day redraws the markers, and picking a date in the toolbar's date dialog
 * reloads the list. Tapping a marker opens an info panel with the device's name, avatar and a
 * geocoded address. The map works in GCJ coordinates, so WGS positions are converted before they
 * are shown, and marker positions are converted back to WGS for geocoding.
 */
package com.milalia.tracker.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fastaccess.datetimepicker.DatePickerFragmentDialog;
import com.fastaccess.datetimepicker.callback.DatePickerCallback;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptor;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.milalia.tracker.Injection;
import com.milalia.tracker.R;
import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.data.Device;
import com.milalia.tracker.data.cache.DeviceCacheImpl;
import com.milalia.tracker.respository.LocationUtils;
import com.milalia.tracker.respository.transform.GCJPointer;
import com.milalia.tracker.respository.transform.WGSPointer;
import com.welrevo.mvpbase.presentation.AdapterItemListener;
import com.welrevo.mvpbase.presentation.BaseFragment;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import java.io.IOException;
import java.util.List;

public class AddressFragment extends BaseFragment<AddressContract.View, AddressContract.Presenter> implements AddressContract.View, DatePickerCallback {

    long currentDate = System.currentTimeMillis();

    /**
     * Argument and saved-state key for the device id; initView reads it and uses 0 when neither
     * bundle is present.
     */
    public static final String EXTRA_ID = "id";
    @BindView(R.id.map)MapView mapView;
    @BindView(R.id.device_info_layout)
    View deviceInfoLayout;
    @BindView(R.id.device_img)ImageView deviceImageView;
    @BindView(R.id.device_name)TextView deviceNameTv;
    @BindView(R.id.device_address)TextView deviceAddressTv;
    @BindView(R.id.device_time)TextView deviceTimeTv;

    @BindView(R.id.recycler_view)RecyclerView recyclerView;

    /**
     * Null until the map finishes loading asynchronously; refreshMarkers draws only after this is
     * set.
     */
    HuaweiMap huaweiMap;

    /**
     * Built once, on the first day that has locations, and reused for every marker after that.
     */
    BitmapDescriptor icon;

    /**
     * Last day passed to refreshMarkers, kept even while the map is null so onMapReady can draw it
     * later.
     */
    private DayLocation data;

    MyGeocoder myGeocoder;
    LocationAdapter locationAdapter;
    /**
     * 0 when no id was passed in; the toolbar then shows no back icon.
     */
    int deviceId;

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    public AddressPresenter createPresenter() {
        return new AddressPresenter(Injection.provideLoadDayLocation());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_address, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before the base class's onViewCreated so that views are bound and deviceId
        // is set first; AddressPresenter.attachView reads getDeviceId.
        initView(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);

        initToolbar(view);
    }

    private void initToolbar(View view) {

        ToolbarManager toolbarManager = ToolbarManager.with(view)
                .title(getString(R.string.title_address));
        // A nonzero id means the screen was opened for one device, so a back icon is added that
        // finishes the host activity if it is still running.
        if (deviceId != 0) {
            toolbarManager.setNavigationIcon(R.mipmap.back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().finish();
                }
            });
        }

        ImageView menuImg = view.findViewById(R.id.menu);
        menuImg.setVisibility(View.VISIBLE);
        menuImg.setImageResource(R.mipmap.cla);
        menuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date comes back through onDateSet, since this fragment implements
                // DatePickerCallback.
                DatePickerFragmentDialog.newInstance().show(getChildFragmentManager(), DatePickerFragmentDialog.class.getSimpleName());
            }
        });
    }

    private void initView(View view, Bundle savedInstanceState) {

        ButterKnife.bind(this, view);

        // Saved state takes priority; on a first creation the fragment arguments are used, so
        // deviceId comes from whichever bundle is present.
        if (savedInstanceState == null) savedInstanceState = getArguments();

        deviceId = (savedInstanceState == null) ? 0 : savedInstanceState.getInt(EXTRA_ID);

        mapView.onCreate(savedInstanceState);

        // One geocoder per fragment instance; its listener is set again on each initView.
        if (myGeocoder == null)
            myGeocoder = new MyGeocoder(view.getContext());

        myGeocoder.setOnCallListener(new MyGeocoderCallback() {
            @Override
            public void onComplete(String address) {
                deviceAddressTv.setText(address);
            }

            @Override
            public void onFail() {
                deviceAddressTv.setText(R.string.retrieve_failed);
            }
        });

        // Tapping the info panel hides it; a marker tap shows it again.
        deviceInfoLayout.setOnClickListener(v -> deviceInfoLayout.setVisibility(View.GONE));

        LocationUtils instance = LocationUtils.getInstance(getContext());

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HuaweiMap huaweiMap) {
                AddressFragment.this.huaweiMap = huaweiMap;

                // The GcjSource location source supplies the device's own position on the map.
                huaweiMap.setLocationSource(new GcjSource(getContext()));
                huaweiMap.setMyLocationEnabled(true);

                Location location = instance.getLastKnownLocation();

                if (location != null) {

                    // The last known location is in WGS coordinates and is converted to GCJ before
                    // the camera moves; with no last location, the camera stays where the map put
                    // it.
                    GCJPointer gcjPointer = new WGSPointer(location.getLatitude(), location.getLongitude()).toGCJPointer();
                    huaweiMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(gcjPointer.getLatitude(), gcjPointer.getLongitude())));
                }


                // Draws markers for data that arrived before the map was ready, since
                // refreshMarkers only stores the data while the map is null.
                if (data != null) refreshMarkers(data);

                huaweiMap.setOnMarkerClickListener(new HuaweiMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // The marker title is parsed as a device id; a title that is not a decimal
                        // integer throws NumberFormatException here.
                        final int deviceId = Integer.parseInt(marker.getTitle());
                        Device device = DeviceCacheImpl.getInstance().quickGetDevice(deviceId);
                        // If the id is not in the device cache, the tap shows nothing.
                        if (device != null) {
                            deviceInfoLayout.setVisibility(View.VISIBLE);
                            deviceNameTv.setText(device.getName());

                            LatLng latLng = marker.getPosition();
                            // The marker sits in GCJ coordinates and is converted back to WGS for
                            // the geocoder. The result or the failure text arrives through the
                            // listener set above.
                            WGSPointer wgsPointer = new GCJPointer(latLng.latitude, latLng.longitude).toWGSPointer();

                            myGeocoder.requestAddress(wgsPointer.getLatitude(), wgsPointer.getLongitude());
                            if (!TextUtils.isEmpty(device.getAvatarUrl())) {
                                Glide.with(getActivityContext()).
                                        load(device.getAvatarUrl())
                                        .placeholder(R.mipmap.default_device)
                                        .dontAnimate().into(deviceImageView);
                            }
                        }
                        // Returning false leaves the map's default marker-click behaviour in
                        // place.
                        return false;
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        // A click on a day hands that DayLocation to refreshMarkers.
        locationAdapter = new LocationAdapter();
        locationAdapter.setAdapterItemListener(new AdapterItemListener<DayLocation>() {
            @Override public void onItemClickListener(DayLocation item, int position, int viewId, View view) {
                refreshMarkers(item);
            }
        });
        recyclerView.setAdapter(locationAdapter);


    }

    /**
     * Stores the day first, so it is kept even when the map is not ready, then clears every
     * existing marker. A null day leaves the map empty. Otherwise it adds one marker per location
     * with the shared icon and centres the camera on the first location in GCJ; for example, three
     * locations give three markers, with the camera on locations.get(0).
     */
    private void refreshMarkers(DayLocation data) {
        this.data = data;
        if (huaweiMap == null)
            return;

        huaweiMap.clear();

        if (data == null) return;

        List<com.milalia.tracker.data.Location> locations = data.getLocations();

        XLog.d("=== 构造 %s 条 Market ===", locations != null ? locations.size() : 0);
        if (locations != null && !locations.isEmpty()) {
            if (icon == null)
                icon = createIcon();

            for (com.milalia.tracker.data.Location location : locations) {
                MarkerOptions markerOptions = location.createMarker();
                markerOptions.icon(icon);

                huaweiMap.addMarker(markerOptions);
            }

            com.milalia.tracker.data.Location location = locations.get(0);
            GCJPointer gcjPointer = new WGSPointer(location.getLatitude(), location.getLongitude()).toGCJPointer();
            huaweiMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(gcjPointer.getLatitude(), gcjPointer.getLongitude())));
        }
    }

    /**
     * inSampleSize 4 decodes at a quarter of the width and height, so a 200x200 resource becomes a
     * 50x50 icon.
     */
    private BitmapDescriptor createIcon() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bmpDefaultPic = BitmapFactory.decodeResource(getResources(), R.mipmap.add_t, options);
        return BitmapDescriptorFactory.fromBitmap(bmpDefaultPic);
    }

    /**
     * The embedded MapView needs each lifecycle call passed on to it; this method and the three
     * overrides below do that.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDateSet(long date) {
        this.currentDate = date;
        getPresenter().loadDayLocation(date, deviceId, R.string.loading);
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void setDayLocations(List<DayLocation> locationData) {
        if (locationAdapter != null) {
            int currentPosition = locationData.size() - 1;
            // Set before notifyDataSetChanged so that rebinding marks the new position as
            // selected.
            locationAdapter.currentPosition = currentPosition;
            locationAdapter.setDatas(locationData);
            locationAdapter.notifyDataSetChanged();

            if (currentPosition >= 0) {
                refreshMarkers(locationData.get(currentPosition));
                recyclerView.scrollToPosition(currentPosition);
            } else {
                refreshMarkers(null);
            }
        }
    }

    @Override
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Looks up one address for the coordinates and joins all its lines with single spaces, so
     * lines "A" and "B" become "A B". Returns an empty string when there is no match or the
     * geocoder throws IOException.
     */
    public String getAddress(double latitude, double longitude){
        Geocoder geocoder=new Geocoder(getContext());
        String result="";
        try {
            List<Address> list=geocoder.getFromLocation(latitude,longitude,1);
            if ((list!=null&&!list.isEmpty())){
                Address address=list.get(0);
                XLog.d("=== location="+address.getAddressLine(0));
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    result += i == 0 ? address.getAddressLine(i) : " " + address.getAddressLine(i);
                }
            }
        } catch (IOException e) {
            XLog.d(e.getMessage());
        }
        return result;
    }
}

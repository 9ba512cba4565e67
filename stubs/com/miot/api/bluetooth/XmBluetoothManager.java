/*
 * Stand-in for the MiOT SDK's Bluetooth device manager (com.miot, a vendor SDK that no registry here
 * serves). The vendor's device service is not rebuilt: with no account signed in, a search finds
 * nothing and ends after its duration, and an auth bind is refused through its callback.
 */
package com.miot.api.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BluetoothConnectStatusResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.miot.bluetooth.Code;

public final class XmBluetoothManager {

    private static final XmBluetoothManager INSTANCE = new XmBluetoothManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private XmBluetoothManager() {
    }

    public static XmBluetoothManager getInstance() {
        return INSTANCE;
    }

    public void search(SearchRequest request, SearchResponse response) {
        response.onSearchStarted();
        mainHandler.postDelayed(response::onSearchStopped, request.getDuration());
    }

    public void bleStandardAuthBind(String mac, BluetoothConnectStatusResponse response) {
        response.onCallback(Code.REQUEST_NOT_SIGNED_IN, new Bundle());
    }

    /** No token is kept for any device: nothing to clear. */
    public void clearLocalToken(String mac) {
    }

    /** No device is bound: the configuration has nothing to apply to. */
    public void setDeviceConfig(BluetoothDeviceConfig config) {
    }

    /** No device is connected through this manager: nothing to disconnect. */
    public void disconnect(String mac) {
    }
}

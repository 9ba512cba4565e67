/*
 * Stand-in for BluetoothKit's connect-and-bind callback (com.inuker.bluetooth.library, not served by
 * any registry here), as DeviceRepositoryImpl implements it: each step reports a com.miot.bluetooth.Code
 * and a bundle; onCallback gives the outcome.
 */
package com.inuker.bluetooth.library.connect.response;

import android.os.Bundle;

public interface BluetoothConnectStatusResponse {

    void onConnectResponse(int code, Bundle data);

    void onAuthResponse(int code, Bundle data);

    void onBindResponse(int code, Bundle data);

    void onCallback(int code, Bundle data);
}

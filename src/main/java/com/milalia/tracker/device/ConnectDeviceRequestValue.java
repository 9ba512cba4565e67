/*
 * Request carrying the Bluetooth device for a connect use case, with an error string resource that
 * stays 0 until setErrorMessageRes is called.
 */
package com.milalia.tracker.device;

import android.bluetooth.BluetoothDevice;

import com.welrevo.mvpbase.domain.UseCase;

public class ConnectDeviceRequestValue implements UseCase.RequestValues {

    private BluetoothDevice bluetoothDevice;
    private int errorMessageRes;

    public ConnectDeviceRequestValue(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    @Override
    public boolean checkInput() {
        // Validation always passes, so any device, including a null one, is handed on to the use
        // case.
        return true;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}

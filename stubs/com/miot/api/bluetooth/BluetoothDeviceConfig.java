/*
 * Stand-in for the MiOT SDK's device configuration (com.miot, a vendor SDK that no registry here
 * serves): the fields DeviceRepositoryImpl sets before an auth bind.
 */
package com.miot.api.bluetooth;

public class BluetoothDeviceConfig {

    public String model;
    public int productId;
    public BindStyle bindStyle;
}

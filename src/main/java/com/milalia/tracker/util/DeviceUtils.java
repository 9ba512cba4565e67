/*
 * Finds a BLE scan result by device address.
 */
package com.milalia.tracker.util;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class DeviceUtils {

   /**
    * 通过address查找蓝牙设备
    * @param deviceList 搜索到的设备结果
    * @param address 需要寻找设备的地址
    * @return 相应的设备
    */
   public static ScanResult searchDeviceByAddress(List<ScanResult> deviceList,String address) {
      ScanResult device = null;
      if (deviceList != null && deviceList.size() != 0) {
         for (ScanResult ele : deviceList) {
            // Exact, case-sensitive match where the first hit wins; a null or empty list, or no
            // hit, returns null.
            if (address.equals(ele.getDevice().getAddress())) {
               device = ele;
               break;
            }
         }
      }
      return device;
   }
}

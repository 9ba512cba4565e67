/*
 * Collects fixed Bluetooth GATT service and characteristic identifiers as UUID constants, all
 * built when the object is first accessed. Full 128-bit identifiers are parsed as written.
 * Sixteen-bit assigned numbers go through shortUuid, which places them inside the Bluetooth base
 * UUID. A malformed string would make UUID.fromString throw during that first access, so every
 * constant here must stay well-formed.
 */
package com.velnotix.ble.common

import java.util.UUID

object UUIDs {

    // 2cbf05a8-7a0b-11e9-8f9e-2a86e4085a59
    val SERVICE_MILALIA_DATA: UUID =
        UUID.fromString("2cbf05a8-7a0b-11e9-8f9e-2a86e4085a59")
    /**
     * The characteristics share the service UUID except for the first group, which counts up by
     * one: 05a9 and then 05aa.
     */
    val MILALIA_DATA_RX: UUID =
        UUID.fromString("2cbf05a9-7a0b-11e9-8f9e-2a86e4085a59")
    val MILALIA_DATA_TX: UUID =
        UUID.fromString("2cbf05aa-7a0b-11e9-8f9e-2a86e4085a59")

    /**
     * Follows the same pattern: the service ends its first group in 0001, and its characteristics
     * in 0002 and 0003.
     */
    val SERVICE_NORDIC_UART: UUID =
        UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    val NORDIC_RX: UUID =
        UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    val NORDIC_TX: UUID =
        UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")


    val DEVICE_NAME: UUID = shortUuid("2a00")

    val SERVICE_BATTERY: UUID = shortUuid("180f")
    val BATTERY_LEVEL: UUID = shortUuid("2a19")

    val SERVICE_DEVICE_INFO: UUID = shortUuid("180a")
    val MANUFACTURER_NAME: UUID = shortUuid("2a29")
    val MODEL_NUMBER: UUID = shortUuid("2a24")
    val FIRMWARE_VERSION: UUID = shortUuid("2a26")
    val HARDWARE_VERSION: UUID = shortUuid("2a27")
    val SOFTWARE_VERSION: UUID = shortUuid("2a28")

    val SERVICE_OTA: UUID = shortUuid("fef5")

    /**
     * These full-length identifiers have no 16-bit form and are parsed directly, with the type
     * inferred from fromString.
     */
    val SPOTA_MEM_DEV =
            UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34")

    val SPOTA_GPIO_MAP =
            UUID.fromString("724249f0-5eC3-4b5f-8804-42345af08651")

    val SPOTA_MEM_INFO =
            UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4")

    val SPOTA_PATCH_LEN =
            UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31")

    val SPOTA_PATCH_DATA =
            UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2")

    val SPOTA_SERVICE_STATUS =
            UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88")

    val SUOTA_VERSION =
            UUID.fromString("64b4e8b5-0de5-401b-a21d-acc8db3b913a")

    val SUOTA_PATCH_DATA_SIZE =
            UUID.fromString("42c3dfdd-77be-4d9c-8454-8f875267fb3b")

    val SUOTA_MTU =
            UUID.fromString("b7de1eea-823d-43bb-a3af-c4903dfce23c")

    val SUOTA_L2CAP_PSM =
            UUID.fromString("61c8849c-f639-4765-946e-5c3419bebb2a")


    // Expands a 16-bit short UUID into the Bluetooth base UUID
    private fun shortUuid(shortString: String): UUID {
        // For example, "180f" becomes 0000180f-0000-1000-8000-00805f9b34fb; fromString throws
        // rather than returning null, so the !! never fires.
        return UUID.fromString("0000" + shortString + "-0000-1000-8000-00805f9b34fb")!!
    }

}

package com.velnotix.ble.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import org.junit.Test;

/** The rules a tracker is found and named by when it is bound: serial number and pairing flag. */
public class BleScannerTest {

    @Test
    public void serialNumberIsReadFromTheAddressAndTheName() {
        // the serial's ASCII codes stand in the MAC, last character first
        assertEquals("A1B2C3", BleScanner.getSnByAddress("33:43:32:42:31:41"));
        // The name is "RW_" plus the serial; any other prefix gives no serial.
        assertEquals("RW_A1B2C3", BleScanner.getDeviceName("A1B2C3"));
        assertEquals("A1B2C3", BleScanner.getSn("RW_A1B2C3"));
        assertNull(BleScanner.getSn("Other_A1B2C3"));
    }

    @Test
    public void pairingFlagIsReadFromEitherServiceData() throws Exception {
        // FE95 service data: bit 0x02 of byte 1
        assertTrue(BleScanner.isPrepare(advertising(0x95, 0xFE, 0x00, 0x02, 0x00)));
        assertFalse(BleScanner.isPrepare(advertising(0x95, 0xFE, 0x00, 0x01, 0x00)));
        // Two data bytes are too few even with the bit set: the FE95 data needs at least three.
        assertFalse(BleScanner.isPrepare(advertising(0x95, 0xFE, 0x00, 0x02)));
        // 180A service data: bit 0x01 of byte 5
        assertTrue(BleScanner.isPrepare(advertising(0x0A, 0x18, 0, 0, 0, 0, 0, 0x01)));
        assertFalse(BleScanner.isPrepare(advertising(0x0A, 0x18, 0, 0, 0, 0, 0, 0x02)));
        // Five data bytes have no byte 5.
        assertFalse(BleScanner.isPrepare(advertising(0x0A, 0x18, 0, 0, 0, 0, 0)));
        // neither
        assertFalse(BleScanner.isPrepare(advertising(0x0F, 0x18, 0, 0x03, 0, 0, 0, 0x01)));
        // No scan record at all gives false, not an exception.
        assertFalse(BleScanner.isPrepare(new ScanResult(null, null, -60, 0)));
    }

    /** One service data structure (16-bit UUID, little-endian, then the data). */
    private static ScanResult advertising(int... uuidAndData) throws Exception {
        // Length byte, then 0x16 (service data, 16-bit UUID), then UUID and data; the length
        // counts 0x16 and what follows, e.g. 5 values give 7 bytes with length 6.
        byte[] record = new byte[uuidAndData.length + 2];
        record[0] = (byte) (uuidAndData.length + 1);
        record[1] = 0x16;
        for (int i = 0; i < uuidAndData.length; i++) {
            record[i + 2] = (byte) uuidAndData[i];
        }
        // parseFromBytes can't be called directly from here, hence reflection.
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        // Device, RSSI and timestamp don't matter here; only the record is read.
        return new ScanResult(null, (ScanRecord) parse.invoke(null, (Object) record), -60, 0);
    }
}

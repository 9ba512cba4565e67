package com.milalia.tracker.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The serial-number rule device binding rests on: the tag's serial stands in its address, reversed. */
public class StringUtilTest {

    @Test
    public void serialNumberAndAddressAreEachOthersReverse() {
        // "A1B2C3" is 41 31 42 32 43 33 in ASCII; reversed and joined with colons this gives the
        // address.
        String address = StringUtil.byteToMac("A1B2C3".getBytes(StandardCharsets.US_ASCII));
        assertEquals("33:43:32:42:31:41", address);
        assertEquals("A1B2C3", StringUtil.macToSn(address));
        // one-digit bytes keep their leading zero
        assertEquals("0A:01", StringUtil.byteToMac(new byte[]{1, 10}));
        // No bytes give no separators either.
        assertEquals("", StringUtil.byteToMac(new byte[0]));
    }
}

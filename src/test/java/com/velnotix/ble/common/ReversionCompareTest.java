package com.velnotix.ble.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;
import org.junit.Test;

/** Firmware versions, as the password handshake's version gates read them. */
public class ReversionCompareTest {

    @Test
    public void versionsAreOrderedByTheirFirstFourNumbers() {
        Comparator<String> versions = ReversionCompare.INSTANCE;
        assertEquals(0, versions.compare("3.0.2_101", "3.0.2_101"));
        assertTrue(versions.compare("3.0.2_101", "3.0.2_100") > 0);
        // numbers, not text: 10 comes after 9
        assertTrue(versions.compare("3.0.10_1", "3.0.9_200") > 0);
        // the first part that differs decides
        assertTrue(versions.compare("2.9.9_999", "3.0.0_0") < 0);
        // Only the first four numbers count: the fifth (9 against 1) is ignored.
        assertEquals(0, versions.compare("1.2.3.4.9", "1.2.3.4.1"));
        // a version of fewer numbers counts the missing ones as 0
        assertTrue(versions.compare("3.0.2_101", "3.0.2") > 0);
        // A missing fourth number equals an explicit 0.
        assertEquals(0, versions.compare("3.0.2", "3.0.2_0"));
    }
}

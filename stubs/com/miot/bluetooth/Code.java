/*
 * Stand-in for the MiOT SDK's result codes (com.miot, a vendor SDK that no registry here serves):
 * 0 is success, as DeviceRepositoryImpl reads it; the other code is the one this stand-in gives.
 */
package com.miot.bluetooth;

public final class Code {

    public static final int REQUEST_SUCCESS = 0;
    /** No account is signed in to the vendor service, so it refuses device requests. */
    public static final int REQUEST_NOT_SIGNED_IN = -1;

    private Code() {
    }

    public static String toString(int code) {
        switch (code) {
            case REQUEST_SUCCESS:
                return "REQUEST_SUCCESS";
            case REQUEST_NOT_SIGNED_IN:
                return "REQUEST_NOT_SIGNED_IN";
            default:
                return "UNKNOWN_CODE(" + code + ")";
        }
    }
}

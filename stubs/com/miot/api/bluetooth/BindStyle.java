/*
 * Stand-in for the MiOT SDK's device bind styles (com.miot, a vendor SDK that no registry here serves).
 */
package com.miot.api.bluetooth;

public enum BindStyle {
    STRONG
}

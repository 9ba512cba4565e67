/*
 * Stand-in for the MiOT SDK's signed-in person (com.miot, a vendor SDK that no registry here serves).
 * With no account service behind it, a person holds nothing that anything reads.
 */
package com.miot.common.people;

public class People {

    People() {
    }
}

/*
 * Stand-in for the MiOT SDK's people manager (com.miot, a vendor SDK that no registry here serves).
 * There is no account service to sign the person in to: the person is not kept.
 */
package com.miot.common.people;

public class PeopleManager {

    public void savePeople(People people) {
    }
}

/*
 * Stand-in for the MiOT SDK's people factory (com.miot, a vendor SDK that no registry here serves):
 * Account hands it the OAuth token fields, which no account service here takes.
 */
package com.miot.common.people;

public final class PeopleFactory {

    private PeopleFactory() {
    }

    public static People createOauthPeople(String accessToken, String userId, long expiresIn,
                                           String macKey, String macAlgorithm) {
        return new People();
    }
}

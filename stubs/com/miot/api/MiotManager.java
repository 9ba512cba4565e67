/*
 * Stand-in for the MiOT account and device SDK's entry point (com.miot, a vendor SDK that no registry
 * here serves). The sign-in and device service is not rebuilt: this is a plain stand-in with no
 * service behind it, so that the app's start-up (MyApp, PreLoadIntentService) and the account code run.
 */
package com.miot.api;

import android.content.Context;

import com.miot.common.config.AppConfiguration;
import com.miot.common.people.PeopleManager;

public final class MiotManager {

    private static final MiotManager INSTANCE = new MiotManager();
    private static final PeopleManager PEOPLE_MANAGER = new PeopleManager();

    private MiotManager() {
    }

    public static MiotManager getInstance() {
        return INSTANCE;
    }

    public static PeopleManager getPeopleManager() {
        return PEOPLE_MANAGER;
    }

    /** There is no service to bind to: nothing to do. */
    public void initialize(Context context) {
    }

    /** There is no service to register the app with: nothing to do. */
    public void setAppConfig(AppConfiguration configuration) {
    }

    /** There is no service to open: nothing to do. */
    public void open() {
    }
}

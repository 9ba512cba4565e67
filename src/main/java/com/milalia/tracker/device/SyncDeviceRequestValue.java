package com.milalia.tracker.device;

import com.welrevo.mvpbase.domain.UseCase;

/**
 * A found tag to add to the account: its MAC, name and avatar URL (which may be null).
 */
public class SyncDeviceRequestValue implements UseCase.RequestValues {

    private String mac;
    private String name;
    private String avatarUrl;

    public SyncDeviceRequestValue(String mac, String name, String avatarUrl) {
        this.mac = mac;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getErrorStringRes() {
        return 0;
    }

    @Override
    public boolean checkInput() {
        // Nothing is checked. The MAC and name are passed on as given, and avatarUrl may be null.
        return true;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}

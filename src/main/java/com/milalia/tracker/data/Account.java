/*
 * Holds the signed-in user's profile as a Realm-persisted, serializable record keyed by id. The
 * JSON constructor reads a token and a nested profile, then an optional linked Xiaomi account and
 * its Android token. It stops at the first missing level, so fields at deeper levels keep their
 * defaults. When the Android token is present, the constructor also saves an OAuth identity
 * through MiotManager. The header image and nickname getters fall back to the Xiaomi values when
 * the account's own values are empty.
 */
package com.milalia.tracker.data;

import com.google.gson.JsonObject;
import com.miot.api.MiotManager;
import com.miot.common.people.People;
import com.miot.common.people.PeopleFactory;
import com.milalia.tracker.util.StringUtil;
import com.welrevo.mvpbase.util.TextUtils;
import com.sum.xlog.core.XLog;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class Account extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;

    private boolean hasPassword;

    private String headerImage;

    private String nickName;

    private String phoneNumber;

    private String tk;

    private String zone;

    private String miAccessToken;

    private String miMacKey;

    private String miMacAlgorithm;

    private Integer miExpires;

    private String miId;

    private int deviceNumber;

    private String miAvatar;

    private String miNickName;

    public Account() {
    }

    /**
     * Expects a top-level "token" and "profile". A null profile leaves only tk and id set, and a
     * profile without "xiaomi_account" leaves every mi field unset.
     */
    public Account(JsonObject jsonObject) {
        setTk(StringUtil.optString(jsonObject, "token"));
        JsonObject profile = StringUtil.optJsonObject(jsonObject, "profile");
        JsonObject xiaomiAccount = StringUtil.optJsonObject(profile, "xiaomi_account");

        setId(StringUtil.optString(profile, "user_id"));
        if (profile == null) {
            return;
        }
        // Like the optional lookups around it, a missing or null "password_set" leaves the default.
        setHasPassword(profile.has("password_set") && !profile.get("password_set").isJsonNull()
                && profile.get("password_set").getAsBoolean());
        setHeaderImage(StringUtil.optString(profile, "avatar_url"));
        setNickName(StringUtil.optString(profile, "nick_name"));
        setZone(StringUtil.optString(profile, "zone"));
        setPhoneNumber(StringUtil.optString(profile, "phone"));
        setDeviceNumber(StringUtil.optInt(profile, "device_num"));

        if (xiaomiAccount == null) {
            return;
        }
        setMiId(StringUtil.optString(xiaomiAccount, "user_id"));
        // Set directly rather than through setters; only getHeaderImage and getNickName read these
        // two fields, as fallbacks.
        this.miAvatar = StringUtil.optString(xiaomiAccount, "avatar_url");
        this.miNickName = StringUtil.optString(xiaomiAccount, "nick_name");
        JsonObject tokenJson = StringUtil.optJsonObject(xiaomiAccount, "android_token");
        if (tokenJson == null) {
            return;
        }
        setMiAccessToken(StringUtil.optString(tokenJson, "access_token"));
        setMiMacKey(StringUtil.optString(tokenJson, "mac_key"));
        setMiMacAlgorithm(StringUtil.optString(tokenJson, "mac_algorithm"));
        setMiExpires(StringUtil.optInt(tokenJson, "expires_in"));

        // Reached only when android_token exists; builds an OAuth identity from the five token
        // values just stored.
        People people = PeopleFactory.createOauthPeople(getMiAccessToken(),
                getMiId(), getMiExpires(), getMiMacKey(), getMiMacAlgorithm());
        // A save failure is logged and swallowed, so the Account still finishes constructing with
        // its fields set.
        try {
            MiotManager.getPeopleManager().savePeople(people);
        } catch (Exception e) {
            XLog.e(e);
        }
    }

    /**
     * Falls back when headerImage is null or empty, e.g. headerImage "" with miAvatar "a.png"
     * returns "a.png".
     */
    public String getHeaderImage() {
        return TextUtils.isEmpty(headerImage) ? miAvatar : headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        // Same fallback as getHeaderImage, using the Xiaomi nickname.
        return TextUtils.isEmpty(nickName) ? miNickName : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getMiAccessToken() {
        return miAccessToken;
    }

    public void setMiAccessToken(String miAccessToken) {
        this.miAccessToken = miAccessToken;
    }

    public String getMiMacKey() {
        return miMacKey;
    }

    public void setMiMacKey(String miMacKey) {
        this.miMacKey = miMacKey;
    }

    public String getMiMacAlgorithm() {
        return miMacAlgorithm;
    }

    public void setMiMacAlgorithm(String miMacAlgorithm) {
        this.miMacAlgorithm = miMacAlgorithm;
    }

    public Integer getMiExpires() {
        return miExpires;
    }

    public void setMiExpires(Integer miExpires) {
        this.miExpires = miExpires;
    }

    public String getMiId() {
        return miId;
    }

    public void setMiId(String miId) {
        this.miId = miId;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}

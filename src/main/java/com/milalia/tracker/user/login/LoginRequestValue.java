/*
 * Holds the phone, zone and password for a password login and validates them, remembering which
 * check failed so the error string can be read afterwards.
 */
package com.milalia.tracker.user.login;

import com.milalia.tracker.R;
import com.milalia.tracker.util.PatternUtils;
import com.welrevo.mvpbase.domain.UseCase;
import com.welrevo.mvpbase.util.TextUtils;

public class LoginRequestValue implements UseCase.RequestValues{

    private String password;
    private String phone;
    private String zone;
    private int errorMessageRes;

    LoginRequestValue(String phone, String password, String zone) {
        this.password = password;
        this.phone = phone;
        this.zone = zone;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    public String getPhone() {
        return phone;
    }

    public String getZone() {
        return zone;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean checkInput() {
        // The phone check runs first, so an invalid phone with an empty password reports
        // R.string.invalid_phone; errorMessageRes stays 0 until a check fails.
        if (!PatternUtils.verifyPhoneNumber(zone, phone)) {
            errorMessageRes = R.string.invalid_phone;
            return false;
        } else if (TextUtils.isEmpty(password)) {
            errorMessageRes = R.string.empty_password;
            return false;
        }
        return true;
    }
}

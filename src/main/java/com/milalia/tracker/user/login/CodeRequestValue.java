/*
 * Carries the phone and zone for an SMS-code request and checks them with
 * PatternUtils.verifyPhoneNumber. checkInput sets the error string resource as a side effect, so
 * getErrorStringRes holds a message only after a failed checkInput.
 */
package com.milalia.tracker.user.login;

import com.milalia.tracker.R;
import com.milalia.tracker.util.PatternUtils;
import com.welrevo.mvpbase.domain.UseCase;

/**
 * The phone to send an SMS code to; a number invalid for its zone is refused.
 */
public class CodeRequestValue implements UseCase.RequestValues {

    private String phone;
    private String zone;
    /**
     * Stays 0 until checkInput fails; a later check that passes leaves it as it was.
     */
    private int errorMessageRes;

    CodeRequestValue(String phone, String zone) {
        this.phone = phone;
        this.zone = zone;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    @Override
    public boolean checkInput() {
        if (!PatternUtils.verifyPhoneNumber(zone, phone)) {
            errorMessageRes = R.string.invalid_phone;
            return false;
        }
        return true;
    }

    public String getPhone() {
        return phone;
    }

    public String getZone() {
        return zone;
    }
}

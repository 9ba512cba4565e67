package com.milalia.tracker.user.login;

/**
 * A phone with the SMS code sent to it, to sign in, bind the phone or reset the password; the
 * phone is checked as for sending the code, the code by the server.
 */
public class LoginCodeRequestValue extends CodeRequestValue {

    private String code;

    /**
     * The parameters run phone, code, zone, while the parent takes phone, zone.
     */
    LoginCodeRequestValue(String phone, String code, String zone) {
        super(phone, zone);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

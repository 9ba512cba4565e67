/*
 * Carries the password to SetPasswordUseCase and validates it, recording which error string
 * resource explains a rejection.
 */
package com.milalia.tracker.user.login.password;

import com.milalia.tracker.R;
import com.welrevo.mvpbase.domain.UseCase;
import com.welrevo.mvpbase.util.TextUtils;

public class SetPasswordRequestValue implements UseCase.RequestValues {

    /**
     * Stays 0 until checkInput rejects the password, so it has meaning only after a false result.
     */
    private int errorMessageRes;

    private String password;

    public SetPasswordRequestValue(String password) {
        this.password = password;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    @Override
    public boolean checkInput() {
        if (TextUtils.isEmpty(password)) {
            errorMessageRes = R.string.error_password_empty;
            return false;
        }
        // Length counts UTF-16 chars, and whitespace counts too because nothing trims the text:
        // "abc12" has 5 and fails, "abc123" has 6 and passes.
        if (password.length() < 6) {
            errorMessageRes = R.string.error_password_small;
            return false;
        }
        return true;
    }

    public String getPassword() {
        return password;
    }
}

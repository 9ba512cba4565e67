/*
 * Carries the Activity that the Mi authorization needs. Its input check always passes, so the
 * error resource only changes through setErrorMessageRes, and getErrorStringRes and
 * getErrorMessageRes both return that one field.
 */
package com.milalia.tracker.user.login;

import android.app.Activity;

import com.welrevo.mvpbase.domain.UseCase;

public class MiLoginRequestValue  implements UseCase.RequestValues {

    private int errorMessageRes;
    private Activity activity;

    MiLoginRequestValue(Activity activity) {
        this.activity = activity;
    }

    public int getErrorMessageRes() {
        return errorMessageRes;
    }

    public void setErrorMessageRes(int errorMessageRes) {
        this.errorMessageRes = errorMessageRes;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getErrorStringRes() {
        return errorMessageRes;
    }

    @Override
    public boolean checkInput() {
        return true;
    }
}

package com.milalia.tracker.welcome;

import com.welrevo.mvpbase.domain.UseCase;

/**
 * Request of the welcome countdown: it carries nothing, so it always passes.
 */
public class CountDownRequestValue implements UseCase.RequestValues {

    @Override
    public int getErrorStringRes() {
        // No error message is needed: checkInput always passes.
        return 0;
    }

    @Override
    public boolean checkInput() {
        return true;
    }
}

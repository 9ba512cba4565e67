package com.welrevo.mvpbase.presentation.lce.view;

import com.welrevo.mvpbase.presentation.lce.ErrorMessage;

/**
 * The error of an expired login.
 */
public interface TokenErrorMessage extends ErrorMessage {

    /**
     * The broadcast action sent once the user has logged in again.
     */
    String getLoginAction();
}

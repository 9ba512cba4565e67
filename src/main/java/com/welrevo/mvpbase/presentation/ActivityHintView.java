package com.welrevo.mvpbase.presentation;

/**
 * A view that shows toasts and a progress dialog for its presenter.
 */
public interface ActivityHintView {

    /**
     * stringRes is a string resource id; the String overload takes ready text.
     */
    void showToast(int stringRes);

    void showToast(String message);

    void showProgressDialog(int stringRes);

    void hideProgressDialogIfShowing();
}

package com.welrevo.mvpbase.presentation.lce;

/**
 * How a failure is shown: the hint image and text of the error view, its button, and what the
 * button (or, outside the error view, the failure itself) runs.
 */
public interface ErrorMessage {

    /**
     * A drawable resource id for the error view's image.
     */
    int getHintImage();

    String getHintText();

    boolean isVisibleButton();

    String getErrorProcessButtonText();

    /**
     * Run where no error view shows the failure.
     */
    Runnable getErrorProcessRunnable();

    /**
     * Run by the error view's button; null lets the button load again.
     */
    Runnable getLceErrorProcessRunnable();

    /**
     * Shows the error view even when a pull to refresh fails over loaded content.
     */
    boolean isForceShowErrorView();
}

/*
 * Defines the home screen's contract: a view that loads and pull-refreshes a list of Device items
 * and shows hints, and a presenter that adds two Mi-account operations.
 */
package com.milalia.tracker.home;

import com.milalia.tracker.data.Device;
import com.welrevo.mvpbase.presentation.ActivityHelperView;
import com.welrevo.mvpbase.presentation.ActivityHintView;
import com.welrevo.mvpbase.presentation.lce.LcePresenter;
import com.welrevo.mvpbase.presentation.lce.LcePtrView;

import java.util.List;

public interface HomeContract {
    interface View extends LcePtrView<List<Device>>, ActivityHintView, ActivityHelperView  {

    }

    interface Presenter extends LcePresenter<View> {

        void checkMiAccount();

        void syncMiDevice();
    }
}

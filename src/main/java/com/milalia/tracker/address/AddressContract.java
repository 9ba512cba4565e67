/*
 * Defines the presenter and view pair for the day-by-day location screen: the presenter loads
 * locations for a date and device id, and the view supplies its device id and receives the list of
 * days.
 */
package com.milalia.tracker.address;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.milalia.tracker.data.DayLocation;
import com.welrevo.mvpbase.presentation.ActivityHelperView;

import java.util.List;

public interface AddressContract {

    interface View extends MvpView, ActivityHelperView {

        int getDeviceId();

        void setDayLocations(List<DayLocation> locationData);

    }


    interface Presenter extends MvpPresenter<AddressContract.View> {

        void loadDayLocation(long dateMillisecond, int deviceId, int stringResId);

    }


}

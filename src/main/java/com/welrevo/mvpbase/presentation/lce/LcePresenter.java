package com.welrevo.mvpbase.presentation.lce;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Presenter of an LcePtrView: loads its data.
 */
public interface LcePresenter<V extends LcePtrView<?>> extends MvpPresenter<V> {

    enum LoadType {
        /** The first load, or a load again after an error: the view shows its loading view. */
        LOAD,
        /** A pull to refresh: the loaded content stays while loading. */
        REFRESH
    }

    /**
     * BaseLcePtrFragment passes REFRESH for a pull to refresh and LOAD for every other load.
     */
    void loadData(LoadType loadType);
}

package com.welrevo.mvpbase.presentation.lce;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

/**
 * A loading / content / error view whose content can be pulled to refresh.
 */
public interface LcePtrView<M> extends MvpLceView<M> {
}

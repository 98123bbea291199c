package com.syvero.toon.common.base;

/**
 * A presenter; the view calls onDestroyPresenter when it goes away.
 */
public interface IBasePresenter {

    void onDestroyPresenter();
}

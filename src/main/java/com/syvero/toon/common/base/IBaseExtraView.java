package com.syvero.toon.common.base;

/**
 * A view that is handed its presenter.
 */
public interface IBaseExtraView<P extends IBasePresenter> extends IBaseView {

    void setPresenter(P presenter);
}

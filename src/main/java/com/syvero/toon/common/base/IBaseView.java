package com.syvero.toon.common.base;

import android.content.Context;

/**
 * What a presenter may ask of its view.
 */
public interface IBaseView {

    Context getContext();
}

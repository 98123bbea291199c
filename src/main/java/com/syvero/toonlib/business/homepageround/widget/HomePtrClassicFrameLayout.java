/*
 * Builds a PtrFrameLayout that always uses one HomePtrClassicHeader, made in either constructor,
 * and passes both listener setters straight through to that header, so callers never touch the
 * header directly.
 */
package com.syvero.toonlib.business.homepageround.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh frame of the home page, with a HomePtrClassicHeader whose listeners it
 * takes.
 */
public class HomePtrClassicFrameLayout extends PtrFrameLayout {

    private HomePtrClassicHeader header;

    public HomePtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public HomePtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs in both constructors. The header is made both the visible header and a UI handler, so
     * it receives the position and refresh-state callbacks it forwards.
     */
    private void initViews() {
        header = new HomePtrClassicHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public void setUiChangeListener(HomePtrClassicHeader.onUIChangeListener listener) {
        header.setUiChangeListener(listener);
    }

    public void setStatusListener(HomePtrClassicHeader.onStatusListener listener) {
        header.setStatusListener(listener);
    }
}

/*
 * Extends the library's classic header so that each refresh-state callback and each position
 * change first runs the classic behaviour and then reaches an optional listener. The four state
 * callbacks go to one onStatusListener. Each position change sends the indicator's current Y
 * offset to one onUIChangeListener. Both listeners are null until set, and every forward checks
 * for null, so an unset listener simply receives nothing.
 */
package com.syvero.toonlib.business.homepageround.widget;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh header of the home page: the classic header that also reports the pull
 * offset and the refresh states to its listeners.
 */
public class HomePtrClassicHeader extends PtrClassicDefaultHeader {

    public interface onUIChangeListener {
        /**
         * The content's offset from its resting place, in pixels.
         */
        void currentPos(int posy);
    }

    public interface onStatusListener {
        void onUIRefreshPrepare();

        void onUIRefreshBegin();

        void onUIRefreshComplete();

        void onUIReset();
    }

    /**
     * There is one listener of each kind. A later set call replaces the earlier listener, and
     * setting null turns forwarding off.
     */
    private onUIChangeListener uiChangeListener;
    private onStatusListener statusListener;

    public HomePtrClassicHeader(Context context) {
        super(context);
    }

    public void setUiChangeListener(onUIChangeListener listener) {
        uiChangeListener = listener;
    }

    public void setStatusListener(onStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The library's classic handling runs before the listener, so the header's own display is
        // already updated when the listener is told.
        super.onUIReset(frame);
        if (statusListener != null) {
            statusListener.onUIReset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        super.onUIRefreshPrepare(frame);
        if (statusListener != null) {
            statusListener.onUIRefreshPrepare();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        super.onUIRefreshBegin(frame);
        if (statusListener != null) {
            statusListener.onUIRefreshBegin();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        super.onUIRefreshComplete(frame);
        if (statusListener != null) {
            statusListener.onUIRefreshComplete();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        super.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
        if (uiChangeListener != null) {
            // Sent on every move, whether under touch or not and whatever the frame's status, so
            // the listener sees each step of the pull and of the return.
            uiChangeListener.currentPos(ptrIndicator.getCurrentPosY());
        }
    }
}

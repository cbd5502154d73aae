/*
 * Receives pull-to-refresh UI callbacks from a PtrFrameLayout for reset, prepare, begin and
 * complete, plus position updates that carry the touch state, a status byte and the indicator.
 */
package com.raltavik.commonlist.pull2views;

import com.raltavik.commonlist.pull2views.indicator.PtrIndicator;

/**
 * Call back of pull to refresh ui handler
 * 
 *
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame,
                            boolean isUnderTouch,
                            byte status,
                            PtrIndicator ptrIndicator);
}

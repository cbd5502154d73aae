/*
 * Callback that a PtrFrameLayout uses to ask whether a pull may refresh, and then to start the
 * refresh.
 */
package com.raltavik.commonlist.pull2views;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
    void onRefreshBegin(final PtrFrameLayout frame);
}

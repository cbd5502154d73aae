package com.raltavik.commonlist.pull2views;

import android.view.View;

/**
 * Default refresh check: the content may be pulled down once it cannot scroll up any further.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}

/*
 * Ultra-PTR frame that accepts this package's handler type in setPtrHandler.
 */
package com.raltavik.commonlist.pull2views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The served Ultra-PTR frame (in.srain.cube.views.ptr) under this package's name; it takes this
 * package's PtrHandler and hands the handler this frame.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(final PtrHandler ptrHandler) {
        // The adapter forwards both callbacks and passes this frame in place of the library's
        // frame argument, so the handler receives this package's subclass.
        setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // content and header are passed through unchanged; only the frame argument is
                // replaced.
                return ptrHandler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                ptrHandler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }
}

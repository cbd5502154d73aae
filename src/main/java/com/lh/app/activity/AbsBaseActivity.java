package com.lh.app.activity;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

/**
 * Description: UI层基类
 */
public abstract class AbsBaseActivity extends FragmentActivity implements Handler.Callback, ApiCallback {
    /**
     * ApiCallback
     */
    
    @Override
    public void onComplete(final AbstractHttpRequest abstractHttpRequest, final Object response) {
        // The network library may call back off the main thread; runOnUiThread lets subclasses
        // touch views directly.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                onCallApiSuccess(abstractHttpRequest, response);
            }
        });
    }
    
    @Override
    public void onFailure(final AbstractHttpRequest abstractHttpRequest, final BaseException exception) {
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                onCallApiFailure(abstractHttpRequest, exception);
            }
        });
    }
    /**
     * Both hooks always run on the UI thread, after the request has completed or failed.
     */
    public abstract void onCallApiFailure(AbstractHttpRequest abstractHttpRequest, BaseException exception) ;
    public abstract void onCallApiSuccess(AbstractHttpRequest abstractHttpRequest, Object response);
}

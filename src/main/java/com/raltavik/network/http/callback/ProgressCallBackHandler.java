/*
 * Progress callback taking total and current counts. Returning false tells the caller to stop.
 */
package com.raltavik.network.http.callback;

public interface ProgressCallBackHandler {

    public boolean updateProgress(long count, long current, boolean forceUpdateUI);
}

/*
 * Callback reporting either an error code, message and type, or a typed result.
 */
package com.raltavik.network.http;

public interface DataResultStatus {


    void onError(int errCode, String errMsg, int errType);

    void onSuccess(Object result, int type);

}

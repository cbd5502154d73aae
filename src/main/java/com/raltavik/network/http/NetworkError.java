/*
 * Network error callback with shared codes, split into general failures and connection failures:
 * disconnection, timeout and authentication.
 */
package com.raltavik.network.http;

public interface NetworkError {

    int ERROR_CODE_OTHER = 100;
    int ERROR_CODE_DATA_UNABLE_PARSE = 400;
    int ERROR_CODE_SERVER_NO_RESPONSE = 500;

    int ERROR_CODE_INTERNET_DISCON = 700;
    int ERROR_CODE_INTERNET_OVERTIME = 701;
    int ERROR_CODE_INTERNET_AUTHENTICATION = 702;

    public void onNetworkError(int errCode, String errMsg);
}

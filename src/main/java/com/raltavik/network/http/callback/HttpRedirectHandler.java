package com.raltavik.network.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Builds the follow-up request from a redirect response.
 */
public interface HttpRedirectHandler {

    /**
     * @param response
     * @return the redirect request or null;
     */
    public HttpRequestBase getDirectRequest(HttpResponse response);
}

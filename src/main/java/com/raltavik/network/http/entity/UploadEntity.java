/*
 * Lets an upload entity be given a handler for progress callbacks.
 */
package com.raltavik.network.http.entity;

import com.raltavik.network.http.callback.ProgressCallBackHandler;

public interface UploadEntity {

	void setCallBackHandler(ProgressCallBackHandler progressCallBackHandler);
}

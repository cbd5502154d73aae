package com.raltavik.network.http.mime;

/**
 * Enumeration of multipart modes
 * 
 */
public enum HttpMultipartMode {
	/**
	 * Only two modes exist, so a switch on this enum must handle both.
	 */
	STRICT,
	BROWSER_COMPATIBLE,
}

package com.raltavik.network.http.mime;

import com.raltavik.network.http.mime.content.ContentBody;

/**
 * A single body part of a multipart/mixed response
 *
 */
public interface MultipartBodyPart {

	/**
	 * Returns the name of this body part, as specified in the header
	 * Content-Disposition. If not specified, the value of
	 * <code>Content-ID</code> is checked ; if still not found, returns
	 * <code>null</code>.
	 * 
	 * @return this body name
	 */
	String getName();

	/**
	 * @return this body part's header
	 */
	Header getHeader();

	/**
	 * @return this body part's content
	 */
	ContentBody getBody();

	/**
	 * Add a raw field to the body part header
	 * 
	 * @param field
	 *            the raw field body
	 */
	void addField(String name, String field);

}

package com.raltavik.network.http.mime.content;

import com.raltavik.network.http.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Generic streaming content body for sending content to a server.
 * 
 */
public interface ContentBody extends ContentDescriptor {

	/**
	 * Deliver content to the underlying stream of a HttpEntity. This method MUST block until the content has
	 * been delivered.
	 * 
	 * @param out
	 *            Where to send the body's content.
	 * 
	 * @throws IOException
	 *             If an i/o error occurs writing to the stream.
	 */
	void writeTo(OutputStream out) throws IOException;

	
	/**
	 * Returns the name of the file, or <code>null</code> if this cannot be determined.
	 * 
	 * @return file name
	 */
	String getFilename();
	
	/**
	 * 
	 * @param callBackInfo
	 *            transfer callback information
	 */
	void setCallBackInfo(MultipartEntity.CallBackInfo callBackInfo);
}

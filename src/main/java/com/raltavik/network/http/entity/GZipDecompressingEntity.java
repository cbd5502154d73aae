package com.raltavik.network.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GZipDecompressingEntity extends DecompressingEntity{
	public GZipDecompressingEntity(final HttpEntity entity){
		super(entity);
	}
	
	/**
	 * Creates a wrapper to decompress gzip content.
	 */
	@Override
	InputStream decorate(final InputStream wrapped) throws IOException {
		// Each call builds a new gzip decoder, which reads the gzip header at once and throws
		// IOException if the header is bad.
		return new GZIPInputStream(wrapped);
	}
	
	/**
	 * Returns <code>null</code> as the gzip header has already been read.
	 */
	@Override
	public Header getContentEncoding() {
		return null;
	}
}

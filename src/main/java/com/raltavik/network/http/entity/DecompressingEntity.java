package com.raltavik.network.http.entity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a compressed response entity: getContent() returns the decoded stream, whose length is
 * unknown.
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {

	public DecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	abstract InputStream decorate(final InputStream wrapped) throws IOException;

	@Override
	public InputStream getContent() throws IOException {
		return decorate(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		return -1;
	}
}

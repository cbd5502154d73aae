/*
 * Declares one method, getFilterKey, returning a String key for implementing models.
 */
package com.lh.app.model;

public interface IFilterModel {

	String getFilterKey();
	
}

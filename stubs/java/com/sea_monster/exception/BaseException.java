// Stand-in for the IM SDK's bundled network library (sea_monster): a failed request.
package com.sea_monster.exception;

public class BaseException extends Exception {
	public BaseException(String message) {
		super(message);
	}
}

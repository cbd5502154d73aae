package com.lh.app.model;

/**
 * IM 接口的用户结果: {"code":200, "result":{id, username, portrait, token}}
 */
public class User {

	private int code;
	private ApiResult result;

	public int getCode() {
		return code;
	}

	public ApiResult getResult() {
		return result;
	}
}

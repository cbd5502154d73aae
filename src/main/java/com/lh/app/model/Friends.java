package com.lh.app.model;

import java.util.List;

/**
 * IM 接口的好友列表: {"code":200, "result":[{id, username, portrait}]}
 */
public class Friends {

	private int code;
	private List<ApiResult> result;

	public int getCode() {
		return code;
	}

	public List<ApiResult> getResult() {
		return result;
	}
}

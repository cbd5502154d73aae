package com.lh.app.model;

import java.util.List;

/**
 * IM 接口的群组列表: {"code":200, "result":[{id, name, portrait}]}
 */
public class Groups {

	private int code;
	private List<ApiResult> result;

	public int getCode() {
		return code;
	}

	public List<ApiResult> getResult() {
		return result;
	}
}

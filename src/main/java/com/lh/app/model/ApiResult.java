package com.lh.app.model;

/**
 * IM 接口返回的一项: 用户 (id, username, portrait, token) 或群组 (id, name, portrait)。
 */
public class ApiResult {

	private String id;
	private String username;
	private String name;
	private String portrait;
	private String token;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getToken() {
		return token;
	}
}

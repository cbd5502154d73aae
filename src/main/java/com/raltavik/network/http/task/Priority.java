package com.raltavik.network.http.task;

/**
 * 任务的优先级基本上分为两类 后台任务和前台任务
 */
public enum Priority {
	/**
	 * Task priorities: three UI levels, DEFAULT, then three background levels.
	 */
	UI_TOP,UI_NORMAL, UI_LOW,DEFAULT,BG_TOP, BG_NORMAL, BG_LOW
}

/*
 * Holds one group chat's name, latest message, send time, unread count and Uri.
 */
package com.lh.app.model;

import android.net.Uri;

import com.raltavik.commonlist.listview.CommonModel;

public class GroupChat extends CommonModel{
	
	public String id;			// id;
	public String name;			// 群名称
	public String content;		// 最近的一条聊天内容
	public String sendTime;	// 最后一条记录发送时间
	public int unreadCount;
	public Uri url;
	
}

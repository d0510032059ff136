/*
 * A plain bean for one notification: an id, a title, content, an update time, and two int markers,
 * each with a getter and setter that store the value as given.
 */
package com.telleren.parentzone;

/**
 * 一条系统通知，存放在 NotificationService 的数据库中。read 为 1 表示已读；flag 只在列表中使用，
 * 为 1 表示删除时已勾选，不存入数据库。
 */
public class XGNotification {

	private int id;
	private String title;
	private String content;
	/**
	 * The update time stays a string exactly as it was set; nothing here parses it or checks its
	 * format.
	 */
	private String update_time;
	private int read;
	private int flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}

/*
 * Write-only holder with setters and no getters, so its fields are read only when the object is
 * serialized to JSON.
 */
package com.telleren.parentzone;

/**
 * 意见反馈，转成 JSON 后作为参数 "q" 提交到 /sso/saveComment。
 */
public class Comment {

	private Long userId;
	private String status;
	/**
	 * Boxed, so a category that is never set stays null rather than 0.
	 */
	private Integer category;
	private String userAddress;
	private String content;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

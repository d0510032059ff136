/*
 * Plain title, page and type triple. All three are strings, so page can hold either a picture name
 * or a page number without conversion.
 */
package com.telleren.book;

/**
 * 目录中的一项：标题、页（图片名或页码）和类型（"0" 为封面/前言/目录图片）。
 */
public class BookPage {

	private String title;
	private String page;
	private String type;

	public BookPage() {
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}

/*
 * Only id and english are fixed by the constructor and have no setters. The other fields are
 * filled afterwards and stay null until set. Within each picture, Book.allPages keys these rows by
 * id.
 */
package com.telleren.book;

import java.util.List;

/**
 * 页面上的一句话（marker）：英文、中文、声音文件和它在图片上的区域。
 * id 即 marker 的 page 属性，同一页内唯一。
 */
public class TextRow {

	private String id;
	private String english;
	private String chinese;
	private String mp3;
	/**
	 * index and picture have setters only, so nothing in this class reads them back.
	 */
	private Integer index;
	private String picture;
	private Integer pageNum;
	private List<ImagePoint> points;

	public TextRow(String id, String english) {
		this.id = id;
		this.english = english;
	}

	public String getId() {
		return id;
	}
	public String getEnglish() {
		return english;
	}
	public String getChinese() {
		return chinese;
	}
	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
	public String getMp3() {
		return mp3;
	}
	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public Integer getPageNum() {
		return pageNum;
	}
	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}
	public List<ImagePoint> getPoints() {
		return points;
	}
	public void setPoints(List<ImagePoint> points) {
		this.points = points;
	}

}

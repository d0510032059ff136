package com.telleren.bean;

import java.util.Map;

/**
 * 课本信息，由Gson从服务器的 loadAllBook / loadOneBook / loadOneBookBasedUser 返回中填充。
 */
public class APPBook {

	private Long bookId;
	private String grade;
	private String phase;
	private String icon;
	private String path;
	private Integer fileSize;
	private Integer unitSize;
	private String catalogs;
	private Map<Long, Double> starMap;

	public Long getBookId() {
		return bookId;
	}
	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Integer getFileSize() {
		return fileSize;
	}
	public void setFileSize(Integer fileSize) {
		this.fileSize = fileSize;
	}
	public Integer getUnitSize() {
		return unitSize;
	}
	public void setUnitSize(Integer unitSize) {
		this.unitSize = unitSize;
	}
	public String getCatalogs() {
		return catalogs;
	}
	public void setCatalogs(String catalogs) {
		this.catalogs = catalogs;
	}
	public Map<Long, Double> getStarMap() {
		return starMap;
	}
	public void setStarMap(Map<Long, Double> starMap) {
		this.starMap = starMap;
	}

}

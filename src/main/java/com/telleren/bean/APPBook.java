/*
 * Read-only holder for one book record. Only getters exist, so values arrive solely through
 * deserialization.
 */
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
	/**
	 * Boxed types, so a value absent from the response stays null instead of becoming 0.
	 */
	private Integer fileSize;
	private Integer unitSize;
	private String catalogs;
	/**
	 * Maps a Long key to a Double star value. The map stays null unless the response includes it.
	 */
	private Map<Long, Double> starMap;

	public Long getBookId() {
		return bookId;
	}
	public String getGrade() {
		return grade;
	}
	public String getPhase() {
		return phase;
	}
	public String getIcon() {
		return icon;
	}
	public String getPath() {
		return path;
	}
	public Integer getFileSize() {
		return fileSize;
	}
	public Integer getUnitSize() {
		return unitSize;
	}
	public String getCatalogs() {
		return catalogs;
	}
	public Map<Long, Double> getStarMap() {
		return starMap;
	}

}

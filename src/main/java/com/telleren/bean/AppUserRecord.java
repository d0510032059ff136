/*
 * Mutable record of one user entry, whose grade, note, unit size and download path can be both
 * read and written.
 */
package com.telleren.bean;

public class AppUserRecord {

	private Integer userRelId;
	private Long userId;
	private Integer recordType;
	private String grade;
	private String note;
	private Integer unitSize;
	private String downPath;

	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public Integer getUnitSize() {
		return unitSize;
	}
	public void setUnitSize(Integer unitSize) {
		this.unitSize = unitSize;
	}
	/**
	 * userId and recordType have setters but no getters, so outside this class they are read only
	 * by reflection, as Gson serialization does.
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Integer getUserRelId() {
		return userRelId;
	}
	public void setUserRelId(Integer userRelId) {
		this.userRelId = userRelId;
	}
	public String getDownPath() {
		return downPath;
	}
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}
	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}
	
	

}

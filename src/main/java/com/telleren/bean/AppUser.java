/*
 * Read-only holder for a user's experience, level, rank, coin and study-day counts; with only
 * getters, each field stays null unless set by reflection, as Gson does.
 */
package com.telleren.bean;

public class AppUser {
	
	private Integer exp;
	private Integer userType;
	private Integer coin;
	private Integer expLevel;
	private Integer levelRank;
	private Integer studyDays;
	private Integer setRemanent;
	public Integer getExp() {
		return exp;
	}
	public Integer getExpLevel() {
		return expLevel;
	}
	public Integer getLevelRank() {
		return levelRank;
	}
	public Integer getStudyDays() {
		return studyDays;
	}
	public Integer getUserType() {
		return userType;
	}
	public Integer getSetRemanent() {
		return setRemanent;
	}
	public Integer getCoin() {
		return coin;
	}
	

}

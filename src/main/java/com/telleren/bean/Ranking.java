/*
 * Plain holder for one leaderboard entry. Every field is a String, including numeric-looking ones
 * such as exp, level and ranking, so any sorting or arithmetic must parse them first.
 */
package com.telleren.bean;

/**
 * 排行榜中的一行，字段都按服务器返回的文本保存
 */
public class Ranking {
	private String name;
	private String exp;
	private String image;
	private String level;
	private String ranking;
	/**
	 * Kept as a String here, whereas UserBean stores userId as a Long.
	 */
	private String userId;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * One student's answer to a single input slot of an item within a theme, with a correctness flag,
 * theme type and score, all exposed through plain accessors.
 */
package com.telleren.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * changing members breaks reading older serialized forms.
 */
public class TongBuStudentAnswer implements Serializable {
	
	private String answerStr;
	private Long themeId;
	private Integer itemId;
	private Integer inputIndex;
	private Integer isCorrect;
	
	private Integer themeTypeId;
	private String themeTypeNm;
	
	/**
	 * A primitive float, so it reads 0 when unset rather than null.
	 */
	private float point;
	
	public Long getThemeId() {
		return themeId;
	}

	public void setThemeId(Long themeId) {
		this.themeId = themeId;
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public Integer getInputIndex() {
		return inputIndex;
	}

	public void setInputIndex(Integer inputIndex) {
		this.inputIndex = inputIndex;
	}

	public Integer getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(Integer isCorrect) {
		this.isCorrect = isCorrect;
	}

	public Integer getThemeTypeId() {
		return themeTypeId;
	}

	public void setThemeTypeId(Integer themeTypeId) {
		this.themeTypeId = themeTypeId;
	}

	public String getThemeTypeNm() {
		return themeTypeNm;
	}

	public void setThemeTypeNm(String themeTypeNm) {
		this.themeTypeNm = themeTypeNm;
	}

	public float getPoint() {
		return point;
	}

	public void setPoint(float point) {
		this.point = point;
	}

	public String getAnswerStr() {
		return answerStr;
	}

	public void setAnswerStr(String answerStr) {
		this.answerStr = answerStr;
	}
	
}

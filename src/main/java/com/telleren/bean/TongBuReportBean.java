/*
 * Serializable report of one finished exam attempt: name, star rating, finish time, time used,
 * item and error counts, completion and correctness rates, exercise and word counts. Each field
 * has a plain getter and setter with no checks, so the rates are stored as given rather than
 * computed from the counts.
 */
package com.telleren.bean;

import java.io.Serializable;
import java.util.Date;

public class TongBuReportBean implements Serializable{
	
	private static final long serialVersionUID = -4218574212864236938L;
	
	private Integer examRecId;
	private String examName;
	private Integer answerStar;
	/**
	 * Written through GsonUtils, this goes out in DateTypeAdapter's default date-only pattern,
	 * losing the time of day.
	 */
	private Date finishTime;
	/**
	 * usedTime and both rates are primitives defaulting to 0, so an unset value cannot be told
	 * from a real zero, unlike the Integer fields, which default to null.
	 */
	private long usedTime;
	private Integer itemCount;
	private Integer errItemCount;
	private float finishRate;
	private float correctRate;
	private Integer execriseCount;
	private Integer wordCounts;
	
	
	public Integer getWordCounts() {
		return wordCounts;
	}
	public void setWordCounts(Integer wordCounts) {
		this.wordCounts = wordCounts;
	}
	public Integer getExamRecId() {
		return examRecId;
	}
	public void setExamRecId(Integer examRecId) {
		this.examRecId = examRecId;
	}
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public Integer getAnswerStar() {
		return answerStar;
	}
	public void setAnswerStar(Integer answerStar) {
		this.answerStar = answerStar;
	}
	public Date getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}
	public long getUsedTime() {
		return usedTime;
	}
	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}
	public Integer getItemCount() {
		return itemCount;
	}
	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}
	public Integer getErrItemCount() {
		return errItemCount;
	}
	public void setErrItemCount(Integer errItemCount) {
		this.errItemCount = errItemCount;
	}
	public float getFinishRate() {
		return finishRate;
	}
	public void setFinishRate(float finishRate) {
		this.finishRate = finishRate;
	}
	public float getCorrectRate() {
		return correctRate;
	}
	public void setCorrectRate(float correctRate) {
		this.correctRate = correctRate;
	}
	public Integer getExecriseCount() {
		return execriseCount;
	}
	public void setExecriseCount(Integer execriseCount) {
		this.execriseCount = execriseCount;
	}
	
	
}

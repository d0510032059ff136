/*
 * Write-only submission record for an exam or unit, holding user, type, start time and the list of
 * answers.
 */
package com.telleren.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TongBuStudentRecord {
	
	private Integer examId;
	private Integer unitId;
	private Long userId;
	private Integer type;
	
	public void setExamId(Integer examId) {
		this.examId = examId;
	}
	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public void setAnswerList(List<TongBuStudentAnswer> answerList) {
		this.answerList = answerList;
	}
	/**
	 * Starts as an empty list although declared after its setter; setAnswerList replaces it
	 * outright, even with null.
	 */
	private List<TongBuStudentAnswer> answerList=new ArrayList<>();
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	private Date startTime;

}

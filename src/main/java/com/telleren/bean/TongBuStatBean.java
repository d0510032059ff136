/*
 * Read-only ranking statistics: grade, city and average-finish-time ranks, counts per exercise
 * type and a list of correctness rates.
 */
package com.telleren.bean;

import java.util.List;
import java.util.Map;

/**
 * Only getters exist, so its fields are filled by reflection; it is not Serializable.
 */
public class TongBuStatBean  {

	private Integer gradeCorrectRank;
	private Integer aveFinishTimeRank;
	private Integer cityCorrectRank;
	private Map<String, Integer> execriseTypeMap;
	private List<Float> correctRateLis;
	
	
	public Integer getGradeCorrectRank() {
		return gradeCorrectRank;
	}
	public Integer getAveFinishTimeRank() {
		return aveFinishTimeRank;
	}
	public Integer getCityCorrectRank() {
		return cityCorrectRank;
	}
	public Map<String, Integer> getExecriseTypeMap() {
		return execriseTypeMap;
	}
	public List<Float> getCorrectRateLis() {
		return correctRateLis;
	}
	
}

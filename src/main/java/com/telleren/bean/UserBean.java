/*
 * Mirrors the user JSON object field by field. passwd, userType, validDays, currentDev, regHost
 * and idValidation have only setters, so they go into outgoing data but are never read back here.
 * image, email and grade have only getters and are filled only by parsing.
 */
package com.telleren.bean;

/**
 * 用户信息。字段名与服务器 JSON 的键一一对应（Gson 直接映射），
 * 登录、注册、修改资料时也用它拼成请求参数 q。
 */
public class UserBean {
	/**
	 * Boxed types throughout, so unset fields stay null and, under Gson's default settings, are
	 * left out of the serialized JSON.
	 */
	private Long userId;
	private String loginName;
	private String phone;
	private String passwd;
	private String userType;
	private Integer validDays;
	/**
	 * gradeId can be set directly, but grade has no setter, so grade only ever comes from a parsed
	 * response.
	 */
	private Integer gradeId;
	private String grade;
	private String currentDev;
	private String regHost;
	private String idValidation;
	private String userName;
	private String school;
	private Integer regionId;
	private String image;
	private String email;

	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void setValidDays(Integer validDays) {
		this.validDays = validDays;
	}
	public Integer getGradeId() {
		return gradeId;
	}
	public void setGradeId(Integer gradeId) {
		this.gradeId = gradeId;
	}
	public String getGrade() {
		return grade;
	}
	public void setCurrentDev(String currentDev) {
		this.currentDev = currentDev;
	}
	public void setRegHost(String regHost) {
		this.regHost = regHost;
	}
	public void setIdValidation(String idValidation) {
		this.idValidation = idValidation;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public Integer getRegionId() {
		return regionId;
	}
	public void setRegionId(Integer regionId) {
		this.regionId = regionId;
	}
	public String getImage() {
		return image;
	}
	public String getEmail() {
		return email;
	}
}

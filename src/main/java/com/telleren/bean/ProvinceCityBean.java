/*
 * Plain name and code pair with getters and setters, used for both provinces and cities.
 */
package com.telleren.bean;

/**
 * 省份或城市：名称和地区编码。省份的 pcode 是省的编码，城市的 pcode 是城市自己的编码。
 */
public class ProvinceCityBean {

	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}

/*
 * Holds a cash coupon's id, face value and status code. There are no setters or constructor, so
 * the fields stay null unless something writes the private fields directly.
 */
package com.telleren.synlearning.pay;

import java.io.Serializable;

/**
 * 现金券，由服务器返回的json填充（/admin/queryActCode）
 */
public class Card implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long cardId;//现金券ID
	private Double token;//现金券面值(元)
	private String status;//状态(1可用,2已使用,3已过期)

	public Long getCardId() {
		return cardId;
	}

	public Double getToken() {
		return token;
	}

	public String getStatus() {
		return status;
	}

}

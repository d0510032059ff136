/*
 * Carries the same order data as Order, as a serializable bean with plain getters and setters and
 * no logic. It differs in types and size: orderId is a String and tokenAmt an Integer, and it has
 * no description, bankName, cardId, payFrom or goodsCnt fields nor the PAY_FROM constants. The
 * string code constants and the two raw sets behave as in Order: the sets start empty, and the
 * setters and the full constructor store the passed set, null included.
 */
package com.telleren.synlearning.pay;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class OrderBean implements Serializable {
	
	/**
	 * Same number as Order's serialVersionUID; serialization still tells the classes apart by
	 * name, so a stream written from one cannot be read as the other.
	 */
	private static final long serialVersionUID = -4532051918371402910L;
	/**
	 * Unlike Order's Long id, this is a String, so leading zeros or non-numeric ids survive as
	 * given.
	 */
	private String orderId;
	private Integer productId;//购买产品id
	private Long priceId;//购买产品价格
	private String payType;//订单支付类型（1现金,2token,3其它）
	private Double totalAmt;//订单总价
	/**
	 * Integer, unlike Order's Double tokenAmt, so fractional token counts cannot be held here.
	 */
	private Integer tokenAmt;//订单需要支付的token数
	private Double cashAmt;//订单需要现金支付金额
	private Double otherAmt;//订单需要其它方式支付金额
	private String stage;//订单所处阶段(1初始订单,2支付中,3支付成功,4支付完成,5终止,6拒绝确认发票,7撤销,8待支付,9死订单)
	private String status;//订单所处状态(1成功,2停止,3撤消,4死订单)
	private Date crtDate;//订单生成时间
	private Integer ctId;//用户客户端ID
	private String orderType;//0-token充值，1新购，2老产品续服务类产品
	private Long userId;//用户ID
	private String notifyUrl;//商家服务器主动通知商户网站里指定的页面http路径
	private String clientIp;//请求IP
	private String returnUrl;//页面跳转同步通知页面路径
	/**
	 * String codes; compare with equals, e.g. PAY_TYPE_ZFB.equals(bean.getPayType()) for "4",
	 * since == on strings compares references.
	 */
	public static final String ORDER_TYPE_RECHARGE = "0";
	public static final String ORDER_TYPE_BUY = "1";
	public static final String ORDER_TYPE_RENEW = "2";
	public static final String PAY_TYPE_CASH= "1";
	public static final String PAY_TYPE_TOKEN = "2";
	public static final String PAY_TYPE_CT = "3";//网易支付
	public static final String PAY_TYPE_ZFB = "4";//支付宝支付
	public static final String PAY_TYPE_CFT = "5";//财付通
	public static final String PAY_TYPE_KQ = "6";//快钱快捷支付
	/**
	 * Status and stage constants reuse the strings "1" to "4", so a code alone does not tell which
	 * field it belongs to.
	 */
	public static final String STATUS_OF_SUCCESS = "1";
	public static final String STATUS_OF_STOP = "2";
	public static final String STATUS_OF_CANCLE = "3";
	public static final String STATUS_OF_DEATH = "4";
	/**
	 * Stage codes 5, 6 and 7 have no constants here.
	 */
	public static final String STAGE_OF_ORDER = "1";
	public static final String STAGE_OF_PAY = "2";
	public static final String STAGE_OF_PAYSUC = "3";
	public static final String STAGE_OF_FAPIAO = "4";
	public static final String STAGE_OF_UNPAY = "8";
	public static final String STAGE_OF_DEATH = "9";
	@SuppressWarnings("rawtypes")
	private Set orderRecs = new HashSet(0);
	@SuppressWarnings("rawtypes")
	private Set paies = new HashSet(0);
	private String screendisplayName;
	private String createUser;
	private String cardPoint;
	private Long totalSale;
	private Double allAmt;//该产品的总订单价格
	private Long sCount;

	/**
	 * Leaves every field null except the two empty sets.
	 */
	public OrderBean() {
	}

	/**
	 * Sets only the id; the rest stay null.
	 */
	public OrderBean(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * tokenAmt takes an Integer here; notifyUrl, clientIp, returnUrl and the fields from
	 * screendisplayName to sCount stay null, and the passed sets replace the empty defaults as
	 * given.
	 */
	public OrderBean(String orderId, Integer productId, Long priceId,
			String payType, Double totalAmt, Integer tokenAmt,
			Double cashAmt, Double otherAmt, String stage,
			String status, Date crtDate, Integer ctId,
			String orderType, Long userId,
			@SuppressWarnings("rawtypes") Set orderRecs, @SuppressWarnings("rawtypes") Set paies) {
		this.orderId = orderId;
		this.productId = productId;
		this.priceId = priceId;
		this.payType = payType;
		this.totalAmt = totalAmt;
		this.tokenAmt = tokenAmt;
		this.cashAmt = cashAmt;
		this.otherAmt = otherAmt;
		this.stage = stage;
		this.status = status;
		this.crtDate = crtDate;
		this.ctId = ctId;
		this.orderType = orderType;
		this.userId = userId;
		this.orderRecs = orderRecs;
		this.paies = paies;
	}

	public Integer getProductId() {
		return this.productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public Long getPriceId() {
		return this.priceId;
	}

	public void setPriceId(Long priceId) {
		this.priceId = priceId;
	}

	public String getPayType() {
		return this.payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public Double getTotalAmt() {
		return this.totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

	public Integer getTokenAmt() {
		return this.tokenAmt;
	}

	public void setTokenAmt(Integer tokenAmt) {
		this.tokenAmt = tokenAmt;
	}

	public Double getCashAmt() {
		return this.cashAmt;
	}

	public void setCashAmt(Double cashAmt) {
		this.cashAmt = cashAmt;
	}

	public Double getOtherAmt() {
		return this.otherAmt;
	}

	public void setOtherAmt(Double otherAmt) {
		this.otherAmt = otherAmt;
	}

	public String getStage() {
		return this.stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getCrtDate() {
		return this.crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
	}

	public Integer getCtId() {
		return this.ctId;
	}

	public void setCtId(Integer ctId) {
		this.ctId = ctId;
	}

	public String getOrderType() {
		return this.orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	@SuppressWarnings("rawtypes")
	public Set getOrderRecs() {
		return this.orderRecs;
	}

	@SuppressWarnings("rawtypes")
	public void setOrderRecs(Set orderRecs) {
		this.orderRecs = orderRecs;
	}

	@SuppressWarnings("rawtypes")
	public Set getPaies() {
		return this.paies;
	}

	@SuppressWarnings("rawtypes")
	public void setPaies(Set paies) {
		this.paies = paies;
	}

	public String getScreendisplayName() {
		return screendisplayName;
	}

	public void setScreendisplayName(String screendisplayName) {
		this.screendisplayName = screendisplayName;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCardPoint() {
		return cardPoint;
	}

	public void setCardPoint(String cardPoint) {
		this.cardPoint = cardPoint;
	}

	public Long getTotalSale() {
		return totalSale;
	}

	public void setTotalSale(Long totalSale) {
		this.totalSale = totalSale;
	}

	public Double getAllAmt() {
		return allAmt;
	}

	public void setAllAmt(Double allAmt) {
		this.allAmt = allAmt;
	}

	public Long getsCount() {
		return sCount;
	}

	public void setsCount(Long sCount) {
		this.sCount = sCount;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	/**
	 * Returns the String id as stored, null for beans built with the no-argument constructor.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
}

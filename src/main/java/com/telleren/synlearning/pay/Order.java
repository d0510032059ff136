/*
 * Carries one purchase order as a serializable bean: values go in through the constructors or
 * setters and come out through getters unchanged, with no checks and nothing derived. Order type,
 * pay type, stage and status are string codes meant to match the public string constants, while
 * payFrom is an Integer matched against the PAY_FROM constants. The two raw sets start as empty
 * HashSets; the full constructor and the setters store whatever set is passed, null included, and
 * the getters hand back that same set, so a caller's edits show up in the order.
 */
package com.telleren.synlearning.pay;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Order implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized orders readable after compatible field edits;
	 * OrderBean declares the same number, but Java serialization also matches the class name, so
	 * the two cannot stand in for each other.
	 */
	private static final long serialVersionUID = -4532051918371402910L;
	private Long orderId;
	private Integer productId;//购买产品id
	private Long priceId;//购买产品价格
	private String payType;//订单支付类型（1现金,2token,3其它）
	private Double totalAmt;//订单总价
	private Double tokenAmt;//订单需要支付的token数
	private Double cashAmt;//订单需要现金支付金额
	private Double otherAmt;//订单需要其它方式支付金额
	private String stage;//订单所处阶段(1初始订单,2支付中,3支付成功,4支付完成,5终止,6拒绝确认发票,7撤销,8待支付,9死订单)
	private String status;//订单所处状态(1成功,2停止,3撤消,4死订单)
	private Date crtDate;//订单生成时间
	private Integer ctId;//用户客户端ID
	private String orderType;//0-token充值，1新购，2老产品续服务类产品
	private Long userId;//用户ID
	private String description;//订单描述信息
	private String bankName;//订单支付对应银行
	private Long cardId;//卡编号
	private String notifyUrl;//商家服务器主动通知商户网站里指定的页面http路径
	private String clientIp;//请求IP
	private String returnUrl;//页面跳转同步通知页面路径
	/**
	 * Compare orderType with these using equals, since the field is a String; for example
	 * ORDER_TYPE_BUY.equals(order.getOrderType()) is true for "1".
	 */
	public static final String ORDER_TYPE_RECHARGE = "0";
	public static final String ORDER_TYPE_BUY = "1";
	public static final String ORDER_TYPE_RENEW = "2";
	/**
	 * Pay type codes run from "1" to "6"; the last four name specific payment channels, so code
	 * reading payType should handle all six.
	 */
	public static final String PAY_TYPE_CASH= "1";
	public static final String PAY_TYPE_TOKEN = "2";
	public static final String PAY_TYPE_CT = "3";//网易支付
	public static final String PAY_TYPE_ZFB = "4";//支付宝支付(即时到帐)
	public static final String PAY_TYPE_CFT = "5";//财付通
	public static final String PAY_TYPE_KQ = "6";//快钱快捷支付
	/**
	 * Status and stage constants share the strings "1" to "4", so a bare "3" only has meaning once
	 * you know which field it came from.
	 */
	public static final String STATUS_OF_SUCCESS = "1";
	public static final String STATUS_OF_STOP = "2";
	public static final String STATUS_OF_CANCLE = "3";
	public static final String STATUS_OF_DEATH = "4";
	/**
	 * Only stages 1, 2, 3, 4, 8 and 9 have constants; other stage codes must be written as
	 * literals.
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
	 * Integer constants, unlike the string codes above; compare with equals, since == on Integer
	 * objects is only reliable for small cached values.
	 */
	public static final Integer PAY_FROM_WEB = 1;
	public static final Integer PAY_FROM_ANDROID = 2;
	public static final Integer PAY_FROM_IOS = 3;
	private Integer payFrom;
	private Integer goodsCnt;
	/**
	 * Leaves every field null except the two empty sets.
	 */
	public Order() {
	}

	/**
	 * Only the id is set; all other fields stay null.
	 */
	public Order(Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * Fills the core fields; description, bankName, cardId, the URLs, clientIp, the fields from
	 * screendisplayName to sCount, payFrom and goodsCnt stay null, and the given sets replace the
	 * empty defaults as passed.
	 */
	public Order(Long orderId, Integer productId, Long priceId,
			String payType, Double totalAmt, Double tokenAmt,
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

	public Long getOrderId() {
		return this.orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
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
	
	public Integer getPayFrom() {
		return this.payFrom;
	}

	public void setPayFrom(Integer payFrom) {
		this.payFrom = payFrom;
	}
	
	public Integer getGoodsCnt() {
		return this.goodsCnt;
	}

	public void setGoodsCnt(Integer goodsCnt) {
		this.goodsCnt = goodsCnt;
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

	public Double getTokenAmt() {
		return this.tokenAmt;
	}

	public void setTokenAmt(Double tokenAmt) {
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

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public Long getCardId() {
		return cardId;
	}

	public void setCardId(Long cardId) {
		this.cardId = cardId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}

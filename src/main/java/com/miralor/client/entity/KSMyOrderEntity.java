/*
 * Holds one row of a user's order listing, with price, payment, discount and coin amounts as
 * fields, plus pageNum and pageSize for paging input. It extends KSBaseEntity and is serializable
 * through java.io. Setters store values unchecked, and only the paging getters change what they
 * return, replacing null or non-positive values with 1 and 10.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 我的订单的实体类
 */
public class KSMyOrderEntity extends KSBaseEntity implements Serializable {

	/**
	 * Fixed serialization version; if it changes, instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3797084340588887275L;

	private Integer id;

	private String appName;

	private String goodsTitle;

	/**
	 * Amounts are boxed Longs that may be null; no code here derives realPay or discountMoney from
	 * goodsPrice and discountRate, so each must be set directly.
	 */
	private Long goodsPrice;

	private Timestamp createTime;

	private Long realPay;

	private String uid;

	private String appId;

	private String orderId;

	/**
	 * The rate is text; anything that computes with it must parse it first.
	 */
	private String discountRate;

	private Long discountMoney;

	private Long yeshenCoin;

	private Long rewardCoin;
	
	private Integer pageNum = 1;
	
	private Integer pageSize = 10;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Long getDiscountMoney() {
		return discountMoney;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public Long getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public Integer getId() {
		return id;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Null, 0 or -2 give 1, and 3 gives 3; no upper bound applies.
	 */
	public Integer getPageNum() {
		return pageNum == null || pageNum <= 0?1:pageNum;
	}

	/**
	 * Null or 0 give 10, and 20 gives 20.
	 */
	public Integer getPageSize() {
		return pageSize == null || pageSize <= 0? 10:pageSize;
	}

	public Long getRealPay() {
		return realPay;
	}

	public Long getRewardCoin() {
		return rewardCoin;
	}

	public String getUid() {
		return uid;
	}

	public Long getYeshenCoin() {
		return yeshenCoin;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setDiscountMoney(Long discountMoney) {
		this.discountMoney = discountMoney;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public void setGoodsPrice(Long goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setRealPay(Long realPay) {
		this.realPay = realPay;
	}

	public void setRewardCoin(Long rewardCoin) {
		this.rewardCoin = rewardCoin;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setYeshenCoin(Long yeshenCoin) {
		this.yeshenCoin = yeshenCoin;
	}

	/**
	 * Reads pageNum and pageSize directly, so after setPageSize(0) the text shows pageSize=0 while
	 * getPageSize returns 10.
	 */
	@Override
	public String toString() {
		return "KSMyOrderEntity [id=" + id + ", appName=" + appName + ", goodsTitle=" + goodsTitle + ", goodsPrice="
				+ goodsPrice + ", createTime=" + createTime + ", realPay=" + realPay + ", uid=" + uid + ", appId="
				+ appId + ", orderId=" + orderId + ", discountRate=" + discountRate + ", discountMoney=" + discountMoney
				+ ", yeshenCoin=" + yeshenCoin + ", rewardCoin=" + rewardCoin + ", pageNum=" + pageNum + ", pageSize="
				+ pageSize + "]";
	}

}

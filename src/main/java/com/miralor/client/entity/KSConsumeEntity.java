/*
 * Describes one purchase of a game item paid in coins. It holds ids for the app, the user and the
 * orders, the item's title, description and price, the coin amount, the money paid, a status code
 * and an order time. Every field is a nullable wrapper or a string, so an unset amount reads as
 * null rather than zero, and callers must check before unboxing. privateInfo and rechargeOrderId
 * can be set but have no getter, so they leave the object only through toString or serialization.
 * The channel number and sign come from KSBaseEntity.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Purchase of a game item (consume order).
 */
public class KSConsumeEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -3954116882567924820L;

	private String appId;

	private String appName;

	/**
	 * Status of the order as an integer code; this class defines no values, and the field stays
	 * null until set.
	 */
	private Integer consumeStatus;

	private String disKey;

	private String exKey;

	private String goodsDesc;

	private String goodsOrderId;

	/**
	 * Item price as a whole number in a Long, so large amounts stay exact and null is distinct
	 * from a price of zero.
	 */
	private Long goodsPrice;

	private String goodsTitle;

	private String note;

	private String notifyUrl;

	/**
	 * Coin amount of the order, held apart from goodsPrice and payedMoney; nothing here ties the
	 * three together.
	 */
	private Long orderCoin;

	private String orderId;

	/**
	 * java.sql.Timestamp is Serializable and keeps nanoseconds, so the time survives serialization
	 * of this entity.
	 */
	private Timestamp orderTime;

	private Long payedMoney;

	private String privateInfo;

	private String rechargeOrderId;

	private String uid;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public Integer getConsumeStatus() {
		return consumeStatus;
	}

	public String getDisKey() {
		return disKey;
	}

	public String getExKey() {
		return exKey;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getGoodsOrderId() {
		return goodsOrderId;
	}

	public Long getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public String getNote() {
		return note;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public Long getOrderCoin() {
		return orderCoin;
	}

	public String getOrderId() {
		return orderId;
	}

	public Timestamp getOrderTime() {
		return orderTime;
	}

	public Long getPayedMoney() {
		return payedMoney;
	}

	public String getUid() {
		return uid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setConsumeStatus(Integer consumeStatus) {
		this.consumeStatus = consumeStatus;
	}

	public void setDisKey(String disKey) {
		this.disKey = disKey;
	}

	public void setExKey(String exKey) {
		this.exKey = exKey;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGoodsOrderId(String goodsOrderId) {
		this.goodsOrderId = goodsOrderId;
	}

	public void setGoodsPrice(Long goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderCoin(Long orderCoin) {
		this.orderCoin = orderCoin;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderTime(Timestamp orderTime) {
		this.orderTime = orderTime;
	}

	public void setPayedMoney(Long payedMoney) {
		this.payedMoney = payedMoney;
	}

	public void setPrivateInfo(String privateInfo) {
		this.privateInfo = privateInfo;
	}

	public void setRechargeOrderId(String rechargeOrderId) {
		this.rechargeOrderId = rechargeOrderId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Prints every field, privateInfo, disKey and exKey among them, but leaves out the
		// inherited channel number and sign.
		return "KSConsumeEntity [appId=" + appId + ", appName=" + appName + ", consumeStatus=" + consumeStatus
				+ ", disKey=" + disKey + ", exKey=" + exKey + ", goodsDesc=" + goodsDesc
				+ ", goodsOrderId=" + goodsOrderId + ", goodsPrice=" + goodsPrice + ", goodsTitle=" + goodsTitle
				+ ", note=" + note + ", notifyUrl=" + notifyUrl + ", orderCoin=" + orderCoin + ", orderId=" + orderId
				+ ", orderTime=" + orderTime + ", payedMoney=" + payedMoney + ", privateInfo=" + privateInfo
				+ ", rechargeOrderId=" + rechargeOrderId + ", uid=" + uid + "]";
	}

}

/*
 * Records one coin movement of a user: its id, the app it happened in, the coin change, the time,
 * a deal type code, an order id and a note. For recharges it also holds the money paid, the pay
 * type and the type's display name. All fields are nullable wrappers or strings. Each field has
 * both a getter and a setter, so every value can be written and read back. The channel number and
 * sign come from KSBaseEntity.
 */
package com.miralor.client.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One coin deal of the user (recharge or consume).
 */
public class KSDealLogEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = 8334941371447766048L;

	private Integer id;

	private String uid;

	private String appId;

	private String appName;

	private Long changeCoin;

	private Timestamp createTime;

	/**
	 * Integer code that tells a recharge from a consume; the mapping of numbers to kinds is not in
	 * this class.
	 */
	private Integer dealType;

	private String note;

	private String orderId;

	/**
	 * rechargeMoney, rechargeType and rechargeTypeName apply to recharges, and nothing here stops
	 * them from staying null on a consume record.
	 */
	private Long rechargeMoney;

	private Integer rechargeType;

	private String rechargeTypeName;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public Long getChangeCoin() {
		return changeCoin;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public Integer getDealType() {
		return dealType;
	}

	public Integer getId() {
		return id;
	}

	public String getNote() {
		return note;
	}

	public String getOrderId() {
		return orderId;
	}

	public Long getRechargeMoney() {
		return rechargeMoney;
	}

	public Integer getRechargeType() {
		return rechargeType;
	}

	public String getRechargeTypeName() {
		return rechargeTypeName;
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

	public void setChangeCoin(Long changeCoin) {
		this.changeCoin = changeCoin;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setDealType(Integer dealType) {
		this.dealType = dealType;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setRechargeMoney(Long rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	public void setRechargeType(Integer rechargeType) {
		this.rechargeType = rechargeType;
	}

	public void setRechargeTypeName(String rechargeTypeName) {
		this.rechargeTypeName = rechargeTypeName;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Prints all twelve of its own fields but not the inherited channel number and sign.
		return "KSDealLogEntity [id=" + id + ", uid=" + uid + ", appId=" + appId + ", appName=" + appName
				+ ", changeCoin=" + changeCoin + ", createTime=" + createTime + ", dealType=" + dealType
				+ ", note=" + note + ", orderId=" + orderId + ", rechargeMoney=" + rechargeMoney
				+ ", rechargeType=" + rechargeType + ", rechargeTypeName=" + rechargeTypeName + "]";
	}

}

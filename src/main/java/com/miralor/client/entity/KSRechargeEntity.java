/*
 * Describes one recharge order: what is bought, the coins it yields, the money ordered and the
 * money paid, and the order id. It also holds the pay channel's own order reference and integer
 * codes for payment status and type. Amounts are nullable Longs, so callers must handle null
 * before doing arithmetic. Every field has both a getter and a setter.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Recharge order: money paid through a pay channel, turned into coins.
 */
public class KSRechargeEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -460787687528965394L;

	private String goodsDesc;

	private String goodsTitle;

	private String note;

	private Long orderCoin;

	private String orderId;

	/**
	 * orderMoney and payedMoney are separate fields; any check that the paid amount matches the
	 * ordered one is left to callers.
	 */
	private Long orderMoney;

	private Long payedMoney;

	private String payedOrder;

	/**
	 * payedStatus and payedType are integer codes with no mapping in this class; both are null
	 * until set.
	 */
	private Integer payedStatus;

	private Integer payedType;

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public String getNote() {
		return note;
	}

	public Long getOrderCoin() {
		return orderCoin;
	}

	public String getOrderId() {
		return orderId;
	}

	public Long getOrderMoney() {
		return orderMoney;
	}

	public Long getPayedMoney() {
		return payedMoney;
	}

	public String getPayedOrder() {
		return payedOrder;
	}

	public Integer getPayedStatus() {
		return payedStatus;
	}

	public Integer getPayedType() {
		return payedType;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOrderCoin(Long orderCoin) {
		this.orderCoin = orderCoin;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderMoney(Long orderMoney) {
		this.orderMoney = orderMoney;
	}

	public void setPayedMoney(Long payedMoney) {
		this.payedMoney = payedMoney;
	}

	public void setPayedOrder(String payedOrder) {
		this.payedOrder = payedOrder;
	}

	public void setPayedStatus(Integer payedStatus) {
		this.payedStatus = payedStatus;
	}

	public void setPayedType(Integer payedType) {
		this.payedType = payedType;
	}

	@Override
	public String toString() {
		// Prints all ten of its own fields but not the inherited channel number and sign.
		return "KSRechargeEntity [goodsDesc=" + goodsDesc + ", goodsTitle=" + goodsTitle + ", note=" + note
				+ ", orderCoin=" + orderCoin + ", orderId=" + orderId + ", orderMoney=" + orderMoney
				+ ", payedMoney=" + payedMoney + ", payedOrder=" + payedOrder + ", payedStatus=" + payedStatus
				+ ", payedType=" + payedType + "]";
	}

}

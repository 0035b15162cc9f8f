/*
 * Plain serializable holder of one rule's status, recharge amount and gift amount; toString prints
 * all three for logs.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * One recharge rule row: recharge this money, get giftMoney coins as a gift.
 */
public class KSAppActiveRuleEntity extends KSBaseEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay readable; changing it makes older serialized copies fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 507467138987024700L;

	private Integer actStatus;

	private Long giftMoney;

	private Long rechargeMoney;

	public Integer getActStatus() {
		return actStatus;
	}

	public Long getGiftMoney() {
		return giftMoney;
	}

	public Long getRechargeMoney() {
		return rechargeMoney;
	}

	public void setActStatus(Integer actStatus) {
		this.actStatus = actStatus;
	}

	public void setRechargeMoney(Long rechargeMoney) {
		this.rechargeMoney = rechargeMoney;
	}

	@Override
	public String toString() {
		return "KSAppActiveRuleEntity [actStatus=" + actStatus + ", giftMoney=" + giftMoney
				+ ", rechargeMoney=" + rechargeMoney + "]";
	}

}

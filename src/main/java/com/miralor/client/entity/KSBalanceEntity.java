/*
 * Holds a wallet's coin balance as a nullable Long. It inherits the channel number and sign from
 * KSBaseEntity and has its own serialization version id.
 */
package com.miralor.client.entity;

import java.io.Serializable;

/**
 * Coin balance of the user's wallet.
 */
public class KSBalanceEntity extends KSBaseEntity implements Serializable {

	private static final long serialVersionUID = -2409383331084007074L;

	private Long balanceCoin;

	public Long getBalanceCoin() {
		return balanceCoin;
	}

	public void setBalanceCoin(Long balanceCoin) {
		this.balanceCoin = balanceCoin;
	}

	@Override
	public String toString() {
		return "KSBalanceEntity [balanceCoin=" + balanceCoin + "]";
	}

}

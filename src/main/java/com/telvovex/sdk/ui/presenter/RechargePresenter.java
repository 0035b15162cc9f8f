/*
 * Loads recharge rules for a recharge page and submits a recharge order. Pay type and amount are
 * set through setPayedType and setOrderMoney before submitRecharge runs. submitRecharge builds a
 * fresh KSRechargeEntity from them with a fixed goods title and sends it with the page's activity
 * and listener. Rules, goods type and config are only stored, for callers to read back.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.recharge.RechargePage;
import com.miralor.client.entity.KSAppActiveRuleEntity;
import com.miralor.client.entity.KSRechargeEntity;

import java.util.List;

public final class RechargePresenter extends Presenter<RechargePage> {
	static {
		BalancePresenter2.class.getName();
	}
	
	private int goodsType;
	/**
	 * A Long, so it stays null until setOrderMoney is called; submitRecharge copies whatever it
	 * holds.
	 */
	private Long orderMoney;
	private KSRechargeEntity recharge;
	private PayChannelConfig config;
	private List<KSAppActiveRuleEntity> rules;
	private int payedType;
	
	public RechargePresenter(RechargePage view) {
		super(view);
	}

	@Override
	public void sendEvent() {
		this.getPage().showLoading();
		ContextHolder.getInstance().getSession().queryActiveRule(this.getPage().activeRuleListener());
	}

	public final void submitRecharge() {
		// The page is told the recharge is starting before the entity is built and sent.
		this.getPage().startRecharge();

		// A new entity on every submit replaces any entity set through setRecharge.
		recharge = new KSRechargeEntity();
		recharge.setPayedType(payedType);	
		recharge.setOrderMoney(orderMoney);
		recharge.setGoodsTitle("星辰币");

		ContextHolder.getInstance().getSession().recharge(page.getActivity(), recharge, this.page.rechargeListener());

	}
	
	public void setGoodsType(int type) { this.goodsType = type; }
	public void setConfig(PayChannelConfig config) {
		this.config = config;
	}
	
	public void setRecharge(KSRechargeEntity recharge) { this.recharge = recharge; }
	
	public int getGoodsType() { return this.goodsType; }
	public List<KSAppActiveRuleEntity> getRules() { return this.rules; }
	public Long getOrderMoney() { return this.orderMoney; }
	public void setOrderMoney(Long orderMoney) { this.orderMoney = orderMoney; }
	public KSRechargeEntity getRecharge() { return this.recharge; }
	
	public PayChannelConfig getConfig() { return config; }
	
	public void setRules(List<KSAppActiveRuleEntity> rules) { this.rules = rules; }
	
	public void setPayedType(int payedType) { this.payedType = payedType; }
	public boolean isDirectPay() { 
		return this.payedType == 25 || 
				this.payedType == 26; 
	}
	
}

/*
 * Drives a checkout page that pays an order with a mix of a discount coupon, exclusive coins,
 * account balance and an outside payment. sendEvent verifies the order and loads config, balance,
 * exclusive balance and profile, with each reply going to a listener from the page's load state.
 * Choosing a discount rewrites consume's payed money and discount key. calcDiscountCut,
 * calcExclusiveCut, calcBalanceCut and calcPayedMoney must then run in that order, because each
 * one reads the cuts or payed money left by the ones before it.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.recharge.NightPayView;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ConsumePresenter extends Presenter<NightPayView> {
	private static final String TAG = ConsumePresenter.class.getName();
	private SdkContext api = ContextHolder.getInstance().getSession();
	
	private PayChannelConfig config;
	
	private KSBalanceEntity balance; 
	
	private KSConsumeEntity consume;
	private KSUserEntity user;
	private List<KSAppActiveDiscountUserEntity> discountList; 
	private KSAppUserExclusiveEntity exclusive;
	/**
	 * Index into discountList of the chosen coupon, or -1 once setDiscountList finds the list
	 * empty.
	 */
	private int selectedDiscountIndex = 0;
	
	private int payType;
	/**
	 * Amounts taken off the order by the coupon, the exclusive coins and the balance; each stays 0
	 * until its calc method runs.
	 */
	private long exclusiveCut, balanceCut, discountCut;	
	private long payAmount;

	public ConsumePresenter(NightPayView view) {
		super(view);
	}

	@Override
	public void sendEvent() {
		this.getPage().refreshData();

		this.getPage().onLoadPrepare();
		
		this.api.verifyConsume(consume,   this.page.getLoadState().createConsumeListener());
		this.api.loadConfig(      this.page.getLoadState().createConfigListener());
		this.api.queryBalance(    this.page.getLoadState().createBalanceListener());
		this.api.queryExclusiveBalance(this.page.getLoadState().createExclusiveBalanceListener());
		this.api.queryUserProfile(this.page.getLoadState().createUserProfileListener());
	}
	
	public final boolean isCanUseConfig() {
		// config must be set before this is called, because its SMS flag is read whenever the user
		// is valid.
		return ViewUtils.isUserValid(this.user) && this.config.isSmsEnabled();
	}

	public final int getPayType() { return payType; }
	public final void setPayType(int payType) { this.payType = payType; }
	public final boolean isDirectPay() { 
		return this.payType == 25 || 
				this.payType == 26; 
	}
	
	public final long getPayAmount() { return this.payAmount; }
	public KSBalanceEntity getBalance() { return balance; }
	public final void setBalance(KSBalanceEntity balance) {
		this.balance = balance;
		ContextCache.getInstance().putObject("CACHE_KEY_BALANCE", balance);
	}
	public KSConsumeEntity getConsume() { return consume; }
	public final void setConsume(KSConsumeEntity consume) {
		LogUtils.debug(TAG, "ksConsumeEntity.getPayedMoney=" + consume.getPayedMoney());
		
		this.consume = consume;
	}
	public KSUserEntity getUser() { return user; }
	public final void setUser(KSUserEntity user) { 
		this.user = user; 
		ContextCache.getInstance().putObject("CACHE_KEY_CURRENT_USER", user);
	}
	public PayChannelConfig getConfig() { return config; }
	public final void setConfig(PayChannelConfig config) { 
		this.config = config; 
		ContextCache.getInstance().putObject("CACHE_KEY_CONFIG", config);
	}
	public KSAppUserExclusiveEntity getExclusive() { return exclusive; }
	public final void setExclusive(KSAppUserExclusiveEntity exclusive) { 
		this.exclusive = exclusive; 
		ContextCache.getInstance().putObject("CACHE_KEY_EXCLUSIVE", exclusive);
	}
	
	/**
	 * A missing exclusive entity and a null coin count both read as 0.
	 */
	public final long getExclusiveCoin() { 
		return (exclusive != null && exclusive.getExCoin() != null) ? 
			exclusive.getExCoin() : 0;
	}
		
	public final List<KSAppActiveDiscountUserEntity> getDiscountList() { return discountList; }
	public final void setDiscountList(List<KSAppActiveDiscountUserEntity> discountList) { 
		this.discountList = discountList; 
		// A non-empty list selects its first coupon at once, and an empty one takes the no-coupon
		// path, so payed money always matches the new list. consume must already be set.
		if(discountList.size() > 0) this.selectDiscount(0);
		else this.selectDiscount(-1);
	}
	public final int getSelectedDiscountIndex() { return this.selectedDiscountIndex; }
	public final void selectDiscount(int index) {
		selectedDiscountIndex = index;
		if( index >= 0 ) {
			KSAppActiveDiscountUserEntity discount = this.discountList.get(index);
			// A coupon with no rate or an empty rate still counts as selected, but the full order
			// is due and disKey is left as it was.
			if( discount != null && discount.getDiscountRate() != null && !discount.getDiscountRate().equals("") ) {
				long orderCoin = this.consume.getOrderCoin();
				this.consume.setGoodsPrice(orderCoin);
				String discountRate = discount.getDiscountRate();
				// 订单金额 × 0.1 × 折扣，向上取整
				BigDecimal price = new BigDecimal(orderCoin);
				BigDecimal tenth = new BigDecimal("0.1");
				// The rate string must parse as a decimal, or the BigDecimal constructor throws
				// NumberFormatException.
				BigDecimal rate = new BigDecimal(discountRate);
				BigDecimal one = new BigDecimal("1");
				// Dividing by 1 at scale 0 with CEILING rounds up to a whole coin: order 999 at
				// rate "8.5" gives 999 × 0.1 × 8.5 = 849.15, which becomes 850.
				this.consume.setPayedMoney(price.multiply(tenth).multiply(rate).divide(one, 0, RoundingMode.CEILING)
						.longValue());
				this.consume.setDisKey(discount.getDisKey());
			} else {
				this.consume.setPayedMoney(this.consume.getOrderCoin());
			}
			this.setConsume(this.consume);
		} else {
			// Index -1 means no coupon: the discount key is cleared and the full order amount is
			// due.
			this.consume.setDisKey(null);
			this.consume.setPayedMoney(this.consume.getOrderCoin());
		}
	}
	
	public final void resetDiscountCut(long cutMoney) { 
		this.discountCut = 0;
	}
	
	/**
	 * Enabling copies the exclusive entity's key onto consume, so exclusive must be set first.
	 * Disabling clears the key.
	 */
	public final void setExKeyEnabled(boolean enabled) {
		if( enabled == true ) 
			this.consume.setExKey(this.exclusive.getExKey());
		else
			this.consume.setExKey(null);
	}
	public final void resetExclusiveCut(long cutMoney) { 
		this.exclusiveCut = 0;
	}

	public final void calcDiscountCut() {
		long orderCoin = this.consume.getOrderCoin();
		// The coupon cut is the gap between the order and payed money, for example 1000 − 850 =
		// 150. It is floored at 0.
		discountCut = orderCoin - this.consume.getPayedMoney();
		discountCut = (discountCut > 0) ? discountCut : 0;
	}
	
	public final void calcExclusiveCut() {
		// Exclusive coins cover at most the discounted payed money. With 850 due, 300 coins give a
		// cut of 300 and 2000 coins give 850.
		if( this.exclusive != null && this.exclusive.getExCoin() > 0 ) {
			if( this.exclusive.getExCoin() >= this.consume.getPayedMoney() ) 
				this.exclusiveCut = this.consume.getPayedMoney();
			else 
				this.exclusiveCut = this.exclusive.getExCoin();
			
		} else {
			exclusiveCut = 0;
		}
	}
	
	public final void calcBalanceCut() {
		long orderCoin = this.consume.getOrderCoin();
		// The balance covers what the coupon and the coins leave of the full order: 1000 − (150 +
		// 300) = 550. A balance of 2000 then gives a cut of 550, and a balance of 200 gives 200.
		long cutMoney = discountCut + exclusiveCut;
		long payBalanceMoney = orderCoin - cutMoney;
		if( balance.getBalanceCoin() >= payBalanceMoney) {
			balanceCut = payBalanceMoney;
		} else {
			balanceCut = balance.getBalanceCoin();
		}
		
		balanceCut = ( balanceCut > 0) ? balanceCut : 0;
	}
	
	public final void calcPayedMoney() {
		long totalPrice = this.consume.getOrderCoin();
		// With cuts of 150, 300 and 200 the payment is 1000 − 650 = 350. With a balance cut of 550
		// it is 0.
		this.payAmount = totalPrice - discountCut - exclusiveCut - balanceCut;
		LogUtils.debug(TAG, "discountCutMoney=" + discountCut + ",exclusiveCutMoney=" + exclusiveCut + "balanceCutMoney=" + balanceCut);
		
		this.payAmount = ( this.payAmount > 0 ) ? this.payAmount : 0;
	}
	
	public final String getDiscountCutText() { return "-￥" + ViewUtils.formatMoney(discountCut); }
	public final String getExclusiveCutText() { return "-￥" + ViewUtils.formatMoney(exclusiveCut); }
	public final String getBalanceCutText() { return "-￥" + ViewUtils.formatMoney(balanceCut); }
	public final String getPayedText() { return "￥" + ViewUtils.formatMoney(payAmount); }
	
	public final void submitWithUser(KSUserEntity user) {
		api.submitConsume(consume, user, page.getLoadState().createRefreshConsumeListener());
	}
	
	public final void submitOrder() {
		// The paying dialog is shown before the request, so the reply lands on a page already in
		// that state.
		this.getPage().showPayingDialog();
		
		// Only the objects the cuts were derived from are sent: consume, balance, exclusive and
		// payType. The computed cut values are not passed.
		this.api.payDirect(page.getActivity(), this.consume, this.balance, this.exclusive, 
				this.payType, this.page.getLoadState().createRecordConsumeListener());
		
	}
	
	
}

/*
 * Holds a QR-code payment for either a recharge or an order, chosen by mode, together with a
 * countdown. setConsumeData or setRechargeData stores the data, switches mode and pushes the page.
 * startPay then sends the session request that matches the mode, and the pay type behind the
 * titles follows the same mode. tickCountdown and getCountdownHint run the timer, which starts at
 * 603 and is never reset here.
 */
package com.telvovex.sdk.ui.presenter;

import android.graphics.Bitmap;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.recharge.WalletPage;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSRechargeEntity;

public final class PayQrPresenter extends Presenter<WalletPage> {
	private static int TIMEOUT_SECONDS = 600;
	private static int WARN_SECONDS = 3;
	
	private Bitmap qrCode;
	private KSRechargeEntity recharge;
	private KSConsumeEntity consume;
	/**
	 * 600 + 3: the first 600 seconds count down to the payment closing, and the last 3 count down
	 * to returning.
	 */
	private int payedType, countdown = TIMEOUT_SECONDS + WARN_SECONDS;
	private long amount;
	private int mode = PayMode.RECHARGE;

	public PayQrPresenter(WalletPage view) {
		super(view);
		// An empty recharge lets getPayType read a pay type before setRechargeData is called.
		recharge  = new KSRechargeEntity();
	}
	
	public static void cancelAllPayments() {
		ContextHolder.getInstance().getSession().flushPending();
	}
	
	private int getPayType() {
		return (mode == PayMode.CONSUME) ? this.payedType : this.recharge.getPayedType();
	}
	
	public final void startPay() {
		if(mode == PayMode.CONSUME) {
			ContextHolder.getInstance().getSession().rechargeConsume(consume, getPayType(), 
					this.page.getConsumeListener());
			
		} else {
			ContextHolder.getInstance().getSession().recharge(recharge, 
					this.page.getRechargeListener());
			
		}
	}

	public final void setConsumeData(KSConsumeEntity consume, long amount, Bitmap qrCode, int type) { 
		this.consume = consume; this.amount = amount; this.qrCode = qrCode;
		this.payedType = type;
		mode = PayMode.CONSUME;
		this.page.push();
	}
	public final void setRechargeData(KSRechargeEntity recharge, Bitmap qrCode) { 
		this.recharge = recharge; this.qrCode = qrCode;
		mode = PayMode.RECHARGE;
		this.page.push();
	}

	public final String getCountdownHint() {
		// At countdown 603 the closing message shows 600; at 2 the closed message shows 2; at 0
		// the result is an empty string.
		String count = countdown > WARN_SECONDS ? ViewUtils.formatCoin((long) (countdown - WARN_SECONDS)) : 
			(countdown > 0 ? ViewUtils.formatCoin((long) countdown) : "");
		String text = countdown > WARN_SECONDS ? "本次支付将于x后关闭" : 
			(countdown > 0 ? "本次支付已关闭，将于x后返回" : "");
		// Each "x" becomes the count wrapped in a font tag with a fixed color.
		text = text.replace("x", "<font color='" + ViewUtils.toHexColor(-675775) + "'> " + 
			count + " </font>");
		
		return text;
	}
	
	/**
	 * 倒计时减一，最小为0
	 * @return 倒计时是否仍未结束
	 */
	public final boolean tickCountdown() {
		if( countdown > 0) countdown--;
		return countdown > 0;
	}
	
	public final Bitmap getQrCode() { return qrCode; }
	
	/**
	 * Type 25 picks the first title and tip, and every other type picks the second.
	 */
	public final String getPayTitle() { return (getPayType() == 25) ? "支付宝扫码支付" : "微信扫码支付"; }
	public final String getPayTip() { return (getPayType() == 25) ? "打开手机支付宝扫一扫继续付款" : 
		"请使用微信扫描二维码以完成支付" ;}

	public final long getAmount() { return this.amount; }

	public static final class PayMode {
		public final static int RECHARGE = 1, CONSUME = 2;
		private final static int[] modes = new int[] { RECHARGE, CONSUME };

		protected PayMode() {}
	}

}

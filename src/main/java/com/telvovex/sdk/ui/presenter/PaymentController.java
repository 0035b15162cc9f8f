package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.ui.bindphone.view.PhoneBindDialog;
import com.miralor.client.entity.KSUserEntity;

/**
 * Both calls dereference payment and user as set through the setters, so setPayment must be called
 * before pay or payFallback.
 */
public final class PaymentController {
	private SdkContext api = ContextHolder.getInstance().getSession();
	
	private PhoneBindDialog payment;
	private KSUserEntity user;
	
	/**
	 * Marks the dialog as verifying before the bind request so the listener's reply lands on a
	 * dialog already in that state.
	 */
	public void pay() {
		payment.showVerifying();
		api.submitBindTel(this.user, payment.getCodeModel().createBindTelListener());
	}
	
	/**
	 * The send-code click: checks the phone first; the code is asked for once the check replies.
	 */
	public void payFallback() {
		payment.showPhoneVerifying();
		api.checkPhone(this.user, payment.getCodeModel().createPhonePswdListener());
	}

	public void setPayment(PhoneBindDialog payment) {
		this.payment = payment;
	}

	public KSUserEntity getUser() {
		return user;
	}

	public void setUser(KSUserEntity user) {
		this.user = user;
	}
	
}

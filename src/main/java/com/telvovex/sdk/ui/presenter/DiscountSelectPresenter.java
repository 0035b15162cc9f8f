/*
 * Hands a coupon list and the chosen index to a selection page.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.recharge.CouponIndexPage;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

public final class DiscountSelectPresenter extends Presenter<CouponIndexPage> {
	private List<KSAppActiveDiscountUserEntity> discounts;
	private int selectedIndex;

	public DiscountSelectPresenter(CouponIndexPage page) {
		super(page);
	}
	
	public List<KSAppActiveDiscountUserEntity> getDiscounts() { return this.discounts; }
	public void selectDiscounts(List<KSAppActiveDiscountUserEntity> discounts, int selectedIndex) {
		this.discounts = discounts;
		this.selectedIndex = selectedIndex;
		// Both fields are set before push, so they are already in place when push runs.
		this.getPage().push();
	}
	public int getSelectedIndex() { return this.selectedIndex; }
	
}

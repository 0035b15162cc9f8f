/*
 * Pages through coupon history one page at a time, starting at page 1. appendCoupons adds each
 * page's coupons to couponHistory, advances pageNum and pushes the page, so the next loadCoupons
 * asks for the following page.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.recharge.DiscountCouponPage;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

public final class CouponHistoryPresenter extends Presenter<DiscountCouponPage> {
	private SdkContext api = ContextHolder.getInstance().getSession();
	private int pageNum = 1;
	
	/**
	 * Grows across pages, while coupons holds only the latest page.
	 */
	private List<KSAppActiveDiscountUserEntity> couponHistory = new ArrayList<KSAppActiveDiscountUserEntity>();
	private List<KSAppActiveDiscountUserEntity> coupons;
	private boolean lastPage;
	/**
	 * pageSize and totalPages are only stored here; page requests and the last-page check use
	 * CouponAdapter.pageSize.
	 */
	private int pageSize, totalPages;

	public CouponHistoryPresenter(DiscountCouponPage page) {
		super(page);
	}
	
	public final void loadCoupons() {
		api.queryDiscountBatch(pageNum, CouponAdapter.pageSize, 
				this.page.getCouponManager().createDiscountListener()); 
	}
	
	public final int getPageSize() { return pageSize; }
	public final void setPageSize(int pageSize) { this.pageSize = pageSize; }
	
	public final void appendCoupons(List<KSAppActiveDiscountUserEntity> coupons) { 
		this.coupons = coupons;
		this.couponHistory.addAll(coupons);
		pageNum++;
		this.getPage().push();
	}
	
	public final int getPageNum() { return pageNum; }
	
	public final int getTotalPages() { return totalPages; }
	public final void setTotalPages(int totalPages) { this.totalPages = totalPages; } 
	
	public final void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) { this.coupons = coupons; }

	public final boolean checkLastPage(List<KSAppActiveDiscountUserEntity> coupons) {
		// A short page marks the end. With a page size of 10, a page of 7 coupons returns true,
		// and exactly 10 returns false even if nothing follows.
		if( coupons.size() < CouponAdapter.pageSize ) {
			lastPage = true;
		} else {
			lastPage = false;
		}
		return lastPage;
	}
		
	public final List<KSAppActiveDiscountUserEntity> getCouponHistory() { return couponHistory; }
	public final List<KSAppActiveDiscountUserEntity> getCoupons() { return coupons; }
	/**
	 * Advances pageNum on its own; appendCoupons also advances it.
	 */
	public final void nextPage() { pageNum++; }

}

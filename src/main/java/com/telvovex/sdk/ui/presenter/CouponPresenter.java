/*
 * Loads the coupons a user can pick, plus the first page of coupon history, for a coupon page.
 * sendEvent asks the page to load coupons and prepare. It then requests page pageNum of available
 * coupons and page 1 of history, each with a listener from the page's coupon manager. The history
 * and the first page of coupons are also written to ContextCache.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.recharge.CouponPage;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

public final class CouponPresenter extends Presenter<CouponPage> {
	private SdkContext api = ContextHolder.getInstance().getSession();
	private int pageNum = 1;
	
	private List<KSAppActiveDiscountUserEntity> couponHistory;
	
	/**
	 * Only selectedCoupons starts as an empty list; coupons stays null until setCoupons is called.
	 */
	private List<KSAppActiveDiscountUserEntity> coupons, selectedCoupons = new ArrayList<KSAppActiveDiscountUserEntity>();
	private boolean lastPage;
	private int pageSize, totalPages;

	public CouponPresenter(CouponPage page) {
		super(page);
	}
	
	public final void loadCoupons() {
		api.queryDiscount(pageNum, CouponAdapter.pageSize, 
				this.page.getCouponManager().createQueryListener()); 
	}
	
	public final void setTotalPages(int totalPages) { this.totalPages = totalPages; }
	
	/**
	 * 只缓存第一页
	 * @param coupons
	 */
	public final void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) { 
		this.coupons = coupons; 
		// Caches only while pageNum is 1, so after nextPage later pages replace the field but not
		// the cached list.
		if( pageNum == 1 )
			ContextCache.getInstance().putList("CACHE_KEY_COUPON", 
				coupons, KSAppActiveDiscountUserEntity.class);
	}
	
	public final List<KSAppActiveDiscountUserEntity> getCoupons() { return coupons; }
	
	public final int getPageSize() { return pageSize; }
	public final void setPageSize(int pageSize) { this.pageSize = pageSize; }
	
	public final boolean checkLastPage(List<KSAppActiveDiscountUserEntity> coupons) {
		// Fewer than CouponAdapter.pageSize items means there is no further page.
		if( coupons.size() < CouponAdapter.pageSize ) {
			lastPage = true;
		} else {
			lastPage = false;
		}
		return lastPage;
	}

	@Override
	public void sendEvent() {
		this.getPage().loadCoupons();
		
		this.getPage().prepareLoad();
		api.queryDiscount(pageNum, CouponAdapter.pageSize, 
				this.page.getCouponManager().createQueryListener());
		// History is always requested from page 1, whatever pageNum is, with the retry listener.
		api.queryDiscountBatch(1, CouponAdapter.pageSize, 
				this.page.getCouponManager().createRetryListener());
	}
	
	public final void setCouponHistory(List<KSAppActiveDiscountUserEntity> coupons) { 
		this.couponHistory = coupons; 
		// Every history list passed in overwrites the cache, unlike setCoupons.
		ContextCache.getInstance().putList("CACHE_KEY_COUPON_HISTORY", 
				coupons, KSAppActiveDiscountUserEntity.class);
	}
	
	public final int getPageNum() { return pageNum; }
	public final void nextPage() { pageNum++; }

	public final int getTotalPages() { return totalPages; }
	
	public final List<KSAppActiveDiscountUserEntity> getCouponHistory() { return couponHistory; }
	public final List<KSAppActiveDiscountUserEntity> getSelectedCoupons() { return selectedCoupons; }
	
}

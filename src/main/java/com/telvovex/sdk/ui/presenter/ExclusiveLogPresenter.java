/*
 * Pages through the log of an exclusive-coin account for a coin detail page. sendEvent first has
 * the page load from cache and prepare, then queries page pageNum. loadLogs sends the same query
 * without those two steps. Each query sends whatever exclusive holds at that moment. Only results
 * that arrive while pageNum is 1 are written to ContextCache.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.coupon.ExclusiveLogAdapter;
import com.telvovex.sdk.ui.recharge.CoinDetailPage;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveLogPresenter extends Presenter<CoinDetailPage> {
	private static final String TAG = ExclusiveLogPresenter.class.getName();
	private SdkContext api = ContextHolder.getInstance().getSession();
	private KSAppUserExclusiveEntity exclusive;
	private int pageNum = 1;
	
	private List<KSAppUserExclusiveLogEntity> exclusiveLogs;
	
	/**
	 * Starts empty and is never replaced, so getLogs returns the same list to every caller.
	 * exclusiveLogs holds only the latest page and is null until it is set.
	 */
	private List<KSAppUserExclusiveLogEntity> logs = new ArrayList<KSAppUserExclusiveLogEntity>();
	private boolean lastPage;
	/**
	 * Only stored; requests and the last-page check use ExclusiveLogAdapter.pageSize.
	 */
	private int totalPages, pageSize;
	
	
	public ExclusiveLogPresenter(CoinDetailPage page) {
		super(page);
	}
	
	public final int getPageSize() { return this.pageSize; }
	public final void setPageSize(int pageSize) { this.pageSize = pageSize; }
	
	public final int getPageNum() { return this.pageNum; }
	public final KSAppUserExclusiveEntity getExclusive() { return exclusive; }
	public final void setExclusive(KSAppUserExclusiveEntity exclusive) { this.exclusive = exclusive; }
	public final List<KSAppUserExclusiveLogEntity> getExclusiveLogs() { return exclusiveLogs; }
	
	/**
	 * 只缓存第一页
	 */
	public final void setExclusiveLogs(List<KSAppUserExclusiveLogEntity> logs) { 
		this.exclusiveLogs = logs; 
		// Checking pageNum keeps the cached list to the first page, even after nextPage has moved
		// on.
		if( pageNum == 1 )
			ContextCache.getInstance().putList("CACHE_KEY_EXCLUSIVE_LOG", logs, 
					KSAppUserExclusiveLogEntity.class);
	}
	
	public final List<KSAppUserExclusiveLogEntity> getLogs() { return logs; }
	
	public final int getTotalPages() { return totalPages; }
	public final void setTotalPages(int totalPages) { this.totalPages = totalPages; }
	
	public final boolean checkLastPage(List<KSAppUserExclusiveLogEntity> logs) {
		// Fewer than ExclusiveLogAdapter.pageSize logs means the end; a full page is never treated
		// as the last.
		if( logs.size() < ExclusiveLogAdapter.pageSize ) {
			lastPage = true;
		} else {
			lastPage = false;
		}
		return lastPage;
	}

	@Override
	public void sendEvent() {
		this.getPage().loadFromCache();
		this.getPage().onLoadPrepare();
		LogUtils.debug(TAG, "begin exclusiveDealLog pageNum=" + pageNum);
		// Logs the page number first, so debug output shows which page each request asked for.
		api.queryExclusiveDealLog(pageNum, ExclusiveLogAdapter.pageSize, 
				exclusive, this.page.getController().createLogListener()); 
	}
	
	public final void nextPage() { pageNum++; }

	public final void loadLogs() {
		LogUtils.debug(TAG, "begin exclusiveDealLog pageNum=" + pageNum);
		api.queryExclusiveDealLog(pageNum, ExclusiveLogAdapter.pageSize, 
				exclusive, this.page.getController().createLogListener());		
	}
	
}

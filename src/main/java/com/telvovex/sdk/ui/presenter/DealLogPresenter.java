/*
 * Loads a deal log list for a page and turns each entry's note into display text.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.recharge.DealListPage;
import com.miralor.client.entity.KSDealLogEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DealLogPresenter extends Presenter<DealListPage> {
	/**
	 * pageNum and pageSize start at 0 and are only stored; the request in sendEvent takes no
	 * paging arguments.
	 */
	private int pageNum, pageSize;
	
	private List<KSDealLogEntity> dealLogs;

	public DealLogPresenter(DealListPage page) {
		super(page);
	}
	
	// json => dealLog = val
	public final static String parseDealLogText(KSDealLogEntity deal) {
		// The note must be a JSON object with a "dealLog" string, so {"dealLog":"abc"} gives abc.
		// A null or empty note, bad JSON or a missing key all give an empty string; the last two
		// print the stack trace first.
		String note = deal.getNote();
		if (note != null && note.length() > 0) {
			try {
				JSONObject jsonNote = new JSONObject(note);
				String dealLog = jsonNote.getString("dealLog");
				return dealLog;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	public int getPageNum() { return pageNum; }
	public void setPageNum(int pageNum) { this.pageNum = pageNum;   }
	public void setDealLogs(List<KSDealLogEntity> dealLogs) { this.dealLogs = dealLogs; }
	public List<KSDealLogEntity> getDealLogs() { return this.dealLogs; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public int getPageSize() { return this.pageSize; }
	
	@Override
	public void sendEvent() {
		this.getPage().showLoading();
		ContextHolder.getInstance().getSession().queryDealList(getPage().createDealListListener());
	}

}

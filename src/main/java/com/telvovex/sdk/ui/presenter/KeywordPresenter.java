/*
 * Fetches common info for a download page after showing loading; content is plain text the caller
 * sets and reads back.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.recharge.DownloadPage;

public final class KeywordPresenter extends Presenter<DownloadPage> {
	private String content;

	public KeywordPresenter(DownloadPage view) {
		super(view);
	}

	@Override
	public void sendEvent() {
		this.getPage().showLoading();
		// The session is looked up on each call rather than held in a field.
		ContextHolder.getInstance().getSession().fetchCommonInfo(this.getPage().createDownloadUrlListener());
	}

	public final String getContent() { return content; }
	public final void setContent(String content) { this.content = content; }
	
}

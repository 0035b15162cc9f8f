/*
 * Maps a NoxEvent's status to a success call, a ResultPage pushed onto the host page manager, a
 * retry, or an unknown-error call. Status 0 or 6 counts as success. Statuses 1001, 1002 and 1008
 * each show a page whose button removes that page and then the page on top, and each then reports
 * onDialogError. Any status not listed goes to onUnknownError with no page shown.
 */
package com.telvovex.sdk.ui.common.callback;

import android.app.Activity;
import android.view.View;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.ResultPage;
import com.miralor.client.entity.KSBaseEntity;

public abstract class BaseEventHandler<T extends KSBaseEntity> {
	
	/**
	 * Package-private so the click listeners in this package can remove pages from it.
	 */
	PageManager host;
	private Activity activity;
	private String title;
	
	public BaseEventHandler(String title, PageManager controller,
			Activity activity) {
		super();
		this.host = controller;
		this.activity = activity;
		this.title = title;
	}

	private View.OnClickListener createReloadListener(ResultPage dialog) {
		return new DismissClickListener( this, dialog);
	}

	public abstract void onRetry();

	public void handleResult(NoxEvent<T> result) {
		if (result.getStatus() == 0 || result.getStatus() == 6) {
			onSuccess(result);
		} else if (result.getStatus() == 1002) {
			ResultPage dialog = new ResultPage(host, activity);
			dialog.showButton("icon_exclamation.png", title, "加载超时",
					result.getMessage(), createReloadListener(dialog));
			host.pushPage(dialog);
			onDialogError(result);
		} else if (result.getStatus() == 1001) {
			ResultPage dialog = new ResultPage(host, activity);
			dialog.showButton("icon_exclamation.png", title, "网络异常",
					result.getMessage(), createReloadListener(dialog));
			host.pushPage(dialog);
			onDialogError(result);
		} else if (result.getStatus() == 10004) {
			// With no user in the session, a page is pushed whose button removes it and calls
			// onRetry, and no error callback runs; with a user, onRetry runs at once.
			if (ContextHolder.getInstance().getSession().getUser() == null) {
				ResultPage dialog = new ResultPage(host, activity);

				dialog.showButton("icon_exclamation.png", title, "登录信息过期",
						result.getMessage(), new ReloadClickListener(this,
								dialog, result));
				host.pushPage(dialog);
			} else {
				this.onRetry();
			}
		} else if (result.getStatus() == 1008) {
			ResultPage dialog = new ResultPage(host, activity);
			dialog.showButton("icon_exclamation.png", title, "暂无数据",
					result.getMessage(), createReloadListener(dialog));
			host.pushPage(dialog);
			onDialogError(result);
		} else {
			onUnknownError(result);
		}
	}

	public abstract void onSuccess(NoxEvent<T> result);
	public abstract void onUnknownError(NoxEvent<T> result);
	public abstract void onDialogError(NoxEvent<T> result);

}

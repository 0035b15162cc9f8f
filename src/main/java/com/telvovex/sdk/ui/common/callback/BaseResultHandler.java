/*
 * Turns a NoxEvent's status into onSuccess, a ResultPage pushed onto the host, or a retry. Each
 * failure ends in onFailure, and the pages for statuses 1001, 1002 and 1008 show only an icon and
 * text, with no button. Any other non-success status gets a page with this handler's title, the
 * fixed "加载失败" text, the result message as detail and a single "确定" button.
 */
package com.telvovex.sdk.ui.common.callback;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.ResultPage;
import com.miralor.client.entity.KSBaseEntity;

public abstract class BaseResultHandler<T extends KSBaseEntity> {
	
	static {
		String cn = BaseResultHandler.class.getName();
	}

	PageManager host;
	private Activity activity;
	private String title;

	public BaseResultHandler(String title, PageManager controller,
			Activity activity) {
		super();
		this.host = controller;
		this.activity = activity;
		this.title = title;
	}

	public abstract void retry();

	/**
	 * Final, so subclasses change behaviour only through retry, onSuccess and onFailure.
	 */
	public final void handleResult(NoxEvent<T> result) {
		if (result.getStatus() == 0 || result.getStatus() == 6) {
			onSuccess(result);
		} else if (result.getStatus() == 1002) {
			ResultPage dialog = new ResultPage(host, activity);
			dialog.showIconMessage("icon_exclamation.png", title, "加载超时",
					result.getMessage());
			host.pushPage(dialog);
			onFailure(result);
		} else if (result.getStatus() == 1001) {
			ResultPage dialog = new ResultPage(host, activity);
			dialog.showIconMessage("icon_exclamation.png", title, "网络异常",
					result.getMessage());
			host.pushPage(dialog);
			onFailure(result);
		} else if (result.getStatus() == 10004) {
			// Status 10004 without a session user shows a page whose button removes it and calls
			// retry; neither branch here calls onFailure.
			if (ContextHolder.getInstance().getSession().getUser() == null) {
				ResultPage dialog = new ResultPage(host, activity);

				dialog.showButton("icon_exclamation.png", title, "登录信息过期",
						result.getMessage(), new RetryClickListener(this,
								dialog, result));
				host.pushPage(dialog);
			} else {
				this.retry();
			}
		} else if (result.getStatus() == 1008) {
			ResultPage dialog = new ResultPage(host, activity);
			dialog.showIconMessage("icon_exclamation.png", title, "暂无数据",
					result.getMessage());
			host.pushPage(dialog);
			onFailure(result);
		} else {
			ResultPage dialog = new ResultPage(host, activity);

			String title = this.title;
			String detail = result.getMessage();

			dialog.setTitle(title);
			dialog.setMessage("加载失败");
			dialog.setDetail(detail);
			dialog.addSingleButton("确定");

			host.pushPage(dialog);
			onFailure(result);
		}
	}

	public abstract void onSuccess(NoxEvent<T> result);

	public abstract void onFailure(NoxEvent<T> result);


}

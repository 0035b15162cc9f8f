/*
 * Timer task that finishes a register-page submission according to the result code it was given.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.launch.UiLauncher;

import java.util.TimerTask;

/**
 * 延迟回调结果
 */
final class DelayedResultTask extends TimerTask {

	/**
	 * 注册页
	 */
	private RegisterPage page;
	
	/**
	 * 结果码
	 */
	private int resultCode;
	
	/**
	 * 请求事件
	 */
	private NoxEvent event;

	/**
	 * 构造方法
	 * 
	 * @param page
	 * @param resultCode
	 * @param event
	 */
	DelayedResultTask(RegisterPage page, int resultCode, NoxEvent event) {
		this.page = page;
		this.resultCode = resultCode;
		this.event = event;
	}

	@Override
	public final void run() {
		// Code 1114121 hands the event to the navigator, exits the page flow and shows the float
		// ball for the activity.
		if (resultCode == 1114121) {
			page.navigator.setEvent(event);
			page.navigator.exit();
			UiLauncher.showFloatBall(page.activity);
		} else if (resultCode == 1114122) {
			page.tipView.dismiss();
			page.navigator.setEvent(event);
			FastPlayPage fastPresenter = new FastPlayPage(page.navigator,
					page.activity);
			fastPresenter.getPresenter().updateUser(
					page.presenter2.getCurrentUser(), false);
		}
		// Runs for every result code, including codes that match neither branch.
		page.logRegisterSubmit(event);
	}
}

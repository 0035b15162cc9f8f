/*
 * Android activity that hosts a PageManager's page stack and hands lifecycle, back-key and
 * activity-result calls to it, mostly to the page on top. onCreate looks up a launch listener by
 * the id in the intent and gives it this activity. It then shows the controller's container and
 * has the current page's presenter send its event. On finish, the controller's listener receives
 * the controller's stored event at most once.
 */
package com.telvovex.sdk.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.utils.LogUtils;

import java.util.Iterator;

public class NoxActivity extends Activity {
	private static final String TAG = NoxActivity.class.getName();
	/**
	 * Set once the controller's listener has been given its result, so later finish() calls do not
	 * report again.
	 */
	private boolean finished;
	private PageManager controller;

	private NoxEventListener callback;

	public final void setController(PageManager controller) {
		this.controller = controller;
	}

	@Override
	public void finish() {
		// Without both a listener and an event the activity still finishes, only without a
		// callback.
		if (controller.getListener() != null && controller.getEvent() != null
				&& !finished) {
			LogUtils.debug(TAG, "callback result详情：" + controller.getEvent());
			finished = true;
			controller.getListener().finish(controller.getEvent());
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug(TAG, "requestCode=" + requestCode + ",resultCode="
				+ resultCode);
		controller.dispatchActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so whether back closes anything is left to the page manager.
		controller.handleBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Page page = controller.peekPage();
		if (page != null) {
			page.onStart();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScreenMetrics helper = ScreenMetrics.refresh(this);
		// Orientation value 2 requests sensor landscape; any other value requests sensor portrait.
		if (helper.orientation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// -1 is the default for a missing extra; without an id, or without a listener for it, no
		// content view is set.
		int id = getIntent().getIntExtra(UiLauncher.listenerExtraKey, -1);
		if (id != -1) {
			callback = UiLauncher.getInstance().getListener(id);
			if (callback != null) {
				// The controller is used right after this returns, so it must already be set by
				// then, for example through setController.
				callback.finish(new NoxEvent<Activity>(0, "", this));
				setContentView(controller.container);

				controller.getCurrentPage()
						.getPresenter().sendEvent();

				// Removing the listener lets each id serve one launch only.
				UiLauncher.getInstance().removeListener(id);
			}
		}
	}

	@Override
	protected void onDestroy() {
		LogUtils.debug(TAG, "onDestroy");

		PageManager controller = this.controller;
		controller.container.removeAllViews();
		// Every page in the stack gets onDestroy, not only the top one, and only after its views
		// are detached from the container.
		for (Iterator iterator = controller.pageStack.iterator(); iterator.hasNext();) {
			Page page = (Page) iterator.next();
			page.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		LogUtils.debug(TAG, "onPause");

		super.onPause();
		Page page = controller.peekPage();
		if (page != null) {
			page.onPause();
		}
	}

	@Override
	protected void onResume() {
		LogUtils.debug(TAG, "onResume");

		super.onResume();
		Page page = controller.peekPage();
		if (page != null) {
			page.onResume();
		}
	}

	@Override
	protected void onStop() {
		LogUtils.debug(TAG, "onStop");
		LogUtils.debug(TAG, "isFinishing=" + isFinishing());

		super.onStop();
		controller.peekPage();
	}

}

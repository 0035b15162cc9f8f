/*
 * Starts the SDK's screens inside NoxActivity. Each start or open method builds a flow listener
 * and stores it in listenerMap under its hash code. It then launches NoxActivity with that code as
 * the int extra named by listenerExtraKey, and getListener maps the code back. The flags
 * isLogining and isPaying allow one login and one payment at a time, and the matching page
 * managers clear them. floatBallMode, set by the login methods, picks how showFloatBall starts its
 * service.
 */
package com.telvovex.sdk.ui.common.launch;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnActiveLaunchListener;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.miralor.client.entity.KSAppActiveLaunchEntity;
import com.miralor.client.entity.KSAppUpgradeEntity;
import com.miralor.client.entity.KSBaseEntity;
import com.miralor.client.entity.KSConsumeEntity;

/**
 * 使用者可通过此类启动登陆、支付等功能的activity
 */
public final class UiLauncher<T extends KSBaseEntity> {

	/**
	 * 登陆只能有一个标志
	 */
	public static boolean isLogining = false;

	/**
	 * 支付只能有一个标志
	 */
	public static boolean isPaying = false;

	/**
	 * 监听的intent传值的key键
	 */
	public static String listenerExtraKey = "Listener";

	/**
	 * Overwritten by each start or open call and read by launchActivity; every method that writes
	 * it is synchronized, so writing and registering happen under one lock.
	 */
	private NoxEventListener<NoxActivity> currentListener;// 做中转使用

	/**
	 * Entries stay until removeListener is called with their code; a put with a key already
	 * present replaces the earlier listener.
	 */
	private SparseArray<NoxEventListener> listenerMap = new SparseArray<NoxEventListener>();

	private static UiLauncher instance;

	/**
	 * Starts true; startLogin sets it false and startLoginWithMode sets it to its mode argument.
	 */
	private static boolean floatBallMode = true;

	public static UiLauncher getInstance() {
		if (instance == null) {
			instance = new UiLauncher();
		}
		return instance;
	}

	/**
	 * Does nothing unless the session's UI panel enables the float ball; then true picks
	 * startBallServiceWithBall and false picks startBallService.
	 */
	public static void showFloatBall(Context context) {
		if (ContextHolder.getInstance().getSession().getUiPanel().isFloatBallEnabled()) {
			if (floatBallMode) {
				FloatWindowService.startBallServiceWithBall(context);
			} else {
				FloatWindowService.startBallService(context);
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when startActivity is called on
	 * a context that is not an Activity.
	 */
	private void launchActivity(Context context) {
		int hashCode = currentListener.hashCode();
		listenerMap.put(hashCode, currentListener);

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, NoxActivity.class);
		i.putExtra(listenerExtraKey, hashCode);
		context.startActivity(i);
	}

	/**
	 * Returns null when nothing is stored under the key, for example after removeListener ran for
	 * it.
	 */
	public final NoxEventListener getListener(int key) {
		return listenerMap.get(key);
	}

	/**
	 * Repeats launchActivity's steps inline with a FloatBallListener, whose first page is
	 * WalletIndexPage; no busy flag is checked.
	 */
	public final synchronized void openLogin(Context context) {

		currentListener = new FloatBallListener(this);
		int hashCode = currentListener.hashCode();
		listenerMap.put(hashCode, currentListener);

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, NoxActivity.class);
		i.putExtra(listenerExtraKey, hashCode);
		context.startActivity(i);

	}

	public final synchronized void startActiveLaunch(Context context,
			KSAppActiveLaunchEntity launch, OnActiveLaunchListener listener) {
		currentListener = new ActiveLaunchListener(this, launch, listener);
		launchActivity(context);
	}

	/**
	 * 
	 * 打开升级提示
	 */
	public final synchronized void startUpgrade(Context context,
			KSAppUpgradeEntity upgradeEntity,
			NoxEventListener listener) {
		currentListener = new UpgradeListener(this, upgradeEntity, listener);
		launchActivity(context);
	}

	/**
	 * 打开支付
	 * 
	 */
	public final synchronized void startConsume(Context context,
			KSConsumeEntity entity, NoxEventListener listener) {
		// While a payment is open the caller's listener gets event 1502 at once and nothing
		// starts; the flag is set before the activity launches, so it also rejects calls made
		// before the screen appears.
		if (isPaying) {
			listener.finish(new NoxEvent(1502));
		} else {
			isPaying = true;
			currentListener = new ConsumeListener(this, entity, listener);
			int hashCode = currentListener.hashCode();
			listenerMap.put(hashCode, currentListener);

			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, NoxActivity.class);
			i.putExtra(listenerExtraKey, hashCode);
			context.startActivity(i);
		}

	}

	/**
	 * 移除对象
	 * 
	 * @param hashCode
	 */
	public final void removeListener(int hashCode) {

		listenerMap.remove(hashCode);
	}

	/**
	 * @param context
	 */
	public final synchronized void openPanel(Context context) {
		currentListener = new PanelListener(this);
		int hashCode = currentListener.hashCode();
		listenerMap.put(hashCode, currentListener);

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, NoxActivity.class);
		i.putExtra(listenerExtraKey, hashCode);
		context.startActivity(i);

	}

	/**
	 * Rejects a second login with event 1111; otherwise it marks login as running, turns
	 * floatBallMode off and shows AutoLoginPage through LoginResultListener until
	 * LoginResultPage's stack empties.
	 */
	public final synchronized void startLogin(Context context,
			NoxEventListener listener, boolean anonymous) {
		if (isLogining) {
			listener.finish(new NoxEvent(1111));
		} else {
			isLogining = true;
			floatBallMode = false;
			currentListener = new LoginResultListener(this, listener);
			int hashCode = currentListener.hashCode();
			listenerMap.put(hashCode, currentListener);

			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, NoxActivity.class);
			i.putExtra(listenerExtraKey, hashCode);
			context.startActivity(i);
		}
	}

	/**
	 * Same guard and flag as startLogin, but floatBallMode takes the mode argument and
	 * FadeLoginListener shows the faded-in LoginPage.
	 */
	public final synchronized void startLoginWithMode(Context context,
			NoxEventListener listener, boolean mode) {
		if (isLogining) {
			listener.finish(new NoxEvent(1111));
		} else {
			isLogining = true;
			floatBallMode = mode;
			currentListener = new FadeLoginListener(this, listener);
			int hashCode = currentListener.hashCode();
			listenerMap.put(hashCode, currentListener);

			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(context, NoxActivity.class);
			i.putExtra(listenerExtraKey, hashCode);
			context.startActivity(i);
		}
	}

	public final synchronized void openDefaultView(Context context) {
		currentListener = new DefaultViewListener(this);
		int hashCode = currentListener.hashCode();
		listenerMap.put(hashCode, currentListener);

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, NoxActivity.class);
		i.putExtra(listenerExtraKey, hashCode);
		context.startActivity(i);
	}

	public final synchronized void openBallView(Context context) {
		currentListener = new BallViewListener(this);
		int hashCode = currentListener.hashCode();
		listenerMap.put(hashCode, currentListener);

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(context, NoxActivity.class);
		i.putExtra(listenerExtraKey, hashCode);
		context.startActivity(i);
	}
}

/*
 * Bridges Unity scripts to the NoxSDKPlatform: public calls record the name of a Unity game
 * object, post a numbered message to a Handler, and results go back through
 * UnityPlayer.UnitySendMessage as strings joined by the separator. All state is static: resultCode
 * tracks init progress, platform is filled by the first init callback, and each callback object
 * name is overwritten by the next call that sets it. Login and consume reach the platform only
 * when resultCode is 1005; when it is neither 1004 nor 1005 they run init themselves with
 * AppUtils.getAppInfo(null) and chain the request on its callback.
 */
package com.telvovex.sdk.plugin.unity3d;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

/**
 * Singleton facade whose methods are called from Unity; every piece of state except the handler is
 * static and shared.
 */
public class NoxSDKUnity3d {

	/**
	 * Starts at 1003, becomes 1004 when init is posted, then takes the status of the init
	 * callback; 1004 and 1005 both make init return early, and only 1005 lets login, consume,
	 * pause and resume reach platform.
	 */
	static int resultCode = 1003;

	static String unityGameObject;
	static String logoutCallbackObject;
	static String loginCheckCallbackObject;
	private static String loginCallbackObject;
	private static String consumeCallbackObject;
	private static boolean consuming = false;
	private static boolean logoutRegisterPending = false;
	/**
	 * Joins fields in every Unity reply, so status 1005, uid 42 and token t become "1005|42|t".
	 */
	static String separator = "|";

	private static Activity activity;

	private static volatile NoxSDKUnity3d instance = null;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so getInstance must
	 * first run on a thread that has one, and all messages are handled there.
	 */
	private Handler handler = new Unity3dHandler(this);
	static volatile NoxSDKPlatform platform;

	public static synchronized NoxSDKUnity3d getInstance() {
		if (instance == null) {
			instance = new NoxSDKUnity3d();
		}
		return instance;
	}

	/**
	 * Unity 游戏对象, 参考: UnityPlayer.UnitySendMessage(用户登陆回调对象, "loginFinish", "状态码|用户id|AccessToken")
	 * 
	 * @param gameObject
	 *            游戏对象
	 * @param appId
	 * @param appKey
	 * @param unityActivity
	 *            Unity的Activity
	 * @param listener
	 *            回调对象
	 */
	public void init(String gameObject, String appId, String appKey, Activity unityActivity, final OnInitListener listener) {
		// Init in flight or already done is not repeated; the current code is reported to the
		// listener and, if a game object was given, to Unity.
		if (resultCode == 1004 || resultCode == 1005) {
			LogUtils.debug("unity3dNoxSDK", resultCode + "");
			NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(resultCode);
			if (listener != null)
				listener.finish(event);
			if (gameObject != null) {
				sendInitFinish(event);
			}
			return;
		} else if (unityActivity == null) {
			// The activity is not stored and 1006 is not in the early-return check, so a later
			// init call can try again; the game object is kept so sendInitFinish has a target.
			resultCode = 1006;
			unityGameObject = gameObject;
			NoxEvent<KSAppEntity> event = new NoxEvent<KSAppEntity>(resultCode);
			event.setMessage("unityActivity不能为空！");
			if (listener != null)
				listener.finish(event);
			if (gameObject != null) {
				sendInitFinish(event);
			}
			return;
		}
		LogUtils.debug("unity3dNoxSDK", "initing");
		// Set before posting so that repeated init calls, and login or consume messages handled
		// meanwhile, see init as in flight instead of starting another.
		resultCode = 1004;
		unityGameObject = gameObject;
		activity = unityActivity;
		KSAppEntity appEntity = new KSAppEntity();
		appEntity.setAppId(appId);
		appEntity.setAppKey(appKey);
		MessageObject<KSAppEntity> obj = new MessageObject<KSAppEntity>();
		obj.setBaseEntity(appEntity);
		obj.setEventListener(listener);
		handler.obtainMessage(1, obj).sendToTarget();
	}

	/**
	 * Runs on the handler thread with the activity saved by init; it never sets 1004 itself, so
	 * callers from the login and consume retry paths leave resultCode as it was until the
	 * callback.
	 */
	private void startInit(final MessageObject<KSAppEntity> object) {
		NoxSDKPlatform.init(object.getBaseEntity(),
				activity,
				new OnInitListener() {
					@Override
					public void finish(NoxEvent<KSAppEntity> event) {
						// Any status other than 1005 leaves login and consume free to retry init
						// on their next call.
						resultCode = event.getStatus();
						// platform stays null until the first init callback; a registerLogout made
						// before then is registered here, and logout before that point dereferences it.
						boolean registerPending;
						// Shares the class lock with registerLogout, so a registration made before
						// platform exists either sees it here or has already set the pending flag
						// that is read and cleared here.
						synchronized (NoxSDKUnity3d.class) {
							if (platform == null) {
								platform = NoxSDKPlatform.getInstance();
							}
							registerPending = logoutRegisterPending;
							logoutRegisterPending = false;
						}
						if (registerPending) {
							// Uses the most recent logoutCallbackObject, even if registerLogout
							// was called several times before init finished.
							registerLogout(logoutCallbackObject);
						}
						if (object.getEventListener() != null) {
							object.getEventListener().finish(event);
						}
						if (unityGameObject != null) {
							sendInitFinish(event);
						}
					}
				});
	}

	/**
	 * Sends "status|message"; a null message is appended as the text null.
	 */
	private static void sendInitFinish(NoxEvent<KSAppEntity> event) {
		LogUtils.debug("unity3dNoxSDK", "inited");
		UnityPlayer.UnitySendMessage(unityGameObject, "initFinish", event.getStatus() + separator + event.getMessage());
	}

	/**
	 * 登陆游戏，程序自动完成初始化。初始化成功后，可完成登陆，登陆成功或其他原因，将直接回回调
	 * 
	 * @param callbackObject
	 */
	public void noxLogin(String callbackObject) {
		loginCallbackObject = callbackObject;
		handler.sendEmptyMessage(2); // 消息1-4分别为 初始化 登陆 消费 注销
	}

	/**
	 * An empty entity stands in for a missing user so the uid and token fields are still read and
	 * sent.
	 */
	static void sendLoginFinish(NoxEvent<KSUserEntity> event) {
		KSUserEntity userEntity = event.getObject();
		if (userEntity == null) {
			userEntity = new KSUserEntity();
		}
		UnityPlayer.UnitySendMessage(loginCallbackObject, "loginFinish",
				event.getStatus() + separator + userEntity.getUid() + separator + userEntity.getAccessToken());
	}

	/**
	 * 判断是否已登陆
	 * 
	 * @param callbackObject
	 */
	public void isLogined(String callbackObject) {
		loginCheckCallbackObject = callbackObject;

		// run() executes the body on the calling thread, so the reply is sent before isLogined
		// returns; without a platform it reports 0.
		new Thread() {
			public void run() {
				boolean isLogined = platform != null && platform.noxCheckLogin();
				UnityPlayer.UnitySendMessage(loginCheckCallbackObject, "isLoginedFinish", (isLogined ? 1 : 0) + "");
			}
		}.run();

	};

	/**
	 * 注册注销监听
	 * 
	 * @param callbackObject
	 *            回调对象
	 */
	public void registerLogout(String callbackObject) {
		// Stored before the platform check so a deferred registration in startInit uses this name.
		logoutCallbackObject = callbackObject;
		synchronized (NoxSDKUnity3d.class) {
			if (platform == null) {
				logoutRegisterPending = true;
				return;
			}
		}
		// Replies "status|uid", with an empty uid when the event carries no user.
		platform.registerLogoutListener(new OnLogoutListener() {
			@Override
			public void finish(NoxEvent<KSUserEntity> event) {
				UnityPlayer.UnitySendMessage(logoutCallbackObject, "logoutFinish", event.getStatus() + separator
						+ (event.getObject() != null ? event.getObject().getUid() : ""));
			}
		});
	}

	/**
	 * 注销，保存回调对象后发送注销消息
	 * 
	 * @param callbackObject
	 */
	public void noxLogout(String callbackObject) {
		logoutCallbackObject = callbackObject;
		handler.sendEmptyMessage(4);
	}

	/**
	 * 发起消费，消费成功或其他原因，回回调；上一次消费未回调前的调用将被忽略
	 * 
	 * @param callbackObject
	 * @param productName
	 * @param productOrderId
	 * @param productDesc
	 * @param extPrivate
	 * @param productPrice
	 * @param notifyUrl
	 */
	public void noxConsume(String callbackObject, String productName, String productOrderId, String productDesc,
			String extPrivate,
			long productPrice, String notifyUrl) {
		// Calls made while a consume is pending are dropped; every branch of message 3 ends in
		// sendConsumeFinish, which clears this flag.
		if (consuming) {
			return;
		}
		consuming = true;
		consumeCallbackObject = callbackObject;
		KSConsumeEntity consumeEntity = new KSConsumeEntity();
		consumeEntity.setGoodsTitle(productName);
		consumeEntity.setGoodsOrderId(productOrderId);
		consumeEntity.setGoodsDesc(productDesc);
		consumeEntity.setPrivateInfo(extPrivate);
		consumeEntity.setOrderCoin(productPrice);
		consumeEntity.setNotifyUrl(notifyUrl);
		MessageObject<KSConsumeEntity> obj = new MessageObject<KSConsumeEntity>();
		obj.setBaseEntity(consumeEntity);
		handler.obtainMessage(3, obj).sendToTarget();
	}

	static void sendConsumeFinish(NoxEvent<KSConsumeEntity> event) {
		// Cleared first so the next noxConsume is accepted even if building the reply fails.
		consuming = false;
		KSConsumeEntity consumeEntity = event.getObject();
		if (consumeEntity == null) {
			consumeEntity = new KSConsumeEntity();
		}
		String orderId = consumeEntity.getOrderId();
		String productOrderId = consumeEntity.getGoodsOrderId();
		Long productPrice = consumeEntity.getOrderCoin();
		Integer result = consumeEntity.getConsumeStatus();
		// Status 1005, order A1, goods order G7, price 600 and result 1 give "1005|A1|G7|600|1"; a
		// missing price or result is sent as 0, a null id as the text null.
		UnityPlayer.UnitySendMessage(
				consumeCallbackObject,
				"consumeFinish",
				event.getStatus() + separator + orderId + separator + productOrderId + separator
						+ (productPrice == null ? "0" : productPrice.toString()) + separator
						+ (result == null ? "0" : result.toString()));
	}

	/**
	 * 如果Unity游戏调用本地Java对象的onPause()时，需要调用
	 */
	public void noxPause() {
		// Before init has succeeded this does nothing.
		if (resultCode == 1005) {
			platform.noxPause();
		}
	}

	/**
	 * 如果Unity游戏调用本地Java对象的onResume()，需要调用
	 */
	public void noxResume() {
		if (resultCode == 1005) {
			platform.noxResume();
		}
	}

	/**
	 * Static with a weak reference so the queued handler does not hold the outer object itself.
	 */
	static class Unity3dHandler extends Handler {

		// 弱引用持有NoxSDKUnity3d
		private WeakReference<NoxSDKUnity3d> owner = null;

		public Unity3dHandler(NoxSDKUnity3d unity3d) {
			owner = new WeakReference<NoxSDKUnity3d>(unity3d);
		}

		@Override
		public void handleMessage(Message msg) {
			NoxSDKUnity3d unity3d = owner.get();
			switch (msg.what) {
			case 1: {
				unity3d.startInit((MessageObject<KSAppEntity>) msg.obj);
				break;
			}
			case 2: { // 登陆
				// Login goes straight to the platform only when init has succeeded.
				if (resultCode == 1005) {
					platform.noxLogin(new OnLoginListener() {
						@Override
						public void finish(NoxEvent<KSUserEntity> event) {
							sendLoginFinish(event);
						}
					});
					break;
				} else if (resultCode == 1004) {
					// While init is in flight login fails at once with status 1004 and an empty
					// user rather than waiting.
					sendLoginFinish(new NoxEvent<KSUserEntity>(resultCode));
					break;
				} else {
					// Otherwise init is retried with app info from AppUtils and login is chained
					// to a 1005 result.
					final MessageObject<KSAppEntity> obj = new MessageObject<KSAppEntity>();
					obj.setBaseEntity(AppUtils.getAppInfo(null));
					obj.setEventListener(new OnInitListener() {
						@Override
						public void finish(NoxEvent<KSAppEntity> event) {
							// 1005 is a successful init, as everywhere else.
							if (event.getStatus() == 1005) {
								platform.noxLogin(new OnLoginListener() {
									@Override
									public void finish(NoxEvent<KSUserEntity> event) {
										sendLoginFinish(event);
									}
								});
							} else {
								// Any other init status is reported to Unity as 1006, not as the
								// status init returned.
								NoxEvent<KSUserEntity> e = new NoxEvent<KSUserEntity>(1006);
								sendLoginFinish(e);
							}
						}
					});
					unity3d.startInit(obj);
					break;
				}
			}
			case 3: { // 消费
				final MessageObject<KSConsumeEntity> object = (MessageObject<KSConsumeEntity>) msg.obj;
				if (resultCode == 1005) {
					platform.noxConsume(object.getBaseEntity(), new OnConsumeListener() {
						@Override
						public void finish(NoxEvent<KSConsumeEntity> event) {
							sendConsumeFinish(event);
						}
					});
					break;
				} else if (resultCode == 1004) {
					// Consume made during init fails at once with 1004, which also clears the
					// consuming flag.
					sendConsumeFinish(new NoxEvent<KSConsumeEntity>(1004));
					break;
				} else { // 未初始化成功，重新初始化
					MessageObject<KSAppEntity> obj = new MessageObject<KSAppEntity>();
					obj.setBaseEntity(AppUtils.getAppInfo(null));
					obj.setEventListener(new OnInitListener() {
						@Override
						public void finish(NoxEvent<KSAppEntity> event) {
							if (event.getStatus() == 1005) {
								platform.noxConsume(object.getBaseEntity(), new OnConsumeListener() {
									@Override
									public void finish(NoxEvent<KSConsumeEntity> event) {
										sendConsumeFinish(event);
									}
								});
							} else {
								// Failed re-init reports 1006 and releases the consume guard.
								NoxEvent<KSConsumeEntity> e = new NoxEvent<KSConsumeEntity>(1006);
								sendConsumeFinish(e);
							}
						}
					});
					unity3d.startInit(obj);
				}
				break;
			}
			case 4: {
				platform.noxLogout(new OnLogoutListener() {
					@Override
					public void finish(NoxEvent<KSUserEntity> event) {
						UnityPlayer.UnitySendMessage(logoutCallbackObject, "logoutFinish", event.getStatus() + separator
								+ (event.getObject() != null ? event.getObject().getUid() : ""));
					}
				});
				break;
			}
			default: {
			}
			}
		}
	}

	/**
	 * @param separator
	 *            the separator to set
	 */
	public static void setSeparator(String separator) {
		// Affects every reply built afterwards; it must not occur inside uids, tokens or order ids
		// or Unity cannot split the fields.
		NoxSDKUnity3d.separator = separator;
	}

	/**
	 * Carries an entity and an optional listener from a public call to the handler in the
	 * message's obj field.
	 */
	public static class MessageObject<T> {
		private T baseEntity;
		private NoxEventListener<T> eventListener;

		public T getBaseEntity() {
			return baseEntity;
		}

		public NoxEventListener<T> getEventListener() {
			return eventListener;
		}

		public void setBaseEntity(T baseEntity) {
			this.baseEntity = baseEntity;
		}

		public void setEventListener(NoxEventListener<T> eventListener) {
			this.eventListener = eventListener;
		}
	}

}

/*
 * Bridges Cocos2d-x native game code to the platform SDK. init wraps the app id and key, captures
 * the GL surface view and, once the SDK reports back, registers a logout listener. login, logout,
 * isLogined and consume queue their SDK calls onto that view's event queue and return results to
 * native code through the static native callbacks. init must run first, since those four
 * dereference glSurfaceView, which is null until init sets it. Every entry point lazily fetches
 * the shared platform field before using it.
 */
package com.telvovex.sdk.plugin.cocos2dx;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * @ClassName: NoxSDKCocos2dx
 * 
 */
public class NoxSDKCocos2dx {
	private static volatile NoxSDKCocos2dx instance = null;
	/**
	 * Package-visible and volatile; each entry point assigns it from NoxSDKPlatform.getInstance()
	 * when it is still null, so it may be filled by whichever call comes first.
	 */
	static volatile NoxSDKPlatform platform = null;
	
	/**
	 * Set only in init; login, logout, isLogined and consume throw NullPointerException if called
	 * before init has assigned it.
	 */
	private static Cocos2dxGLSurfaceView glSurfaceView = null;

	/**
	 * Singleton
	 * 
	 * @return the shared NoxSDKCocos2dx instance
	 */
	public static synchronized NoxSDKCocos2dx getInstance() {
		if (instance == null) {
			instance = new NoxSDKCocos2dx();
		}

		return instance;
	}
		
	/**
	 * sdk 初始化，并注册登出监听
	 * @param context
	 * @param appId
	 * @param appKey
	 * @param listener
	 */
	public static void init(final Cocos2dxActivity context,String appId,String appKey,final OnInitListener listener){
		KSAppEntity info = new KSAppEntity() ;
		info.setAppId(appId);
		info.setAppKey(appKey);
		glSurfaceView = Cocos2dxGLSurfaceView.getInstance() ;
		// The logout listener is registered whatever status the result carries, and before the
		// caller's listener runs. SDK-initiated logouts therefore also reach logoutFinish.
		NoxSDKPlatform.init(info, context, new OnInitListener(){
			@Override
			public void finish(NoxEvent<KSAppEntity> result) {
				if(platform==null){
					platform = NoxSDKPlatform.getInstance() ;
				}
				
				platform.registerLogoutListener(new OnLogoutListener(){
					@Override
					public void finish(NoxEvent<KSUserEntity> result) {
						logoutFinish(result.getStatus(), result.getMessage() );
					}
				});
				listener.finish(result) ;
			}
			
		});
		
	}
	
	
	public static void login(){
		// queueEvent runs the Runnable on the GL render thread, so the SDK call and its callback
		// chain start from there rather than the caller's thread.
		glSurfaceView.queueEvent(new Runnable()
		{
			public void run() {
				if(platform==null){
					platform = NoxSDKPlatform.getInstance() ;
				}
				
				platform.noxLogin(new OnLoginListener(){
					public void finish(NoxEvent<KSUserEntity> result) {
						int status = result.getStatus() ;
						String message = result.getMessage() ;
						String uid=null ;
						String userName ;
						// Status 0 means success. A success with a null user name reports "Name";
						// any other status reports null uid and userName alongside the status and
						// message.
						if(status == 0){
							KSUserEntity userInfo = result.getObject() ;
							
							uid = userInfo.getUid() ;
							userName = userInfo.getUserName() ;
							if(userName == null)userName = "Name" ;
						}else{
							uid = null ;
							userName = null ;
						}
						LogUtils.debug("NoxSDKCocos", "login finish") ;
						loginFinish(status, message, uid, userName);
					}
				});
			}
		});
		
	}
	public static void logout(){
		glSurfaceView.queueEvent(new Runnable()
		{
			public void run() {
				if(platform==null){
					platform = NoxSDKPlatform.getInstance() ;
				}
				
				platform.noxLogout(new OnLogoutListener(){
					public void finish(NoxEvent<KSUserEntity> result) {
						logoutFinish(result.getStatus(), result.getMessage() );
					}
				});
			}
		});
		
	}
	
	public static void isLogined() {
		glSurfaceView.queueEvent(new Runnable()
		{
			public void run() {
				if(platform==null){
					platform = NoxSDKPlatform.getInstance() ;
				}
				// call the isLogined
				isLoginedFinish(platform.noxCheckLogin()?1:0);
			}
		});
		
    }
	
	
	public static void consume(final String orderName, final String orderDesc, final String orderGoodId,final String privateInfo, final long orderCoin ,final String notifyUrl) {
		// The entity is filled on the calling thread and captured as final, so the queued Runnable
		// sends exactly these values.
		final KSConsumeEntity info = new KSConsumeEntity() ;
		info.setGoodsTitle(orderName);
		info.setGoodsDesc(orderDesc);
		info.setPrivateInfo(privateInfo);
		info.setOrderCoin(orderCoin);
		info.setGoodsOrderId(orderGoodId) ;
		info.setNotifyUrl(notifyUrl);
		glSurfaceView.queueEvent(new Runnable()
		{
			public void run() {
				if(platform==null){
					platform = NoxSDKPlatform.getInstance() ;
				}
				platform.noxConsume(info, new OnConsumeListener(){
					public void finish(NoxEvent<KSConsumeEntity> result) {
						int status = result.getStatus() ;
						String message = result.getMessage() ;
						String uid=null ;
						String orderGoodId = null ;
						long orderCoin = 0 ;
						if(status == 0){
							KSConsumeEntity consume = result.getObject() ;
							
							// The order id returned by the SDK is passed as consumeFinish's
							// orderId. On failure, the ids stay null and the coin count stays 0.
							uid = consume.getOrderId() ;
							orderCoin = consume.getOrderCoin() ;
							orderGoodId = consume.getGoodsOrderId() ;
							
							
						}
						consumeFinish( status,  message,  uid,  orderGoodId,  orderCoin);
					}

				});
			}
		});
		
    }
	
	//begin the native call back
		//consume
		public static native void consumeFinish(int status, String message, String orderId, String orderGoodId, long orderCoin) ;
		
		//login
		public static native void loginFinish(int status, String message, String uid, String userName) ;
		/**
		 * Reached both from logout() and from the listener that init registers.
		 */
		public static native void logoutFinish(int status, String message) ;
		public static native void isLoginedFinish(int isLogined) ;
	
	/**
	 * Unlike the queued methods, noxPause and noxResume call the platform directly on the caller's
	 * thread and do not use glSurfaceView.
	 */
	public static void noxPause(){
			if(platform==null){
				platform = NoxSDKPlatform.getInstance() ;
			}
			platform.noxPause();
	}
		 
	public static void noxResume(){
			if(platform==null){
				platform = NoxSDKPlatform.getInstance() ;
			}
			platform.noxResume(); 
	}
}

/*
 * Holds the SdkContext session from ContextHolder and gates login and consume requests on an int
 * status that changes as initialization moves on. The constructor sets up crash collection, the
 * context holder and the debug flag, then reads the session. init, and the lazy paths in noxLogin
 * and noxConsume, all lead into initDetail. initDetail runs the session's init, then initLogin,
 * then an upgrade check, and only then reports 1005 to the caller. Until status is 1005, login and
 * consume either report the current status or start initDetail themselves, while the other calls
 * go straight to the session.
 */
package com.telvovex.sdk;

import android.content.Context;
import android.content.res.AssetManager;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.common.listener.OnLoginInitListener;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.log.crash.CrashCollector;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.upgrade.listener.OnUpgradeCheckListener;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppUpgradeEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSUserEntity;

public class ConcreteNoxSDKPlatform implements INoxSDKPlatform {
   
 
    /**
     * Starts at 1003. initDetail sets 1004 on entry and ends at 1001, 1005 or 1006. Only 1004 and
     * 1005 stop init from running initDetail again.
     */
    int status = 1003;
    

    /**
     * Assigned only in the constructor, after the three init calls return; if any of them throws,
     * the exception is printed and this field stays null.
     */
    SdkContext noxContext;
    /**
     * Kept so that noxLogin and noxConsume, which take no Context, can run initDetail lazily.
     */
    private Context context;
  
    public ConcreteNoxSDKPlatform(Context context) {
     // Every exception is caught and printed, so construction never throws.
     try {
    	 this.context= context;
      CrashCollector.init(context);
      ContextHolder.init(context);
      LogUtils.loadDebugFlag(context);
         	 
	     noxContext = ContextHolder.getInstance().getSession();
      
      
     }catch(Exception e){
    	 e.printStackTrace();
     }
    }

    @Override
    public  String getVersion(){
    	return "V1.9";
    }
    
    /**
     * Built fresh on every init call and passed to noxContext.setUiPanel: not full screen,
     * immersive, with a transparent status bar.
     */
    private ViewUtils getDisplaySettings(){
    	ViewUtils uiSettings=new ViewUtils();
    	uiSettings.setFullScreen(false);
    	uiSettings.setImmersive(true);
    	uiSettings.setTransparentStatusBar(true);
    	return uiSettings;
    }
  
    /**
     * Uses the same instance lock as init and initAssets, but the lock is released once the async
     * calls are started. The listener may be null and gets 1001, 1005 or 1006 as the final status.
     */
    private synchronized void initDetail(Context context,final OnInitListener listener) {

      // Set before any async work starts, so a concurrent init or login sees 1004 and reports it
      // instead of starting a second run.
      status = 1004;
        
        final KSAppEntity appInfo = AppUtils.getAppInfo(context);
        // Returns before the session is touched. 1001 is not one of the values init skips on, so a
        // later call tries again.
        if (!ViewUtils.isDisplayReady(context)) {
            NoxEvent event = new NoxEvent(1001);
            status = 1001;
            if (listener != null) listener.finish(event);

            return;
        }
        
        noxContext.init(appInfo, new OnInitListener() {
			
			@Override
			public void finish(final NoxEvent<KSAppEntity> event) {

            // Any result from the session's init other than 1005 ends in 1006.
            if (event.getStatus() == 1005) {
                // continues with the login initialization.
            	noxContext.initLogin( new OnLoginInitListener() {
								@Override
								public void finish(NoxEvent<KSUserEntity> loginEvent) {
									 // A status of zero from initLogin counts as success.
									 if (loginEvent.getStatus()== 0) {
										 // Set before the upgrade check finishes, so noxLogin and
										 // noxConsume can go ahead while the check or its dialog
										 // is still pending.
										 status=1005;
										final NoxEvent evt=new NoxEvent();
										evt.setStatus(1005);
										evt.setMessage(NoxStatusMsg.getMsg(1005));
										// checks for upgrade and opens an upgrade dialog.
										noxContext.checkForUpgrade(new OnUpgradeCheckListener(){

											@Override
											public void finish(NoxEvent<KSAppUpgradeEntity> event) {
												// The caller gets the prepared 1005 event whatever
												// the upgrade check reports; the upgrade event
												// itself is dropped.
												if (listener != null) listener.finish(evt);
											}
											});
										// submits collected crash logs.
									    CrashCollector.submitCrash();
									 }else{
											status = 1006;
											// The failure is reported on the outer init event,
											// which is re-stamped with 1006, not on the login
											// event.
											event.setStatus(1006);
											event.setMessage(NoxStatusMsg.getMsg(1006));
											 if (listener != null) listener.finish(event);
								
									 }
									}
                	
                });
            } else {
            	status = 1006;
            	// Unlike the login-failure branch, this branch sets no message.
            	event.setStatus(1006);
            	if (listener != null) listener.finish(event);
            }
			}});
    }

    /**
     * Initializes the SDK unless an initialization is running or already done.
     *
     * @param listener
     */
    @Override
  	public synchronized void init( KSAppEntity appInfo, Context context,final OnInitListener listener) {
    	// appId and appKey always come from the caller. packageSign is copied only when non-null,
    	// otherwise the value AppUtils read from the context stays.
    	KSAppEntity appEntity=AppUtils.getAppInfo(context);
    	appEntity.setAppId(appInfo.getAppId());
    	appEntity.setAppKey(appInfo.getAppKey());
    	if(appInfo.getPackageSign()!=null){
    		appEntity.setPackageSign(appInfo.getPackageSign());
    	}
        // Applied on every call, even when initialization is already running or done.
        noxContext.setUiPanel(getDisplaySettings());
        // Example: a second init while the first waits on the session gets an event with 1004 at
        // once, and after success it gets 1005. A status of 1001, 1003 or 1006 runs initDetail
        // again.
        if (status == 1004 ||status==1005) {
            NoxEvent event = new NoxEvent(status);
            if (listener != null) listener.finish(event);
        } else {
            initDetail(context,listener);
        }
    }
    @Override
    public synchronized void initAssets(Context context,AssetManager asset){
    	// A null AssetManager is ignored and the loader keeps its current assets.
    	if(asset!=null){
    	DrawableLoader.getInstance(context).setAssets(asset);
    	}
    }

    /**
     * Starts the login, initializing the SDK first if needed.
     */
    @Override
    public void noxLogin( final OnLoginListener listener) {
    	
			 
        // The tracker session is ended here only on the failure paths; the success path does not
        // end it in this method.
        SessionTracker.getInstance().beginSession("entry_login");
       
        // At 1005 the login goes straight through, and at 1004 the caller gets 1004 without
        // waiting. Any other status runs initialization first, using the constructor's context.
        if (status==1005) {
            noxContext.login(listener);
        } else if(status==1004) {
         NoxEvent event= new NoxEvent(status);
            listener.finish(event);
          SessionTracker.getInstance().endSession("exit_not_init");
        }else{
        	initDetail(context,new OnInitListener() {
				
				@Override
				public void finish(NoxEvent<KSAppEntity> event) {
					 if (event.getStatus() == 1005) {
						    
			            noxContext.login(listener);
					 }else{
						 // Only the status is passed on, not the init event or its message.
						 NoxEvent evt= new NoxEvent(event.getStatus());
				            listener.finish(evt);
				          SessionTracker.getInstance().endSession("exit_not_init");
					 }
					
				}
			});
        }
    }

    @Override
    public void noxLogout( OnLogoutListener listener) {
        noxContext.logout(listener);
    }

   public void noxResume() {
         	
        	LogUtils.debug("platform", "NoxResume");
        	
        	
        	// Resume passes 1 to the float window service, while pause and destroy both pass 12.
        	FloatWindowService.setBallStatus(1);
        	
    }
   public void noxPause() {
    	LogUtils.debug("platform", "NoxPause");
    	FloatWindowService.setBallStatus(12);
   }
   public void noxDestroy() {
    	LogUtils.debug("platform", "NoxDestroy");
    	FloatWindowService.setBallStatus(12);
  }
   
 
  

   /**
    * Follows the same three-way status check and lazy initialization as noxLogin, under its own
    * tracker tag.
    */
   public void noxConsume(final KSConsumeEntity consumeEntity, final OnConsumeListener listener) {

     SessionTracker.getInstance().beginSession("entry_game");
     
       if (status==1005) {
           noxContext.startConsume(consumeEntity, listener);
       } else if(status==1004) {  
        listener.finish(new NoxEvent(status));
           SessionTracker.getInstance().endSession("exit_not_init");
       }else{
       	initDetail(context,new OnInitListener() {
				
				@Override
				public void finish(NoxEvent<KSAppEntity> event) {
					  if(event.getStatus()==1005) {
			           noxContext.startConsume(consumeEntity, listener);
					  }else{
						  
			        	listener.finish(new NoxEvent(event.getStatus()));
			           SessionTracker.getInstance().endSession("exit_not_init");
					  }
				}
			});
       }
   }
   @Override
   public void noxUserProfile(final OnUserProfileListener l) {
       noxContext.queryUserProfile(l);
   }

   @Override
   public void noxSendGameInfo(String serverId,String serverName,String roleId,String roleName, String roleGrade, String roleBalance, String vip) {
       // reportRoleInfo takes the role fields before the server fields, so the arguments are
       // reordered here.
       noxContext.reportRoleInfo(roleId,roleName, roleGrade,serverId,serverName, roleBalance,vip);
   }
   @Override
   public int getStatus(){
   	return status;
   }
  
   @Override
   public void registerLogoutListener(OnLogoutListener listener){
   	noxContext.setLogoutListener(listener);
   }
   @Override
   public void noxBindTel(Context context,OnBindTelListener listener){
   	noxContext.bindTel(context, listener);
   }
   @Override
   public boolean noxCheckLogin(){
   	return noxContext.validateSession();
   }
}

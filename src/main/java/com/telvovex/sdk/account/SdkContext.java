/*
 * Coordinates the SDK's account, payment, configuration, discount and upgrade work around one
 * shared application context, app entity and current user. init stores the app entity and starts
 * an app-info request; completeInit then builds the managers, so most public methods need init to
 * have finished first. Each public entry point checks a state: whether the managers exist, or
 * whether the user has a request token, an access token or a bound telephone. If the check fails,
 * the method first runs initLogin, init or startAutoLogin with a wrapper listener that holds the
 * request's arguments. Results reach callers as NoxEvent objects, mostly through dispatchEvent. UI
 * steps and some results are posted to a MessageHandler by message code; init and initLogin create
 * that handler.
 */
package com.telvovex.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.ui.BaseHandler;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.http.HttpUtils;
import com.telvovex.sdk.common.init.AppInfoRequest;
import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.common.listener.OnInitListener;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.async.ActiveLaunchTask;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.async.QrCodeTask;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.login.listener.OnUserListListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.common.db.PageResult;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnBalanceListener;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.payment.listener.OnExclusiveBalanceListener;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.common.dialog.SdkDialog;
import com.telvovex.sdk.ui.common.launch.UiLauncher;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.upgrade.listener.OnUpgradeCheckListener;
import com.telvovex.sdk.upgrade.state.UpgradeState;
import com.telvovex.sdk.utils.DeviceUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppUpgradeEntity;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSCommonEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSDealLogEntity;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSRechargeEntity;
import com.miralor.client.entity.KSUserEntity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is package-private, so only code in this package can create an instance. Most
 * fields are package-private too, so the static helpers and the companion listener classes read
 * and replace them directly.
 */
public final class SdkContext {
   /**
    * Set by setLogoutListener and called from notifyLogout, which message 103 of the handler
    * triggers.
    */
   private OnLogoutListener logoutListener = null;
   /**
    * Null until completeInit runs, so every upgrade method tests it and answers 1003, -1 or null
    * instead of calling it.
    */
   AppUpgrader upgradeManager = null;
   LogReporter logReporter;
   AccountController accountController;
   PaymentAgent paymentAgent;
   KSUserEntity user;
   KSAppEntity appEntity;
   ConfigManager configManager;
   DiscountManager discountManager;
   /**
    * Created anew by init, and by initLogin once the SDK is initialized; before either runs it is
    * null, and startConsume and exitConsume post to it.
    */
   Handler handler;
   private AppInfoRequest initLoader;
   /**
    * Starts at 1003; init sets it to 1004 before loading the app info, and getStatusCode returns
    * the current value.
    */
   int statusCode = 1003;
   Context context;
   private ViewUtils uiPanel;
   private BaseHandler sdkCallback;
   /**
    * Read only by needsTelBinding, which combines it with the user's telephone.
    */
   private boolean bindTelRequired = false;
   /**
    * login sets it before starting its active-launch task, so a second login during that task gets
    * status 1111 instead of a second task; resetLoginPending clears it.
    */
   boolean loginPending = false;
   /**
    * Only stored and returned here through setOrientation and getScreenOrientation; 2 is the
    * starting value.
    */
   private int orientation = 2;
   /**
    * Null until setUpgradeEntity is called; getDownloadState answers 1003 while it is null, and
    * startUpgrade passes it to the upgrader.
    */
   private KSAppUpgradeEntity upgradeEntity = null;

   /**
    * Keeps the application context rather than an Activity. If an Activity is passed,
    * getApplicationContext replaces it, so this long-lived object does not hold the Activity.
    */
   SdkContext(Context context) {
      new LinkedList<>();
      this.context = context;
      if(!(context instanceof Application)) {
         this.context = context.getApplicationContext();
      }

   }

   /**
    * Parses the consume note as JSON and returns its "qrcode" string. It returns null for a null
    * entity, and also when JSONObject throws, for example on a note that is not JSON or has no
    * such key.
    */
   public static String extractQrCode(KSConsumeEntity entity) {
      if(entity != null) {
         String note = entity.getNote();

         String qrCode;
         try {
            qrCode = (new JSONObject(note)).getString("qrcode");
         } catch (JSONException e) {
            e.printStackTrace();
            qrCode = null;
         }

         return qrCode;
      } else {
         return null;
      }
   }

   /**
    * Used by message 206 with the holder's own context. The dialog's listener is a BindTelListener
    * that keeps both this SDK context and the holder.
    */
   static void showCommonDialog(SdkContext sdkContext, Context context, EventHolder holder) {
      SdkDialog dialog = new SdkDialog(context);
      dialog.setListener(new BindTelListener(sdkContext, holder));
      dialog.show();
   }

   /**
    * Reports init failure as status 1006, carrying the failed result's message text.
    */
   static void notifyInitFailed(SdkContext sdkContext, ListResponse result, OnInitListener listener) {
      dispatchEvent((NoxEventListener)listener, new NoxEvent(1006, result.getMessage()));
   }

   static void notifyListener(SdkContext sdkContext, NoxEventListener listener, NoxEvent event) {
      dispatchEvent(listener, event);
   }

   // Creates the managers once the app info is loaded and reports the app entity.
   static void completeInit(SdkContext sdkContext, OnInitListener listener) {
      sdkContext.configManager = new ConfigManager(sdkContext, sdkContext.context, sdkContext.appEntity);
      sdkContext.accountController = new AccountController(sdkContext, sdkContext.context, sdkContext.appEntity);
      sdkContext.paymentAgent = new PaymentAgent(sdkContext, sdkContext.context, sdkContext.appEntity);
      sdkContext.upgradeManager = new AppUpgrader(sdkContext, sdkContext.context, sdkContext.appEntity);
      sdkContext.discountManager = new DiscountManager(sdkContext, sdkContext.context, sdkContext.appEntity);
      // logReporter comes from a shared getInstance call, while the other managers are new objects
      // for this context.
      sdkContext.logReporter = LogReporter.getInstance(sdkContext);
      // The user starts empty, so hasRequestToken and hasAccessToken return false until a later
      // step sets tokens on it.
      sdkContext.user = new KSUserEntity();
      // Status 1005 carries the loaded app entity to the init listener.
      NoxEvent event = new NoxEvent(1005);
      event.setObject(sdkContext.appEntity);
      dispatchEvent((NoxEventListener)listener, event);
   }

   /**
    * Used by message 207; it opens the login UI with the holder's listener and false as the last
    * argument.
    */
   static void openMainView(SdkContext sdkContext, EventHolder holder) {
      UiLauncher.getInstance().startLogin(sdkContext.context, holder.getListener(), false);
   }

   static void dispatchBindTel(SdkContext sdkContext, OnBindTelListener listener) {
      sdkContext.notifyBindTel(listener);
   }

   /**
    * Clears loginPending whatever the argument is, and returns false.
    */
   static boolean resetLoginPending(SdkContext sdkContext, boolean pending) {
      sdkContext.loginPending = false;
      return false;
   }

   /**
    * Run by message 203, which startConsume posts. The holder's object must be a KSConsumeEntity,
    * and the consume UI reports its end through an ExitConsumeListener wrapping the holder.
    */
   static void showConsume(SdkContext sdkContext, EventHolder holder) {
      LogUtils.debug("bingfatest", ((KSConsumeEntity)holder.getObject()).getGoodsTitle());
      UiLauncher.getInstance().startConsume(sdkContext.context, (KSConsumeEntity)holder.getObject(), new ExitConsumeListener(sdkContext, holder));
   }

   // 1 when the user has a bound telephone, 0 otherwise.
   static int telephoneFlag(SdkContext sdkContext) {
      return sdkContext.user.getTelephone() != null && !"".equals(sdkContext.user.getTelephone()) ? 1 : 0;
   }

   /**
    * Shows a short toast (duration 0) on the application context; message 302 triggers it.
    */
   static void showBusyToast(SdkContext sdkContext) {
      Toast.makeText(sdkContext.context, "\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u540e", 0).show();
   }

   /**
    * Skips a null listener. Most results in this class pass through here, but login and
    * checkForUpgrade call finish on their listener directly.
    */
   static void dispatchEvent(NoxEventListener listener, NoxEvent event) {
      if(listener != null) {
         listener.finish(event);
      }

   }

   /**
    * Sends status 1142 with its stock message. The event carries a fresh entity holding only the
    * current telephone and uid, so the listener does not receive the user's tokens.
    */
   void notifyBindTel(OnBindTelListener listener) {
      NoxEvent event = new NoxEvent(1142);
      event.setMessage(NoxStatusMsg.getMsg(1142));
      KSUserEntity entity = new KSUserEntity();
      entity.setTelephone(this.user.getTelephone());
      entity.setUid(this.user.getUid());
      event.setObject(entity);
      dispatchEvent((NoxEventListener)listener, event);
   }

   /**
    * With a bound telephone, it copies the dynamic code from codeUser onto the current user and
    * submits with type 3. Without one, it runs initLogin with a listener that holds all the
    * arguments. payDirect passes this.user as codeUser, so there the copy sets the user's code to
    * itself.
    */
   private void submitConsume(KSConsumeEntity consume, KSUserEntity codeUser, OnConsumeListener listener, int payType) {
      SessionTracker.getInstance().recordEvent("ctx_submit_consume");
      if(this.hasTelephone()) {
         this.user.setDynamicCode(codeUser.getDynamicCode());
         this.paymentAgent.submitConsume(consume, 3, listener);
      } else {
         this.initLogin(new ConsumeChannelProfileListener(this, codeUser, consume, 3, listener));
      }

   }

   /**
    * There are three outcomes. If the SDK is not initialized or has no request token, it reports
    * NoxSDKPlatform's status with an empty user. If an access token is present, it reports status
    * 0 with a copy holding just uid and access token, and makes no request. Otherwise it runs
    * autoLogin through an AutoLoginCallback.
    */
   private void startAutoLogin(OnLoginListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_start_auto_login");
      if(this.isInitialized() && this.hasRequestToken()) {
         if(this.hasAccessToken()) {
            NoxEvent event = new NoxEvent(0);
            KSUserEntity entity = new KSUserEntity();
            entity.setUid(this.user.getUid());
            entity.setAccessToken(this.user.getAccessToken());
            event.setObject(entity);
            dispatchEvent((NoxEventListener)listener, event);
         } else {
            LogUtils.debug("Context", "in startLoginWithAutoLogin");
            this.autoLogin(new AutoLoginCallback(this, listener));
         }
      } else {
         int status = NoxSDKPlatform.getStatus();
         NoxEvent event = new NoxEvent(status);
         event.setObject(new KSUserEntity());
         dispatchEvent((NoxEventListener)listener, event);
      }
   }

   private boolean isInitialized() {
      // discountManager and logReporter are not part of this test, although completeInit sets them
      // together with the others.
      return this.accountController != null && this.paymentAgent != null && this.configManager != null && this.upgradeManager != null && this.user != null;
   }

   private boolean hasRequestToken() {
      boolean result;
      if(this.user != null && this.user.getRequestToken() != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private boolean hasAccessToken() {
      boolean result;
      if(this.user != null && this.user.getAccessToken() != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private boolean hasTelephone() {
      boolean result;
      // An empty telephone string counts as no telephone, the same as null.
      if(this.user != null && this.user.getTelephone() != null && !"".equals(this.user.getTelephone())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Delegates the rebate calculation to the payment agent, which exists only after completeInit.
    */
   public final long calculateRebate(long coins) {
      return this.paymentAgent.calculateCustomActive(coins);
   }

   public final BaseHandler getResultHandler() {
      return this.sdkCallback;
   }

   /**
    * Answers 1003 before init. Otherwise it asks the upgrader to download the stored
    * upgradeEntity, passing false as the second argument.
    */
   public final NoxEvent<KSAppUpgradeEntity> startUpgrade(boolean force) {
      NoxEvent event;
      if(this.upgradeManager == null) {
         event = new NoxEvent(1003);
      } else {
         event = this.upgradeManager.startDownload(this.upgradeEntity, false);
      }

      return event;
   }

   public final PageResult<KSDealLogEntity> queryDealList(PageResult<KSDealLogEntity> request) {
      SessionTracker.getInstance().recordEvent("ctx_query_deal_list");
      // The request page goes straight to the payment agent with no login check, so paymentAgent
      // must already exist.
      return this.paymentAgent.queryDealPage(request);
   }

   public final void setOrientation(int orientation) {
      this.orientation = orientation;
   }

   public final void queryDiscount(int page, int pageSize, OnDiscountQueryListener listener) {
      // Discount queries need a bound telephone. Without one, a DiscountProfileListener keeps page
      // and pageSize and is passed to initLogin.
      if(this.hasTelephone()) {
         this.discountManager.queryPage(page, pageSize, listener);
      } else {
         this.initLogin(new DiscountProfileListener(this, page, pageSize, listener));
      }

   }

   public final void queryExclusiveDealLog(int page, int pageSize, KSAppUserExclusiveEntity exclusive, OnExclusiveDealLogListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_exclusive_deal_log");
      // The exclusive deal log needs an access token. Without one, the request's arguments go into
      // a listener for startAutoLogin.
      if(this.hasAccessToken()) {
         this.paymentAgent.queryExclusiveDealLog(page, pageSize, exclusive, listener);
      } else {
         this.startAutoLogin(new ExclusiveDealLogAutoLoginListener(this, page, pageSize, exclusive, listener));
      }

   }

   /**
    * Maps the exit status onto the consume: 0 becomes consume status 2, 1509 becomes 1, and any
    * other value becomes 3 (for example 1510 gives 3). A null consume is replaced by an empty one
    * first.
    */
   public final void exitConsume(int status, KSConsumeEntity consume, OnConsumeListener listener, OnConsumeListener exitListener) {
      SessionTracker.getInstance().recordEvent("ctx_exit_consume");
      NoxEvent event = new NoxEvent(status);
      if(consume == null) {
         consume = new KSConsumeEntity();
      }

      if(status == 0) {
         consume.setConsumeStatus(2);
      } else if(status == 1509) {
         consume.setConsumeStatus(1);
      } else {
         consume.setConsumeStatus(3);
      }

      consume.setNote("");
      event.setObject(consume);
      // Posts message 109 to the handler. The holder carries the status, the updated consume and
      // exitListener, and is built into an event and reported on the handler's thread.
      this.handler.obtainMessage(109, new EventHolder(status, consume, (NoxEventListener)exitListener)).sendToTarget();
   }

   public final void payDirect(Activity activity, KSConsumeEntity consume, KSBalanceEntity balance, int payType, OnConsumeListener listener) {
      // Same as the full overload, with no exclusive entity, so only the balance is deducted.
      this.payDirect(activity, consume, balance, (KSAppUserExclusiveEntity)null, payType, listener);
   }

   /**
    * Works out how much must still be recharged before the consume can be submitted. remaining
    * equal to 0 means "not yet computed". Example: orderCoin 100, payedMoney null, exCoin 30 gives
    * remaining 70; a balance of 50 lowers it to 20, so 20 is recharged. With a balance of 80,
    * remaining becomes -10 and the consume is submitted at once.
    */
   public final void payDirect(Activity activity, KSConsumeEntity consume, KSBalanceEntity balance, KSAppUserExclusiveEntity exclusive, int payType, OnConsumeListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_direct_pay");
      // Without an order id, the listener gets status 1506 and the consume is not processed
      // further.
      if(consume.getOrderId() == null) {
         NoxEvent event = new NoxEvent(1506);
         event.setObject(consume);
         dispatchEvent((NoxEventListener)listener, event);
         SessionTracker.getInstance().recordEvent("ctx_consume_no_order");
      } else {
         // Stamps the app id and name from the loaded app entity onto the consume, so appEntity
         // must be set.
         consume.setAppId(this.appEntity.getAppId());
         consume.setAppName(this.appEntity.getAppName());
         String exKey = consume.getExKey();
         long remaining;
         // Exclusive coins count only when an exclusive entity is given and the consume has a
         // non-empty exKey.
         if(exclusive != null && exKey != null && !exKey.equals("")) {
            Long exCoin = exclusive.getExCoin();
            Long payedMoney = consume.getPayedMoney();
            Long amount = payedMoney;
            // payedMoney is preferred as the amount, and orderCoin is the fallback when it is
            // null.
            if(payedMoney == null) {
               amount = Long.valueOf(consume.getOrderCoin().longValue());
            }

            // A zero or negative amount, for example payedMoney 0, falls back to orderCoin for the
            // subtraction.
            if(amount.longValue() > 0L) {
               remaining = amount.longValue() - exCoin.longValue();
            } else {
               remaining = consume.getOrderCoin().longValue() - exCoin.longValue();
            }

            // The exclusive coins alone cover the order, so the consume is submitted directly with
            // type 3 and no recharge starts. An exact cover gives 0 here and returns, so 0 does
            // not reach the "not yet computed" checks below.
            if(remaining <= 0L) {
               this.submitConsume(consume, this.user, listener, 3);
               return;
            }
         } else {
            // No exclusive deduction applies, so 0 marks that the amount has not been computed
            // yet.
            remaining = 0L;
         }

         if(balance != null) {
            long balanceCoin = balance.getBalanceCoin();
            // With no exclusive deduction, the balance is subtracted from the order amount.
            // Otherwise it is subtracted from what the exclusive coins left. Example: no
            // exclusive, payedMoney 60 and balance 40 give remaining 20.
            if(remaining == 0L) {
               Long payedMoney = consume.getPayedMoney();
               Long amount = payedMoney;
               if(payedMoney == null) {
                  amount = Long.valueOf(consume.getOrderCoin().longValue());
               }

               if(amount.longValue() > 0L) {
                  remaining = amount.longValue() - balanceCoin;
               } else {
                  remaining = consume.getOrderCoin().longValue() - balanceCoin;
               }
            } else {
               remaining -= balanceCoin;
            }

            // The balance covers what is left, so the consume is submitted without any recharge.
            if(remaining <= 0L) {
               this.submitConsume(consume, this.user, listener, 3);
               return;
            }
         }

         // Reached with 0 only when neither exclusive coins nor a balance applied, so the whole
         // orderCoin is recharged.
         if(remaining == 0L) {
            remaining = consume.getOrderCoin().longValue();
         }

         KSRechargeEntity recharge = new KSRechargeEntity();
         recharge.setGoodsTitle(consume.getGoodsTitle());
         recharge.setGoodsDesc(consume.getGoodsDesc());
         recharge.setPayedType(payType);
         // The recharge asks only for the shortfall, not the full order price.
         recharge.setOrderMoney(remaining);
         RechargeConsumeListener rechargeListener = new RechargeConsumeListener(this, consume, 3, listener);
         // Recharging needs a bound telephone. The direct path uses recharge type 2, while the
         // public three-argument recharge uses type 1.
         if(this.hasTelephone()) {
            this.recharge(activity, recharge, 2, rechargeListener);
         } else {
            this.initLogin(new RechargeProfileListener(this, activity, recharge, rechargeListener, listener));
         }
      }

   }

   public final void recharge(Activity activity, KSRechargeEntity recharge, int rechargeType, OnRechargeListener listener) {
      // The caller's listener is wrapped in a RechargeResultListener before either path, so both
      // the direct and the deferred recharge report through the same wrapper.
      RechargeResultListener resultListener = new RechargeResultListener(this, recharge, listener);
      if(this.hasTelephone()) {
         this.paymentAgent.recharge(activity, recharge, rechargeType, resultListener);
      } else {
         this.initLogin(new RechargeProfileListener2(this, activity, recharge, rechargeType, resultListener, listener));
      }

   }

   public final void recharge(Activity activity, KSRechargeEntity recharge, OnRechargeListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_recharge");
      // The public entry point fixes the recharge type at 1.
      this.recharge(activity, recharge, 1, listener);
   }

   public final void bindTel(Context context, OnBindTelListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_bind_tel");
      // With a telephone already bound, it answers 1142 at once. Otherwise it loads the user
      // profile first, through a listener that keeps the context and listener.
      if(this.hasTelephone()) {
         this.notifyBindTel(listener);
      } else {
         this.queryUserProfile(new BindTelProfileListener(this, context, listener));
      }

   }

   public final void setSdkCallback(BaseHandler sdkCallback) {
      this.sdkCallback = sdkCallback;
   }

   /**
    * Does nothing while no logout listener is set.
    */
   public final void notifyLogout(NoxEvent<KSUserEntity> event) {
      if(this.logoutListener != null) {
         this.logoutListener.finish(event);
      }

   }

   /**
    * Runs a QrCodeTask on the shared ApiTask executor. Its only parameter is the app's package
    * name under the key "packetName", so appEntity must be loaded first.
    */
   public final void fetchCommonInfo(OnCommonListener listener) {
      String packageName = this.appEntity.getPackageName();
      QrCodeTask task = new QrCodeTask(this);
      task.setListener(new CommonResponseCallback(this, listener));
      KSCommonEntity entity = new KSCommonEntity();
      entity.setParams("packetName", packageName);
      EntityHolder param = new EntityHolder();
      param.setEntity(entity);
      task.executeOnExecutor(ApiTask.getExecutor(), new EntityHolder[]{param});
   }

   /**
    * Once initialized, it replaces the handler and the app-info request and fetches the user,
    * reporting through a TokenRefreshCallback. Before that, it re-runs init with the stored app
    * entity and an InitLoginListener holding the caller's listener.
    */
   public final void initLogin(NoxEventListener<KSUserEntity> listener) {
      if(this.isInitialized()) {
         this.handler = new MessageHandler(this);
         this.initLoader = new AppInfoRequest(this);
         this.initLoader.fetchUser(new TokenRefreshCallback(this, listener));
      } else {
         this.init(this.appEntity, new InitLoginListener(this, listener));
      }

   }

   /**
    * Binds the payment service with the holder. Message 110 calls this, and flushPending undoes
    * the binding.
    */
   public final void dispatchRecharge(EventHolder<KSRechargeEntity> holder) {
      this.paymentAgent.bindPayService(holder);
   }

   public final void loadConfig(OnConfigListener listener) {
      // Asks the config manager for the "all" configuration; this needs completeInit to have run.
      this.configManager.loadConfig("all", listener);
   }

   public final void login(OnLoginListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_start_auto_login");
      // Not initialized or no request token: the session is ended with "exit_not_init" and the
      // platform status is reported.
      if(this.isInitialized() && this.hasRequestToken()) {
         if(this.hasAccessToken()) {
            // With an access token, the user is refreshed through initLogin instead of a new
            // login.
            this.initLogin(new UserProfileLoginListener(this, listener));
         } else if(this.loginPending) {
            // Another login is already waiting for its launch task, so this caller gets 1111 at
            // once. finish is called directly, so a null listener is not allowed here.
            listener.finish(new NoxEvent(1111));
         } else {
            // The flag is set before the task starts, so a repeat call during the task takes the
            // 1111 path above.
            this.loginPending = true;
            LoginActiveLaunchListener launchListener = new LoginActiveLaunchListener(this, listener);
            ActiveLaunchTask task = ActiveLaunchTask.launch(this);
            task.setListener(new ActiveLaunchPositionOneCallback(this, launchListener));
            EntityHolder param = new EntityHolder();
            param.setEntity(null);
            // The launch task runs on the shared API executor with a holder whose entity is null.
            task.executeOnExecutor(ApiTask.getExecutor(), new EntityHolder[]{param});
         }
      } else {
         SessionTracker.getInstance().endSession("exit_not_init");
         int status = NoxSDKPlatform.getStatus();
         NoxEvent event = new NoxEvent(status);
         event.setObject(new KSUserEntity());
         dispatchEvent((NoxEventListener)listener, event);
      }

   }

   public final void logout(OnLogoutListener listener) {
      // A server logout runs only when there is an access token. Otherwise the listener gets
      // status 0 straight away.
      if(this.hasAccessToken()) {
         this.accountController.logout(listener);
      } else {
         dispatchEvent((NoxEventListener)listener, new NoxEvent(0));
      }

      // The cache reset and the upgrade receiver cancel run on both paths, after the logout
      // request has been started.
      ContextCache.reset();
      if(this.upgradeManager != null) {
         this.upgradeManager.cancelReceiver();
      }

   }

   public final void checkPhonePassword(OnPhonePswdListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_consume_verify_code");
      // Verifying the consume code needs a bound telephone; without one, initLogin runs first.
      if(this.hasTelephone()) {
         // The given listener is passed on by both paths.
         this.paymentAgent.consumeVerifyCode(listener);
      } else {
         this.initLogin(new PhonePswdProfileListener(this, listener));
      }

   }

   public final void createGuest(OnRegisterListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_create_guest");
      // Guest registration needs only a request token, not an access token.
      if(this.hasRequestToken()) {
         this.accountController.registerGuest(listener);
      } else {
         this.initLogin(new RegisterLoginCheckListener(this, listener));
      }

   }

   public final void queryUsers(OnUserListListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_query_users");
      // The user list needs only the managers. Without them, init runs again with the stored app
      // entity.
      if(this.isInitialized()) {
         this.accountController.queryUserList(listener);
      } else {
         this.init(this.appEntity, new UserListInitListener(this, listener));
      }

   }

   public final void queryUserProfile(OnUserProfileListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_user_proifile");
      // This and the next query methods share one gate: with an access token they go straight to a
      // manager, and otherwise startAutoLogin runs first with a listener holding the original
      // callback.
      if(this.hasAccessToken()) {
         this.accountController.loadUserProfile(listener);
      } else {
         this.startAutoLogin(new AutoLoginProfileListener(this, listener));
      }

   }

   public final void queryActiveRule(OnActiveRuleListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_regular_active");
      if(this.hasAccessToken()) {
         this.paymentAgent.queryActiveRule(listener);
      } else {
         this.startAutoLogin(new AutoLoginActiveRuleListener(this, listener));
      }

   }

   public final void queryBalance(OnBalanceListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_balance");
      if(this.hasAccessToken()) {
         this.paymentAgent.queryBalance(listener);
      } else {
         this.startAutoLogin(new BalanceAutoLoginListener(this, listener));
      }

   }

   public final void queryDealList(OnDealListListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_deal_list");
      if(this.hasAccessToken()) {
         this.paymentAgent.queryDealList(listener);
      } else {
         this.startAutoLogin(new AutoLoginDealListListener(this, listener));
      }

   }

   public final void queryExclusiveBalance(OnExclusiveBalanceListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_exclusive_balance");
      if(this.hasAccessToken()) {
         this.paymentAgent.queryExclusiveBalance(listener);
      } else {
         this.startAutoLogin(new ExclusiveBalanceAutoLoginListener(this, listener));
      }

   }

   public final void setUiPanel(ViewUtils uiPanel) {
      this.uiPanel = uiPanel;
   }

   /**
    * Answers 1003 before init, calling finish directly on the listener.
    */
   public final void checkForUpgrade(OnUpgradeCheckListener listener) {
      if(this.upgradeManager == null) {
         listener.finish(new NoxEvent(1003));
         return;
      }

      // The chain wraps the listener, and the upgrader reports the check result through it.
      UpgradeCheckChain chain = new UpgradeCheckChain(this, listener);
      this.upgradeManager.checkUpgrade(chain);
   }

   public final void init(KSAppEntity appEntity, OnInitListener listener) {
      // The status becomes 1004 before the request starts, so getStatusCode shows that init is
      // under way while the app info loads.
      this.statusCode = 1004;
      this.appEntity = appEntity;
      this.handler = new MessageHandler(this);
      this.initLoader = new AppInfoRequest(this);
      // The app-info result comes back through InitCallback, which holds this context and the
      // caller's listener.
      this.initLoader.fetchApp(new InitCallback(this, listener));
   }

   public final void setUpgradeEntity(KSAppUpgradeEntity upgradeEntity) {
      this.upgradeEntity = upgradeEntity;
   }

   /**
    * Builds a recharge for the full orderCoin with the given pay type, then binds the payment
    * service with holder type 6 directly, not through the handler.
    */
   public final void rechargeConsume(KSConsumeEntity consume, int payType, OnConsumeListener listener) {
      KSRechargeEntity recharge = new KSRechargeEntity();
      recharge.setGoodsTitle(consume.getGoodsTitle());
      recharge.setGoodsDesc(consume.getGoodsDesc());
      recharge.setOrderMoney(consume.getOrderCoin().longValue());
      recharge.setPayedType(payType);
      String note = consume.getNote();

      try {
         // A "payOrderId" in the note's JSON becomes both the recharge's order id and the
         // consume's recharge order id.
         String payOrderId = (new JSONObject(note)).getString("payOrderId");
         recharge.setOrderId(payOrderId);
         consume.setRechargeOrderId(payOrderId);
      } catch (JSONException e) {
         // a note without a pay order id leaves the recharge order unset
      }

      consume.setAppId(this.appEntity.getAppId());
      consume.setAppName(this.appEntity.getAppName());
      ConsumeRechargeListener rechargeListener = new ConsumeRechargeListener(this, consume, listener);
      EventHolder holder = new EventHolder(6, recharge, rechargeListener);
      this.dispatchRecharge(holder);
   }

   /**
    * It needs the managers and a request token. A valid consume is not processed here: message 203
    * opens the consume UI on the handler's thread.
    */
   public final void startConsume(KSConsumeEntity consume, OnConsumeListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_start_consume");
      LogUtils.verbose("startConsume", "begin");
      if(this.isInitialized() && this.hasRequestToken()) {
         // A zero or negative order amount is rejected with 1510 and its stock message. For
         // example, orderCoin 0 never reaches the UI.
         if(consume.getOrderCoin().longValue() <= 0L) {
            NoxEvent event = new NoxEvent(1510, NoxStatusMsg.getMsg(1510));
            event.setObject(consume);
            dispatchEvent((NoxEventListener)listener, event);
            SessionTracker.getInstance().recordEvent("ctx_illegal_consume");
         } else {
            this.handler.obtainMessage(203, new EventHolder(consume, (NoxEventListener)listener)).sendToTarget();
         }
      } else {
         // Before init, the listener gets the platform status with the unchanged consume.
         int status = NoxSDKPlatform.getStatus();
         NoxEvent event = new NoxEvent(status);
         event.setObject(consume);
         dispatchEvent((NoxEventListener)listener, event);
      }

   }

   public final void queryConsumeDiscount(KSConsumeEntity consume, OnDiscountQueryListener listener) {
      // A consume without an order id gets 2102 and no query is sent.
      if(consume.getOrderId() == null) {
         dispatchEvent(listener, new NoxEvent(2102));
      } else if(this.hasTelephone()) {
         this.discountManager.queryByOrder(consume, listener);
      } else {
         this.initLogin(new DiscountConsumeProfileListener(this, consume, listener));
      }

   }

   public final void submitConsume(KSConsumeEntity consume, KSUserEntity codeUser, OnConsumeListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_submit_consume");
      // Copies the dynamic code typed by the user onto the current user, then asks the payment
      // agent to check it for this consume.
      if(this.hasTelephone()) {
         this.user.setDynamicCode(codeUser.getDynamicCode());
         this.paymentAgent.checkConsumeCode(consume, listener);
      } else {
         this.initLogin(new ConsumeDynamicCodeProfileListener(this, codeUser, consume, listener));
      }

   }

   public final void recharge(KSRechargeEntity recharge, OnRechargeListener listener) {
      // Clears the note before binding the payment service with holder type 6; there is no
      // telephone or login check on this path.
      recharge.setNote("");
      EventHolder holder = new EventHolder(6, recharge, listener);
      this.dispatchRecharge(holder);
   }

   final void setUser(KSUserEntity user) {
      this.user = user;
   }

   public final void submitBindTel(KSUserEntity entity, OnBindTelListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_submit_bind_tel");
      // Goes straight to the account controller, so this needs completeInit to have run.
      this.accountController.bindTelephone(entity, listener);
   }

   public final void findPassword(KSUserEntity entity, OnFindPasswordListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_find_pswd");
      // Password recovery needs only the managers; otherwise init runs again with the entity and
      // listener kept in a listener.
      if(this.isInitialized()) {
         this.accountController.findPassword(entity, listener);
      } else {
         this.init(this.appEntity, new FindPasswordInitListener(this, entity, listener));
      }

   }

   public final void loginByAccount(KSUserEntity entity, OnLoginListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_login");
      // An account login needs a request token. Without one, initLogin runs first and keeps the
      // entered entity.
      if(this.hasRequestToken()) {
         this.accountController.login(entity, listener);
      } else {
         this.initLogin(new LoginWithEntityListener(this, entity, listener));
      }

   }

   public final void checkPhone(KSUserEntity entity, OnPhonePswdListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_check_phone");
      // The phone check is gated on the request token, the same as the account login above.
      if(this.hasRequestToken()) {
         this.accountController.checkPhone(entity, listener);
      } else {
         this.initLogin(new PhonePswdLoginListener(this, entity, listener));
      }

   }

   public final void submitRegister(KSUserEntity entity, OnRegisterListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_submit_register");
      // Registration needs only the managers, and init runs again when they are missing.
      if(this.isInitialized()) {
         this.accountController.register(entity, listener);
      } else {
         this.init(this.appEntity, new RegisterInitListener(this, entity, listener));
      }

   }

   /**
    * Joins the role data as key=value pairs separated by "###". For example, roleId "r1" and
    * roleName "A" give "...###roleId=r1###roleName=A###...". A null argument appears as "null"
    * through string concatenation, and the entry is logged under event "50".
    */
   public final void reportRoleInfo(String roleId, String roleName, String roleGrade, String serverId, String serverName, String roleGender, String otherInfos) {
      String info = "uid=" + this.user.getUid() + "###roleId=" + roleId + "###roleName=" + roleName + "###roleGrade=" + roleGrade + "###serverId=" + serverId + "###serverName=" + serverName + "###roleGender=" + roleGender + "###otherInfors=" + otherInfos;
      this.logReporter.logEvent("50", info);
   }

   public final int getScreenOrientation() {
      return this.orientation;
   }

   public final OnLoginListener wrapLoginListener(OnLoginListener listener) {
      // The caller's listener is returned wrapped in an ActiveCheckCallback bound to this context.
      return new ActiveCheckCallback(this, listener);
   }

   public final void queryDiscountBatch(int page, int pageSize, OnDiscountQueryListener listener) {
      // This is the same telephone gate as queryDiscount, but it goes to the user's own discounts.
      if(this.hasTelephone()) {
         this.discountManager.queryUserDiscounts(page, pageSize, listener);
      } else {
         this.initLogin(new DiscountRefreshProfileListener(this, page, pageSize, listener));
      }

   }

   public final void setLogoutListener(OnLogoutListener listener) {
      this.logoutListener = listener;
   }

   public final void verifyConsume(KSConsumeEntity consume, OnConsumeListener listener) {
      // A game order without its goods order id is rejected with status 1506; the server gives
      // the order id.
      if(consume.getGoodsOrderId() == null) {
         SessionTracker.getInstance().recordEvent("ctx_consume_no_order");
         NoxEvent event = new NoxEvent(1506);
         event.setObject(consume);
         dispatchEvent((NoxEventListener)listener, event);
      } else if(this.hasTelephone()) {
         this.paymentAgent.consume(1, consume, listener);
      } else {
         this.initLogin(new ConsumeProfileListener(this, consume, listener));
      }

   }

   public final void submitFindPassword(KSUserEntity entity, OnFindPasswordListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_sub_find_pswd");
      // The relay listener is made before the branch, so the direct path and the path after init
      // report through the same wrapper.
      FindPasswordRelayListener relayListener = new FindPasswordRelayListener(this, listener);
      if(this.isInitialized()) {
         this.accountController.submitFindPassword(entity, relayListener);
      } else {
         this.init(this.appEntity, new FindPasswordAppListener(this, entity, relayListener));
      }

   }

   public final void sendVerifyCode(KSUserEntity entity, OnPhonePswdListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_phone_verify_code");
      if(this.hasRequestToken()) {
         // The given listener is passed on by both paths.
         this.accountController.resetPhonePassword(entity, listener);
      } else {
         this.initLogin(new PhonePswdLoginCheckListener(this, entity, listener));
      }

   }

   public final void submitUnamePswd(KSUserEntity entity, OnRegisterListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_sub_uname_pswd");
      // Registers by username with no state check, so accountController must already exist.
      this.accountController.registerByUsername(entity, listener);
   }

   public final void setBindTelRequired(boolean bindTelRequired) {
      this.bindTelRequired = bindTelRequired;
   }

   public final KSUserEntity getUser() {
      return this.user;
   }

   public final void submitChangePswd(KSUserEntity entity, OnFindPasswordListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_sub_change_pswd");
      // Changes the password with no state check, so accountController must already exist.
      this.accountController.changePassword(entity, listener);
   }

   /**
    * Tries three steps in order. An existing access token is reported as status 0 with a uid and
    * token copy and no request. A request token lets the controller log in. With neither,
    * initLogin runs first through a LoginCheckListener.
    */
   public final void autoLogin(OnLoginListener listener) {
      SessionTracker.getInstance().recordEvent("ctx_auto_login");
      NoxEvent event;
      KSUserEntity entity;
      if(this.hasAccessToken()) {
         event = new NoxEvent();
         event.setStatus(0);
         entity = new KSUserEntity();
         entity.setUid(this.user.getUid());
         entity.setAccessToken(this.user.getAccessToken());
         event.setObject(entity);
         dispatchEvent((NoxEventListener)listener, event);
      } else if(this.hasRequestToken()) {
         this.accountController.autoLogin(listener);
      } else {
         this.initLogin(new LoginCheckListener(this, listener));
      }

   }

   public final KSAppEntity getAppEntity() {
      return this.appEntity;
   }

   public final KSAppEntity copyAppInfo() {
      // Only six fields are copied into a new entity; any other fields of the copy keep the
      // entity's defaults.
      KSAppEntity copy = new KSAppEntity();
      copy.setAppId(this.appEntity.getAppId());
      copy.setAppName(this.appEntity.getAppName());
      copy.setPackageName(this.appEntity.getPackageName());
      copy.setPackageSign(this.appEntity.getPackageSign());
      copy.setSign(this.appEntity.getSign());
      copy.setChannelNum(this.appEntity.getChannelNum());
      return copy;
   }

   public final KSDeviceEntity getDeviceInfo() {
      // Device details are read from the application context on each call.
      return DeviceUtils.getDeviceInfo(this.context);
   }

   public final Context getContext() {
      return this.context;
   }

   public final int getStatusCode() {
      return this.statusCode;
   }

   public final Handler getHandler() {
      return this.handler;
   }

   public final NoxEvent<KSAppUpgradeEntity> getDownloadState() {
      NoxEvent event;
      // Both the upgrader and a stored upgrade entity are needed; if either is missing the answer
      // is 1003.
      if(this.upgradeManager != null && this.upgradeEntity != null) {
         event = this.upgradeManager.checkDownloaded(this.upgradeEntity);
      } else {
         event = new NoxEvent(1003);
      }

      return event;
   }

   public final int cancelUpgrade() {
      // Returns -1 before init; otherwise it returns the upgrader's result for removing the
      // download.
      return this.upgradeManager == null?-1:this.upgradeManager.removeDownload();
   }

   public final UpgradeState getUpgradeConfig() {
      // Returns null before init instead of a download state.
      return this.upgradeManager == null?null:this.upgradeManager.queryDownloadStatus();
   }

   public final NoxEvent<KSAppUpgradeEntity> installApk() {
      NoxEvent event;
      if(this.upgradeManager == null) {
         event = new NoxEvent(1003);
      } else {
         // The upgrader installs its downloaded package and returns an event describing the
         // outcome.
         event = this.upgradeManager.installApk();
      }

      return event;
   }

   public final KSUserEntity getAutoLoginAccount() {
      // Returns null before init. Otherwise it returns the user that the account controller holds
      // locally.
      return this.isInitialized()?this.accountController.getLocalUser():null;
   }

   public final KSUserEntity getLoginAccount() {
      // Returns null before init. Otherwise it returns the account controller's logged-in user.
      return this.isInitialized()?this.accountController.getLoginUser():null;
   }

   public final boolean needsTelBinding() {
      boolean result;
      // True only when binding is required, a user exists and its telephone is null or empty. For
      // example, with the flag false the result is false even without a telephone.
      if(this.bindTelRequired && this.user != null && (this.user.getTelephone() == null || "".equals(this.user.getTelephone()))) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Checks the access token online; if it is not accepted, only the request token is kept.
   public final boolean validateSession() {
      if(this.hasAccessToken()) {
         try {
            // Sends a blocking GET with the access token and uid as parameters, so this must run
            // off the main thread.
            String response = HttpUtils.sendRequest("GET:https://pay.vendor.example/ws/account/userInfo", "access_token=" + this.user.getAccessToken() + "&uid=" + this.user.getUid());
            // The session counts as valid only when the response is JSON with no "message_id"
            // field. A response that has one, a non-JSON body or a failed request all fall through
            // to the reset below.
            if((new JSONObject(response)).optString("message_id", (String)null) == null) {
               return true;
            }
         } catch (Exception e) {
            // a failed request is treated as an invalid session
         }
      }

      // The user is rebuilt keeping only the request token and its expiry. Access token, uid and
      // telephone are dropped, so the calls gated on hasAccessToken go through auto login next
      // time. This also happens when there was no access token to begin with.
      KSUserEntity current = this.user;
      KSUserEntity reset = new KSUserEntity();
      reset.setRequestToken(current.getRequestToken());
      reset.setRequestTokenExpires(current.getRequestTokenExpires());
      this.user = reset;
      return false;
   }

   public final ViewUtils getUiPanel() {
      return this.uiPanel;
   }

   public final void flushPending() {
      // Unbinds the payment service that dispatchRecharge bound; message 108 calls this before
      // reporting.
      this.paymentAgent.unbindPayService();
   }

   // Handles the SDK's internal messages by their code.
   static final class MessageHandler extends Handler {
      /**
       * Held weakly so that messages still queued do not keep the SDK context alive.
       */
      private WeakReference<SdkContext> contextRef;

      public MessageHandler(SdkContext sdkContext) {
         this.contextRef = new WeakReference<>(sdkContext);
      }

      @Override
      public final void handleMessage(Message message) {
         int what = message.what;
         SdkContext sdkContext = this.contextRef.get();
         switch(what) {
            // 103 reports a logout with status 0, carrying the message's user or an empty one.
            case 103: {
               NoxEvent event = new NoxEvent(0);
               KSUserEntity entity = new KSUserEntity();
               event.setObject(message.obj != null ? (KSUserEntity)message.obj : entity);
               sdkContext.notifyLogout(event);
               break;
            }
            // Message 106 reports the holder's event: its status (0 unless set), message and entity.
            case 106: {
               EventHolder holder = (EventHolder)message.obj;
               NoxEvent event = holder.buildEvent();
               holder.dispatch(event);
               break;
            }
            // 107 ignores the holder's own event and reports status 1145.
            case 107:
               ((EventHolder)message.obj).dispatch(new NoxEvent(1145));
               break;
            // 108 unbinds the payment service first, then reports the holder's event.
            case 108: {
               EventHolder holder = (EventHolder)message.obj;
               sdkContext.flushPending();
               holder.dispatch(holder.buildEvent());
               break;
            }
            // 109 is posted by exitConsume. Like 111, 112 and 114, it builds the holder's event
            // and reports it on the handler's thread.
            case 109: {
               EventHolder holder = (EventHolder)message.obj;
               holder.dispatch(holder.buildEvent());
               break;
            }
            // 110 binds the payment service with the holder.
            case 110:
               sdkContext.dispatchRecharge((EventHolder)message.obj);
               break;
            case 111: {
               EventHolder holder = (EventHolder)message.obj;
               holder.dispatch(holder.buildEvent());
               break;
            }
            case 112: {
               EventHolder holder = (EventHolder)message.obj;
               holder.dispatch(holder.buildEvent());
               break;
            }
            // 113 carries the login listener itself as the message object and runs autoLogin with
            // it.
            case 113:
               sdkContext.autoLogin((OnLoginListener)message.obj);
               break;
            case 114: {
               EventHolder holder = (EventHolder)message.obj;
               holder.dispatch(holder.buildEvent());
               break;
            }
            // 201 opens the login UI with mode on the application context, using the holder's
            // listener.
            case 201: {
               EventHolder holder = (EventHolder)message.obj;
               Context context = sdkContext.context;
               UiLauncher.getInstance().startLoginWithMode(context, holder.getListener(), false);
               break;
            }
            // 203 comes from startConsume and opens the consume UI.
            case 203:
               SdkContext.showConsume(sdkContext, (EventHolder)message.obj);
               break;
            // 206 shows the dialog on the holder's own context rather than the application
            // context.
            case 206: {
               EventHolder holder = (EventHolder)message.obj;
               SdkContext.showCommonDialog(sdkContext, holder.getContext(), holder);
               break;
            }
            // 207 opens the main login view.
            case 207:
               SdkContext.openMainView(sdkContext, (EventHolder)message.obj);
               break;
            // 302 shows the busy toast.
            case 302:
               SdkContext.showBusyToast(sdkContext);
               break;
            // Unknown codes are ignored.
            default:
               break;
         }
      }
   }
}

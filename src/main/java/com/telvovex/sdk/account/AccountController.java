/*
 * Drives the SDK's account flows. Each public method records a SessionTracker event, copies tokens
 * or credentials between the request entity and the shared SDK user from sdk.getUser(), then calls
 * a UserLoginRequester method with a callback object from this package. Some of those callbacks
 * come back into the package-private on...Result and on...Failed methods here, which update the
 * SDK user and report a NoxEvent to the caller's listener through notifyListener. UserDatabase
 * supplies the last stored user for getLocalUser, getLoginUser and autoLogin, and has its
 * auto-login flag cleared on logout. Because the SDK user is shared, a request method and its
 * result handler work on the same object; for example, findPassword sets the name and phone that
 * onFindPasswordResult may overwrite.
 */
package com.telvovex.sdk.account;

import android.content.Context;

import com.telvovex.sdk.common.ServiceContext;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.login.api.UserLoginRequester;
import com.telvovex.sdk.login.db.UserDatabase;
import com.telvovex.sdk.login.db.UserRecord;
import com.telvovex.sdk.login.listener.OnBindTelListener;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.login.listener.OnLoginListener;
import com.telvovex.sdk.login.listener.OnLogoutListener;
import com.telvovex.sdk.login.listener.OnPhonePswdListener;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.login.listener.OnUserListListener;
import com.telvovex.sdk.login.listener.OnUserProfileListener;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

public final class AccountController extends ServiceContext {
    /**
     * Local user store: findLast gives the most recent record to getLocalUser and getLoginUser,
     * and clearAutoLogin is called on logout.
     */
    UserDatabase sessionStore = null;
    /**
     * Sends every remote account request; each call takes a callback object that receives this
     * controller or the listener.
     */
    protected UserLoginRequester userApi;
    LogReporter eventLogger;

    /**
     * The requester, store and logger are all built from the same SdkContext that is passed to the
     * superclass.
     */
    public AccountController(SdkContext ctx, Context context, KSAppEntity appEntity) {
        super(ctx, context, appEntity);
        userApi = new UserLoginRequester(ctx);
        sessionStore = new UserDatabase(ctx);
        eventLogger = LogReporter.getInstance(ctx);
    }

    /**
     * Reports the failing status and its NoxStatusMsg text to the listener; no SDK user state is
     * changed.
     */
    void onBindTelFailed(ListResponse<KSUserEntity> result, OnBindTelListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_sub_bindtel_fail");
        notifyListener(listener, new NoxEvent(result.getStatus(), NoxStatusMsg.getMsg(result.getStatus())));
    }

    /**
     * Success path for findPassword. A first item whose status is exactly "is_valid:false" copies
     * its user name into both the SDK user's name and phone, then reports status 1402. Any other
     * first item becomes status 1403 on the failure path. An empty or null list goes to the
     * failure path with the response's own status.
     */
    void onFindPasswordResult(ListResponse<KSUserEntity> result, OnFindPasswordListener listener) {
        List<KSUserEntity> userList = result.getItems();
        if (userList != null && !userList.isEmpty()) {
            SessionTracker.getInstance().recordEvent("uagt_find_pswd_ok");
            KSUserEntity found = userList.get(0);
            if ("is_valid:false".equals(found.getStatus())) {
                KSUserEntity user = sdk.getUser();
                String userName = found.getUserName();
                user.setUserName(userName);
                user.setTelephone(userName);
                notifyListener(listener, new NoxEvent(1402));
            } else {
                // The status is overwritten so that the failure event carries 1403 and its message
                // instead of the response's status.
                result.setStatus(1403);
                onFindPasswordFailed(result, listener);
            }
        } else {
            onFindPasswordFailed(result, listener);
        }
    }

    /**
     * Handles a successful login response; an empty or null item list is still treated as a
     * failure.
     */
    void onLoginResult(ListResponse<KSUserEntity> result, OnLoginListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_onlogin");
        List<KSUserEntity> userList = result.getItems();
        if (userList == null || userList.isEmpty()) {
            onLoginFailed(result, listener);
        } else {
            KSUserEntity loginUser = userList.get(0);
            KSUserEntity sdkUser = sdk.getUser();
            // Only the token, its expiry and the uid come from the response; name, password and
            // phone stay as set earlier by login, autoLogin or findPassword.
            sdkUser.setAccessToken(loginUser.getAccessToken());
            sdkUser.setAccessTokenExpires(loginUser.getAccessTokenExpires());
            sdkUser.setUid(loginUser.getUid());
            // This snapshot is built before the password is cleared below, so it still holds the
            // password for the follow-up request.
            KSUserEntity persistUser = new KSUserEntity();
            persistUser.setUid(sdkUser.getUid());
            persistUser.setUserName(sdkUser.getUserName());
            persistUser.setPassword(sdkUser.getPassword());
            persistUser.setTelephone(sdkUser.getTelephone());
            persistUser.setAccessToken(sdkUser.getAccessToken());
            // With a null or empty password, success is reported here. Otherwise the snapshot goes
            // to loginByWeixin, LoginUserCallback holds the listener, and this method does not
            // notify the listener itself.
            if (persistUser.getPassword() == null || "".equals(persistUser.getPassword())) {
                onLoginSuccess(listener);
            } else {
                userApi.loginByWeixin(persistUser, new LoginUserCallback(this, persistUser, listener));
            }
            // The password is dropped from the shared SDK user after the snapshot. loginQuick then
            // receives the SDK user with a null password, and its response goes to NoOpCallback.
            sdkUser.setPassword(null);
            userApi.loginQuick(sdkUser, new NoOpCallback(this));
            eventLogger.logEvent("02");
        }
    }

    void onPhonePswdFailed(ListResponse<KSUserEntity> result, OnPhonePswdListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_ph_pswd_fail");
        notifyListener(listener, new NoxEvent(result.getStatus(), NoxStatusMsg.getMsg(result.getStatus())));
    }

    void onRegisterFailed(ListResponse<KSUserEntity> result, OnRegisterListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_onregisterfail");
        notifyListener(listener, new NoxEvent(result.getStatus(), NoxStatusMsg.getMsg(result.getStatus())));
    }

    static void dispatchEvent(AccountController controller, NoxEventListener listener, NoxEvent event) {
        notifyListener(listener, event);
    }

    void onFindPasswordFailed(ListResponse<KSUserEntity> result, OnFindPasswordListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_find_pswd_fail");
        notifyListener(listener, new NoxEvent(result.getStatus(), NoxStatusMsg.getMsg(result.getStatus())));
    }

    /**
     * Status 1113 calls sdk.initLogin with a LoginInitCallback holding the listener instead of
     * reporting the error. Every other status goes to the listener with its message. The "03" log
     * event is sent in both cases.
     */
    void onLoginFailed(ListResponse<KSUserEntity> result, OnLoginListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_onloginfail");
        if (result.getStatus() == 1113) {
            sdk.initLogin(new LoginInitCallback(this, listener));
        } else {
            notifyListener(listener, new NoxEvent(result.getStatus(), NoxStatusMsg.getMsg(result.getStatus())));
        }
        eventLogger.logEvent("03");
    }

    /**
     * Reports status 0 with a new entity carrying only the uid and access token from the SDK user,
     * so the listener does not receive the stored name, phone or password.
     */
    final void onLoginSuccess(OnLoginListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_onloginsuccess");
        KSUserEntity user = sdk.getUser();
        NoxEvent event = new NoxEvent(0);
        KSUserEntity userEntity = new KSUserEntity();
        userEntity.setUid(user.getUid());
        userEntity.setAccessToken(user.getAccessToken());
        event.setObject(userEntity);
        notifyListener(listener, event);
    }

    /**
     * Returns the most recent stored user only when its record has autoLogin == 1; otherwise it
     * returns null. The user name is rewritten from the stored phone, or from the email when the
     * phone is null or empty; for example, phone "" and email "a@b" give user name "a@b". The
     * record's entity is changed in place.
     */
    public final KSUserEntity getLocalUser() {
        SessionTracker.getInstance().recordEvent("uagt_galu");
        UserRecord item = sessionStore.findLast();
        KSUserEntity user = null;
        if (item != null && item.getUserEntity() != null && item.getAutoLogin() == 1) {
            user = item.getUserEntity();
            String phone = user.getTelephone();
            String email = user.getEmail();
            if (phone != null && !"".equals(phone)) {
                user.setUserName(phone);
            } else if (email != null && !"".equals(email)) {
                user.setUserName(email);
            }
            SessionTracker.getInstance().recordEvent("uagt_galu_rt_ok");
        } else {
            SessionTracker.getInstance().recordEvent("uagt_galu_rt_null");
        }
        return user;
    }

    /**
     * Reports status 1112 when no auto-login user is stored, its password is null, or reading the
     * store throws. Otherwise the stored credentials and uid are copied into the SDK user, and the
     * stored entity takes the current request token. LoginResultCallback then routes the response
     * to onLoginResult or onLoginFailed.
     */
    public final void autoLogin(OnLoginListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_autologin");
        KSUserEntity user;
        try {
            user = getLocalUser();
            if ((user == null) || (user.getPassword() == null)) {
                notifyListener(listener, new NoxEvent(1112));
                return;
            }
        } catch (Exception e) {
            notifyListener(listener, new NoxEvent(1112));
            return;
        }
        KSUserEntity currentUser = sdk.getUser();
        user.setRequestToken(currentUser.getRequestToken());
        currentUser.setUserName(user.getUserName());
        currentUser.setPassword(user.getPassword());
        currentUser.setTelephone(user.getTelephone());
        currentUser.setUid(user.getUid());
        userApi.loginByThird(user, new LoginResultCallback(this, listener));
    }

    /**
     * Replaces the SDK user with a fresh entity that keeps only the request token and its expiry,
     * so later calls see no access token, uid or credentials.
     */
    public final void logout(OnLogoutListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_logout");
        KSUserEntity user = sdk.getUser();
        KSUserEntity tmp = new KSUserEntity();
        // The uid is captured before the replacement so the listener can still be told which user
        // logged out.
        KSUserEntity userEntity = new KSUserEntity();
        userEntity.setUid(user.getUid());
        tmp.setRequestToken(user.getRequestToken());
        tmp.setRequestTokenExpires(user.getRequestTokenExpires());
        sdk.setUser(tmp);
        // A -1 count or an exception from the store is only logged. Logout still stops the float
        // ball, reports status 0 and logs "28".
        try {
            long num = sessionStore.clearAutoLogin();
            if (num == -1L) {
                LogUtils.error("user_db", "delete auto login fail!");
            }
        } catch (Exception e) {
            LogUtils.error("user_db", "delete auto login fail!");
        }
        FloatWindowService.stopBallService(context);
        NoxEvent event = new NoxEvent(0);
        event.setObject(userEntity);
        notifyListener(listener, event);
        SessionTracker.getInstance().recordEvent("uagt_logout_ok");
        eventLogger.logEvent("28");
    }

    /**
     * Sends a request entity carrying only the current request token to verifyCode;
     * GuestRegisterCallback receives the listener.
     */
    public final void registerGuest(OnRegisterListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_newguest");
        KSUserEntity entity = new KSUserEntity();
        entity.setRequestToken(sdk.getUser().getRequestToken());
        userApi.verifyCode(entity, new GuestRegisterCallback(this, listener));
    }

    public final void queryUserList(OnUserListListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_qlul");
        // The query is started on a new UserListThread holding this controller and the listener,
        // so this method returns without waiting for a result.
        new UserListThread(this, listener).start();
    }

    public final void loadUserProfile(OnUserProfileListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_userprofile");
        // A new entity holding only the SDK user's access token and uid is sent, so no name, phone
        // or password goes with the profile request.
        KSUserEntity user = new KSUserEntity();
        user.setAccessToken(sdk.getUser().getAccessToken());
        user.setUid(sdk.getUser().getUid());
        userApi.loginByWeixin(user, new UserProfileCallback(this, listener));
    }

    /**
     * The caller's entity is modified: it receives the SDK user's request token, access token and
     * uid before updateUserInfo.
     */
    public final void bindTelephone(KSUserEntity user, OnBindTelListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_sub_bindtel");
        KSUserEntity tmp = sdk.getUser();
        user.setRequestToken(tmp.getRequestToken());
        user.setAccessToken(tmp.getAccessToken());
        user.setUid(tmp.getUid());
        userApi.updateUserInfo(user, new BindTelCallback(this, listener));
    }

    /**
     * The phone becomes both the user name and the telephone of the SDK user, together with the
     * given password, so onFindPasswordResult and later calls see them. The request entity itself
     * only gains the request token.
     */
    public final void findPassword(KSUserEntity entity, OnFindPasswordListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_find_pswd");
        String phone = entity.getTelephone();
        String password = entity.getPassword();
        KSUserEntity user = sdk.getUser();

        user.setUserName(phone);
        user.setTelephone(phone);
        user.setPassword(password);
        entity.setRequestToken(user.getRequestToken());
        userApi.login(entity, new FindPasswordCallback(this, listener));
    }

    /**
     * Clearing the access token leaves the SDK user with none until a later login result sets one;
     * name, password and phone come from the request.
     */
    public final void login(KSUserEntity entity, OnLoginListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_login");
        KSUserEntity user = sdk.getUser();

        user.setUserName(entity.getUserName());
        user.setPassword(entity.getPassword());
        user.setTelephone(entity.getTelephone());
        user.setAccessToken(null);
        entity.setRequestToken(user.getRequestToken());
        userApi.loginByThird(entity, new LoginCallback(this, listener));
    }

    /**
     * Only the request token is added; PhoneCheckCallback turns the response into status 1490 or
     * 1491.
     */
    public final void checkPhone(KSUserEntity entity, OnPhonePswdListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_ck_ph");
        entity.setRequestToken(sdk.getUser().getRequestToken());
        userApi.login(entity, new PhoneCheckCallback(this, listener));
    }

    public final void register(KSUserEntity entity, OnRegisterListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_sub_reg");
        KSUserEntity user = sdk.getUser();

        // The SDK user takes the new password before the request is sent.
        user.setPassword(entity.getPassword());
        // An empty telephone in the request is filled from the SDK user before the user takes it.
        if (entity.getTelephone() == null || "".equals(entity.getTelephone())) {
            entity.setTelephone(user.getTelephone());
        }
        user.setTelephone(entity.getTelephone());
        entity.setRequestToken(user.getRequestToken());
        userApi.bindPhone(entity, new RegisterCallback(this, listener));
    }

    /**
     * Same lookup and name rewrite as getLocalUser, but the record's autoLogin flag is not
     * checked, so any stored record with an entity is returned.
     */
    public final KSUserEntity getLoginUser() {
        SessionTracker.getInstance().recordEvent("uagt_gllu");
        UserRecord item = sessionStore.findLast();
        KSUserEntity user = null;
        if (item != null && item.getUserEntity() != null) {
            user = item.getUserEntity();
            String phone = user.getTelephone();
            String email = user.getEmail();
            if (phone != null && !"".equals(phone)) {
                user.setUserName(phone);
            } else if (email != null && !"".equals(email)) {
                user.setUserName(email);
            }
            SessionTracker.getInstance().recordEvent("uagt_gllu_rt_ok");
        } else {
            SessionTracker.getInstance().recordEvent("uagt_gllu_rt_null");
        }
        return user;
    }

    public final void changePassword(KSUserEntity entity, OnFindPasswordListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_edit_pswd");
        // ChangePasswordCallback receives the request entity as well as the listener; no SDK user
        // state is read or changed here.
        userApi.resetPassword(entity, new ChangePasswordCallback(this, entity, listener));
    }

    /**
     * The entity may be null. The phone is taken from it only when it is non-null and non-empty,
     * and otherwise from the SDK user. The request carries just that phone and the request token.
     */
    public final void resetPhonePassword(KSUserEntity entity, OnPhonePswdListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_ph_pswd");
        KSUserEntity newEntity = new KSUserEntity();
        newEntity.setRequestToken(sdk.getUser().getRequestToken());
        if (entity != null && entity.getTelephone() != null && !"".equals(entity.getTelephone())) {
            newEntity.setTelephone(entity.getTelephone());
        } else {
            newEntity.setTelephone(sdk.getUser().getTelephone());
        }
        userApi.register(newEntity, new PhonePswdLoginCallback(this, listener));
    }

    public final void registerByUsername(KSUserEntity entity, OnRegisterListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_register_uname");
        // RegisterCallback2 receives both the entity and the listener; the entity is sent as
        // given, with no request token added.
        userApi.changePassword(entity, new RegisterCallback2(this, entity, listener));
    }

    /**
     * Sets the SDK user's password to the new one and fills an empty phone on the request from the
     * SDK user. It then sends the request with the request token, and FindPasswordResultCallback
     * gets the listener.
     */
    public final void submitFindPassword(KSUserEntity entity, OnFindPasswordListener listener) {
        SessionTracker.getInstance().recordEvent("uagt_sub_find_pswd");
        KSUserEntity newEntity = sdk.getUser();
        newEntity.setPassword(entity.getPassword());
        if (entity.getTelephone() == null || "".equals(entity.getTelephone())) {
            entity.setTelephone(newEntity.getTelephone());
        }
        entity.setRequestToken(newEntity.getRequestToken());
        userApi.unbindPhone(entity, new FindPasswordResultCallback(this, listener));
    }
}

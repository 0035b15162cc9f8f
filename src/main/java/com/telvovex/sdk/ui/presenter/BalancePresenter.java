/*
 * Loads and holds the account data shown on a user-center page: the user profile, coin balance,
 * exclusive-coin balance and pay channel config. sendEvent clears the page's four completion
 * flags, lets the page show what it has and enter its loading state, then fires four session
 * queries whose listeners all come from that same load state. Each setter stores its value in the
 * field and also in ContextCache, under the same keys ConsumePresenter writes, so the cache holds
 * whichever presenter set a value last.
 */
package com.telvovex.sdk.ui.presenter;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.checkout.UserFlow;
import com.telvovex.sdk.ui.recharge.UserCenterPage;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSUserEntity;

public final class BalancePresenter extends Presenter<UserCenterPage> {
	/**
	 * The session is read once, when the presenter is built, and reused for every query it sends.
	 */
	private SdkContext api = ContextHolder.getInstance().getSession();
	
	private KSUserEntity user;

	private KSBalanceEntity balance;

	private PayChannelConfig config;
	private KSAppUserExclusiveEntity exclusive;

	public BalancePresenter(UserCenterPage view) {
		super(view);
	}

	public KSUserEntity getUser() { return this.user; }
	public void setConfig(PayChannelConfig config) { 
		this.config = config; 
		ContextCache.getInstance().putObject("CACHE_KEY_CONFIG", config);
	}
	public void setExclusive(KSAppUserExclusiveEntity exclusive) { 
		this.exclusive = exclusive; 
		ContextCache.getInstance().putObject("CACHE_KEY_EXCLUSIVE", exclusive);
	}
	public final void setBalance(KSBalanceEntity balance) {
		this.balance = balance;
		ContextCache.getInstance().putObject("CACHE_KEY_BALANCE", balance);
	}
	public final void setUser(KSUserEntity user) { 
		this.user = user; 
		ContextCache.getInstance().putObject("CACHE_KEY_CURRENT_USER", user);
	}
	public KSBalanceEntity getBalance() { return balance; }
	
	public PayChannelConfig getConfig() { return config; }
	public KSAppUserExclusiveEntity getExclusive() { return exclusive; }

	/**
	 * Replaces each "x" in the template with the app name from the session's app entity.
	 */
	public String getExclusiveCoinTitle() { return "x专属币".replace("x", api.getAppEntity().getAppName()); }

	@Override
	public void sendEvent() {
		UserFlow loadState = this.getPage().getLoadState();
		// The flags are zeroed before the queries go out, so marks left by an earlier load do not
		// count toward this one.
		loadState.profileDone = 0;
		loadState.balanceDone = 0;
		loadState.configDone = 0;
		loadState.exclusiveDone = 0;
		
		this.getPage().loadData();
		this.getPage().beginLoad();
		
		api.queryUserProfile(this.page.getLoadState().createUserProfileListener());
		api.queryBalance(this.page.getLoadState().createBalanceListener());
		api.queryExclusiveBalance(this.page.getLoadState().createExclusiveBalanceListener());
		api.loadConfig(this.page.getLoadState().createConfigListener());

	}
	
}

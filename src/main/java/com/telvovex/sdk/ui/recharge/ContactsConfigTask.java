/*
 * Finishes the wallet page load once config arrives. Success stores the config and fills and
 * pushes the wallet page, failure reports to the page's onEvent, and retry reloads the config.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.ui.common.callback.BaseResultHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.presenter.BalancePresenter2;

final class ContactsConfigTask extends BaseResultHandler<PayChannelConfig>
{
    private ConfigListener balanceListenerHolder;
    private OnConfigListener listener;

    ContactsConfigTask(ConfigListener balanceListenerHolder, String title, PageManager navigator, Activity activity, OnConfigListener listener)
    {
        super(title, navigator, activity);
        this.balanceListenerHolder = balanceListenerHolder;
        this.listener = listener;
    }

    @Override
    public final void retry()
    {
        ContextHolder.getInstance().getSession().loadConfig(this.listener);
    }

    @Override
    public final void onSuccess(NoxEvent<PayChannelConfig> event)
    {
        BalancePresenter2 presenter = balanceListenerHolder.walletPage.presenter;
        presenter.setConfig(event.getObject());

        // onInit reads both the balance stored earlier by BalanceTask and the config stored just
        // above, so setConfig must come first.
        balanceListenerHolder.walletPage.onInit();
        balanceListenerHolder.walletPage.navigator.pushPage(balanceListenerHolder.walletPage);

        // Routes through onFailure so the success path also dismisses the loading page and records
        // the load status.
        onFailure(event);
    }

    @Override
    public final void onFailure(NoxEvent<PayChannelConfig> event)
    {
        balanceListenerHolder.walletPage.onEvent(event);
    }
}

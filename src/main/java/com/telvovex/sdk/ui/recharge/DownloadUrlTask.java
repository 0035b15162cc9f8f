/*
 * Handles the common info result for the download page: success fills in and shows the page,
 * failure only lets it dismiss its loading dialog, and retry repeats the request.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.ui.common.callback.BaseResultHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.miralor.client.entity.KSCommonEntity;

final class DownloadUrlTask extends BaseResultHandler<KSCommonEntity> {
    private DownloadUrlListener owner;
    private OnCommonListener listener;

    DownloadUrlTask(DownloadUrlListener owner, String title, PageManager manager, Activity activity,
            OnCommonListener listener) {
        super(title, manager, activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void retry() {
        // Repeats fetchCommonInfo with the original listener, so the new result comes back through
        // DownloadUrlListener.
        ContextHolder.getInstance().getSession().fetchCommonInfo(listener);
    }

    @Override
    public final void onSuccess(NoxEvent<KSCommonEntity> event) {
        KSCommonEntity commonEntity = event.getObject();
        DownloadPage page = owner.page;
        // The qrCode parameter's toString becomes the QR content; onInit renders it before the
        // page is pushed, and onFailure then dismisses the loading page through onEvent.
        page.presenter.setContent(commonEntity.getParams("qrCode").toString());
        page.onInit();
        page.navigator.pushPage(page);
        this.onFailure(event);
    }

    @Override
    public final void onFailure(NoxEvent<KSCommonEntity> event) {
        DownloadPage page = owner.page;
        page.onEvent(event);
    }
}

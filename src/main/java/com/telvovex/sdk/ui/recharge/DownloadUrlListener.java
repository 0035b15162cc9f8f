/*
 * Receives the result of the common info request, logs its status and passes it to a new
 * DownloadUrlTask. It supplies itself both as owner, for access to the page, and as the listener
 * that retry sends with a new fetchCommonInfo call.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSCommonEntity;

final class DownloadUrlListener implements OnCommonListener {

    final DownloadPage page;

    DownloadUrlListener(DownloadPage page) {
        this.page = page;
    }

    @Override
    public final void finish(NoxEvent<KSCommonEntity> event) {
        LogUtils.debug(DownloadPage.logTag, "findAppDownloadUrl status:" + event.getStatus());
        new DownloadUrlTask(this, "下载游戏", page.navigator, page.activity, this).handleResult(event);
    }
}

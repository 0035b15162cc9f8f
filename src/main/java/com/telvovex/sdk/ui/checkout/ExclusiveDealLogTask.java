/*
 * Acts on one page of the exclusive deal log. On success it appends the page to the presenter's
 * running log, records page counts, advances the page number and shows the new page. On success or
 * error it then forwards the event to the page, but only while the page number is at most 2 and
 * the flow is ready. A retry asks for the current page number with the adapter's page size and the
 * presenter's exclusive entity.
 */
package com.telvovex.sdk.ui.checkout;

import android.app.Activity;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnExclusiveDealLogListener;
import com.telvovex.sdk.ui.common.callback.BaseRequestCallback;
import com.telvovex.sdk.ui.coupon.ExclusiveLogAdapter;
import com.telvovex.sdk.ui.presenter.ExclusiveLogPresenter;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

final class ExclusiveDealLogTask extends BaseRequestCallback<KSAppUserExclusiveLogEntity> {

    private ExclusiveDealLogCallback owner;
    private OnExclusiveDealLogListener listener;

    ExclusiveDealLogTask(ExclusiveDealLogCallback owner, Activity activity,
                         OnExclusiveDealLogListener listener) {
        super(activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    protected final void onRetry() {
        owner.flow.api.queryExclusiveDealLog(
                owner.flow.view.getPresenter().getPageNum(),
                ExclusiveLogAdapter.pageSize,
                owner.flow.view.getPresenter().getExclusive(),
                listener);
    }

    @Override
    protected final void onSuccess(NoxEvent<KSAppUserExclusiveLogEntity> noxEvent) {
        owner.flow.state |= owner.flow.checkMask;
        LogUtils.debug(ExclusiveDealFlow.TAG,
                "getObjectList:" + String.valueOf(noxEvent.getObjectList()));

        // Read before addAll, so this holds the log size before this page. Example: with 20 logs
        // held and 10 arriving, page size becomes 20, the log grows to 30 and total pages becomes
        // 10.
        owner.flow.view.getPresenter().setPageSize(owner.flow.view.getPresenter().getLogs().size());
        owner.flow.view.getPresenter().setExclusiveLogs(noxEvent.getObjectList());
        owner.flow.view.getPresenter().getLogs().addAll(noxEvent.getObjectList());
        owner.flow.view.getPresenter().setTotalPages(owner.flow.view.getPresenter().getExclusiveLogs().size());
        // Runs before onError, so the page-number test there sees the advanced number.
        owner.flow.view.getPresenter().nextPage();

        owner.flow.view.showLogs(owner.flow.view.getPresenter().getExclusiveLogs());

        onError(noxEvent);
    }

    @Override
    protected final void onError(NoxEvent<KSAppUserExclusiveLogEntity> noxEvent) {
        // Limits page events to the first pages; later pages are still shown through showLogs but
        // send no event. isReady is already true here, because the callback set maskBit before
        // this task was created.
        if (owner.flow.view.getPresenter().getPageNum() <= 2) {
            if (owner.flow.isReady()) {
                owner.flow.view.onEvent(noxEvent);
            }
        }
    }
}

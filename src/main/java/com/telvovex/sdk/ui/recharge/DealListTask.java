/*
 * Handles the outcome of a deal log request for DealListListener. Success loads the first page
 * into the page's presenter and shows the page, and both outcomes end with the page dismissing its
 * loading dialog. retry repeats the query with the same listener.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.common.db.PageResult;
import com.telvovex.sdk.ui.common.callback.BaseResultHandler;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.miralor.client.entity.KSDealLogEntity;

import java.util.List;

final class DealListTask extends BaseResultHandler<KSDealLogEntity> {

    private DealListListener owner;
    private OnDealListListener listener;

    DealListTask(DealListListener owner, String title, PageManager manager, Activity activity, OnDealListListener listener) {
        super(title, manager, activity);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void retry() {
        // Sends the query again with the original listener, so its result goes back through
        // DealListListener.
        ContextHolder.getInstance().getSession().queryDealList(listener);
    }

    @Override
    public final void onSuccess(NoxEvent<KSDealLogEntity> event) {
        DealListPage page = owner.page;
        // The event's own data is not read here: page 1 with 10 items is queried again, and its
        // total becomes the presenter's page size.
        PageResult<KSDealLogEntity> holder = new PageResult<KSDealLogEntity>();
        holder.setPage(1);
        holder.setPageSize(10);
        PageResult<KSDealLogEntity> dealLogHolder = ContextHolder.getInstance().getSession().queryDealList(holder);
        int totalPage = dealLogHolder.getTotal();
        List<KSDealLogEntity> dataList = dealLogHolder.getItems();

        page.presenter.setPageSize(totalPage);
        page.presenter.setPageNum(1);
        page.presenter.setDealLogs(dataList);
        page.onInit();

        page.navigator.pushPage(page);

        // Uses onFailure so that, after the page is pushed, onEvent dismisses the loading dialog.
        this.onFailure(event);
    }

    @Override
    public final void onFailure(NoxEvent<KSDealLogEntity> event) {
        DealListPage page = owner.page;
        page.onEvent(event);
    }
}

/*
 * Shows a paged list of exclusive-coin log entries, with a title bar whose right-hand text opens a
 * rules web view. createView makes the presenter and the ExclusiveDealFlow controller, then builds
 * a vertical layout of title bar, list and empty-state message. Scrolling to the end calls
 * CoinDetailPageListener, which asks the presenter to load more logs. The presenter's results come
 * back through showLogs, which toggles the list or the empty view and the adapter's load-finished
 * flag. loadFromCache can fill the list from ContextCache before fresh data arrives and then
 * pushes the page. The title bar's loading indicator is shown by onLoadPrepare and onShow, and
 * hidden by onEvent.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.checkout.ExclusiveDealFlow;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.coupon.ExclusiveLogAdapter;
import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.coupon2.EmptyMessageView;
import com.telvovex.sdk.ui.coupon2.ExclusiveLogListView;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.notice.view.WebNoticeView;
import com.telvovex.sdk.ui.presenter.ExclusiveLogPresenter;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

import java.util.List;

public class CoinDetailPage extends  Page<ExclusiveLogPresenter>   implements  View.OnClickListener {
    private static final String LOG_TAG = CoinDetailPage.class.getName();
    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private LinearLayout listContainer;
    private ExclusiveLogListView recyclerView;
    private LinearLayout.LayoutParams listLayoutParams;
    private ExclusiveLogAdapter adapter;
    private CouponListView.LoadMoreListener listener;
    private ExclusiveDealFlow controller;
    private EmptyMessageView emptyView;
    public CoinDetailPage(PageManager navigator,Activity activity) {
        super(navigator,activity);
    }
    /**
     * 创建UI布局
     */
    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        // The presenter must exist before the adapter is built, because the adapter is first given
        // presenter.getLogs().
        presenter = new ExclusiveLogPresenter(this);
        controller=new ExclusiveDealFlow();
        controller.setView(this);
        // Both getInstance calls are made only for their side effect of creating the singletons
        // with this activity. DrawableLoader keeps whichever context reaches it first.
        DrawableLoader.getInstance(activity);
        ScreenMetrics.getInstance(activity);
        rootLayout = new LinearLayout(this.activity);
        // RelativeLayout params are built from LinearLayout's MATCH_PARENT constants, so the root
        // fills its parent in both directions.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(-920844);
        rootLayout.setLayoutParams(rootParams);

        titleBar = new TitleBar(this.activity);
        titleBar.setCallback(getPageContainer());
        titleBar.addBackButton();
        titleBar.setLoadingTitle("专属币明细");
        titleBar.setRightText("使用规则");
        titleBar.attachViews();

        listContainer = new LinearLayout(this.activity);
        LinearLayout.LayoutParams listContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(listContainerParams);

        recyclerView=new ExclusiveLogListView(this.activity);
        listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(listLayoutParams);
        adapter=new ExclusiveLogAdapter();
        adapter.setLogs(presenter.getLogs());
        recyclerView.setExclusiveLogAdapter(adapter);
        recyclerView.setLinearLayoutManager(new LinearLayoutManager(this.activity));
        emptyView= new EmptyMessageView(this.activity);
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyView.setMessage("暂无记录");
        emptyView.setLayoutParams(emptyLayoutParams);
        // Both the list and the empty message are added. Which one is visible is decided later, by
        // showLogs or loadFromCache.
        listContainer.addView(recyclerView);
        listContainer.addView(emptyView);
        rootLayout.addView(titleBar);
        rootLayout.addView(listContainer);
        titleBar.setRightClickListener(this);
        //设置加载更多的监听
        if(listener==null){
            listener=new CoinDetailPageListener(this);
        }
        recyclerView.setLoadMoreListener(listener);
        return rootLayout;

    }

    @Override
    public final Page recreate() {
        // Returns null, so this page supplies no replacement instance when asked to recreate.
        return null;
    }

    @Override
    public final void onEvent(NoxEvent noxEvent) {
        // Reached when loading ends, and it only hides the title bar's loading indicator.
        LogUtils.debug(LOG_TAG, "onLoadFinish");
        titleBar.hideLoading();
    }
    /**
     * 显示日志列表
     */
    public final void showLogs(List<KSAppUserExclusiveLogEntity> logs){
        // When getPageNum() reads 2, the call is treated as a fresh load. The footer is reset, and
        // an empty presenter list swaps the list out for the empty message. Otherwise the adapter
        // gets the presenter's full list.
        if(presenter.getPageNum()==2){
            adapter.setLoadFinished(false);
            if(presenter.getLogs().size()<=0){
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // With an empty first page the method returns early, so the footer's load-finished
                // state stays off.
                return;
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setLogs(presenter.getLogs());
            }
        }
        // The footer's loading row is shown only until checkLastPage reports the last page.
        boolean isLastPage= presenter.checkLastPage(logs);
        if(isLastPage){
            adapter.setLoadFinished(true);
        }else{
            adapter.setLoadFinished(false);
        }
        // A fresh load refreshes every row. Later pages send an insert notification built from
        // getPageSize() and getTotalPages(). They also refresh the row at index getLogCount(), the
        // position just past the last log.
        if(presenter.getPageNum()==2){
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyItemRangeInserted(presenter.getPageSize(), presenter.getTotalPages());
            adapter.notifyItemChanged(adapter.getLogCount());
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        // The loading indicator appears on every show until the controller reports that it is
        // ready.
        if (!controller.isReady()) {
            titleBar.showLoading();
        }
        recyclerView.startFooterAnimation();
    }

    public final ExclusiveDealFlow getController() {
        return controller;
    }

    public final void loadFromCache(){
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The cached list is read under a fixed key, with presenter.getExclusiveLogs() as the
        // third argument. A null or empty result leaves the adapter's current logs in place, and
        // the adapter is still refreshed.
        List<KSAppUserExclusiveLogEntity> cacheData=ContextCache.getInstance().getList("CACHE_KEY_EXCLUSIVE_LOG", KSAppUserExclusiveLogEntity.class, presenter.getExclusiveLogs());
        // Load-finished is set before fresh data arrives, so scrolling asks for no further page
        // until showLogs decides.
        adapter.setLoadFinished(true);
        if(cacheData!=null&&cacheData.size()>0){
            adapter.setLogs(cacheData);

        }
        adapter.notifyDataSetChanged();
        // The page is pushed only after the adapter has been refreshed with any cached rows.
        this.navigator.pushPage(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // For the handled view id, a WebNoticeView is built with this page's navigator and
            // activity. It is given the rules title, and its presenter gets the rules URL.
            case 1048592:
                WebNoticeView contentView = new WebNoticeView(navigator,activity);
                contentView.setTitle("使用规则");
                contentView.getPresenter().setUrl("http://act.example/exclusiverule");
                break;
        }
    }

    public final void onLoadPrepare() {
        LogUtils.debug(LOG_TAG, "onLoadPrepare");
        // Paired with onEvent, which hides this indicator again when the load finishes.
        titleBar.showLoading();
    }

}

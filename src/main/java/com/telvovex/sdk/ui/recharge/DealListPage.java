/*
 * Shows the user's deal log as a paged list. showLoading pushes a loading page, and
 * createDealListListener supplies the listener for the deal query. On success, DealListTask loads
 * page 1 into the presenter, calls onInit and pushes this page; onEvent then dismisses the loading
 * page. onInit builds either a no-records notice or the list adapter. onLoadMore fetches each
 * further page of 10 on the calling thread and appends it.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnDealListListener;
import com.telvovex.sdk.common.db.PageResult;
import com.telvovex.sdk.ui.common.page.LoadingPage;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.coupon.DealLogAdapter;
import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.presenter.DealLogPresenter;
import com.telvovex.sdk.ui.widget.LoadMoreListView;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSDealLogEntity;

import java.util.ArrayList;

/**
 * 消费记录界面
 *
 */
public class DealListPage extends Page<DealLogPresenter> implements CouponListView.LoadMoreListener {

    /**
     * Package-visible so DealListListener logs under the same tag.
     */
    static final String logTag = DealListPage.class.getName();

    private LinearLayout rootLayout;

    private TitleBar titleBar;

    private DrawableLoader resourceLoader;

    private ScreenMetrics sdkConfig;

    private LoadMoreListView listView;

    /**
     * Created on first use by showLoading and reused after that; onEvent dismisses it.
     */
    private LoadingPage loadingDialog;

    private DealLogAdapter dealAdapter;

    public DealListPage(PageManager manager, Activity activity) {
        super(manager, activity);
    }

    @Override
    protected final View createView(PageManager manager, Activity activity) {
        super.presenter = new DealLogPresenter(this);
        resourceLoader = DrawableLoader.getInstance(activity);
        sdkConfig = ScreenMetrics.getInstance(activity);
        // Starts the presenter with an empty list, so onInit's size check and onLoadMore's addAll
        // have a list until DealListTask replaces it.
        super.presenter.setDealLogs(new ArrayList<KSDealLogEntity>());
        rootLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFFF1F2F4);
        rootLayout.setLayoutParams(rootParams);
        // title
        titleBar = new TitleBar(activity);
        titleBar.setCallback(this.getPageContainer());
        titleBar.addBackButton();

        titleBar.setLoadingTitle("星河币明细");
        titleBar.attachViews();

        listView = new LoadMoreListView(activity);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(vParams);
        // No divider line is drawn; the divider height alone leaves a 12dp gap between rows.
        listView.setDivider(null);
        listView.setDividerHeight(ViewUtils.dpToPx(12.0f, sdkConfig.density));

        // root
        rootLayout.addView(titleBar);
        rootLayout.addView(listView);
        listView.setLoadMoreListener(this);

        return rootLayout;
    }

    @Override
    public final Page recreate() {
        return new DealListPage(navigator, activity);
    }

    @Override
    public final void onEvent(NoxEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onLoadMore() {
        PageResult<KSDealLogEntity> holder = new PageResult<KSDealLogEntity>();
        presenter.setPageNum(presenter.getPageNum() + 1);
        holder.setPage(presenter.getPageNum());
        holder.setPageSize(10);
        PageResult<KSDealLogEntity> dealLogHolder = ContextHolder.getInstance().getSession().queryDealList(holder);
        presenter.getDealLogs().addAll(dealLogHolder.getItems());
        dealAdapter.notifyDataSetChanged();
        LogUtils.debug(logTag, "已加载消费记录数：" + presenter.getDealLogs().size());
        LogUtils.debug(logTag, "消费记录数：" + presenter.getPageSize());
        // getPageSize holds the total that DealListTask stored from the first query. Once the
        // loaded count reaches it, the footer gets state 2, otherwise 0. With a total of 25, 20
        // loaded gives 0 and 25 loaded gives 2.
        if (presenter.getDealLogs().size() >= presenter.getPageSize()) {
            listView.setFooterState(2);
        } else {
            listView.setFooterState(0);
        }
    }

    public final void showLoading() {
        // One loading page is built on first use, and later calls push the same instance again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingPage(navigator, activity);
            loadingDialog.setTitle("星河币明细");
            loadingDialog.setLoadingText("努力加载中...");
        }
        navigator.pushPage(loadingDialog);
    }

    public final OnDealListListener createDealListListener() {
        return new DealListListener(this);
    }

    @Override
    public final void onInit() {
        super.onInit();
        if (presenter.getDealLogs().size() == 0) {
            // With no logs, a centred 80dp icon and a no-records text replace the list, below the
            // title bar. This local layout shadows the field of the same name, so the field is
            // reached as this.rootLayout.
            RelativeLayout rootLayout = new RelativeLayout(activity);
            rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            LinearLayout layout = new LinearLayout(activity);
            RelativeLayout.LayoutParams hParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            hParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(hParams);

            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    ViewUtils.dpToPx(80.0f, sdkConfig.density), ViewUtils.dpToPx(80.0f, sdkConfig.density));
            lParams.gravity = Gravity.CENTER;
            imageView.setImageDrawable(resourceLoader.loadDrawable("icon_exclamation.png"));
            imageView.setLayoutParams(lParams);

            TextView footerText = new TextView(activity);
            LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tParams.topMargin = ViewUtils.dpToPx(16.0f, sdkConfig.density);
            tParams.gravity = Gravity.CENTER;
            footerText.setTextColor(0xFF333333);
            footerText.setTextSize(20.0f);
            footerText.setGravity(Gravity.CENTER_VERTICAL);
            footerText.setText("暂无记录");
            footerText.setLayoutParams(tParams);

            layout.addView(imageView);
            layout.addView(footerText);
            rootLayout.addView(layout);
            listView.setVisibility(View.GONE);
            this.rootLayout.addView(rootLayout);
        } else {
            // Otherwise the adapter is built from the presenter's list, the one onLoadMore appends
            // to before redrawing, and load-more is switched on.
            dealAdapter = new DealLogAdapter(activity, presenter.getDealLogs());
            listView.setAdapter(dealAdapter);
            listView.setLoadMoreEnabled(true);
        }
    }

}

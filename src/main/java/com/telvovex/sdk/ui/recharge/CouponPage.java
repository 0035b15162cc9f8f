/*
 * Builds and drives the discount coupon screen: a title bar with a usage-rules link, a grid of
 * available coupons, and a fallback view that offers coupon history when there is nothing to list.
 * loadCoupons fills the grid from ContextCache and pushes the page. prepareLoad and onEvent show
 * and hide the title spinner, and showCoupons applies each batch the presenter loads.
 * CouponRefreshListener and CouponHistoryClickListener call back into the page's presenter for
 * paging and history. createView has to run first, since every other method uses views it creates.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telvovex.sdk.account.ContextCache;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.notice.view.WebNoticeView;
import com.telvovex.sdk.ui.checkout.DiscountController;
import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.coupon2.CouponEmptyView;
import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.presenter.CouponPresenter;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

/**
 * 代金卷充值界面。
 */
public class CouponPage extends Page<CouponPresenter> implements View.OnClickListener {

    private final static String logTag = CouponPage.class.getName();

    private LinearLayout rootLayout;
    private TitleBar titleBar;
    /**
     * Created in createView with this page as its presenter; onShow keeps the title spinner up
     * while it reports not ready.
     */
    private DiscountController couponManager;

    private LinearLayout contentLayout;
    private CouponListView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout.LayoutParams recyclerParams;
    private CouponEmptyView historyView;
    private ScrollView scrollView;
    private CouponAdapter couponAdapter;
    /**
     * Created only once; the null check in createView keeps the same instance if the view is built
     * again.
     */
    private CouponListView.LoadMoreListener refreshListener;
    private ScreenMetrics sdkConfig;

    public CouponPage(PageManager manager, Activity activity) {
        super(manager, activity);
    }

    private View.OnClickListener createHistoryClickListener() {
        return new CouponHistoryClickListener(this);
    }

    @Override
    protected final View createView(PageManager manager, Activity activity) {

        // Each view build creates a fresh presenter and discount controller, both bound to this
        // page.
        super.presenter = new CouponPresenter(this);
        couponManager = new DiscountController();
        couponManager.setPresenter(this);
        DrawableLoader.getInstance(activity);
        sdkConfig = ScreenMetrics.getInstance(activity);

        rootLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFFF1F2F4);
        rootLayout.setLayoutParams(rootParams);

        // title
        titleBar = new TitleBar(this.activity);
        titleBar.setCallback(this.getPageContainer());
        titleBar.addBackButton();
        titleBar.setLoadingTitle("折扣券");
        titleBar.setRightText("使用规则");
        titleBar.attachViews();

        // body
        contentLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentParams);
        // set for landscape mode
        if (sdkConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.setPadding(ViewUtils.dpToPx(16.0f, sdkConfig.density), 0, 0, 0);
            CouponAdapter.COLUMN_COUNT = 2;
            CouponAdapter.FULL_SPAN_SIZE = 2;
        } else {
            CouponAdapter.COLUMN_COUNT = 1;
            CouponAdapter.FULL_SPAN_SIZE = 1;
        }

        // if list is empty, show history coupon button
        recyclerView = new CouponListView(this.activity);
        recyclerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerParams);

        couponAdapter = new CouponAdapter();
        couponAdapter.setHeaderMode(CouponAdapter.LayoutMode.NO_HEADER);
        couponAdapter.setState(CouponAdapter.CouponState.AVAILABLE);
        couponAdapter.setHistoryClickListener(this.createHistoryClickListener());

        gridLayoutManager = new GridLayoutManager(this.activity, CouponAdapter.COLUMN_COUNT);
        gridLayoutManager.setSpanSizeLookup(couponAdapter.createSpanSizeLookup());

        recyclerView.setGridLayoutManager(gridLayoutManager);
        recyclerView.setCouponAdapter(couponAdapter);

        scrollView = new ScrollView(this.activity);
        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(sParams);

        historyView = new CouponEmptyView(this.activity);
        LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        historyView.setHistoryClickListener(createHistoryClickListener());
        historyView.setLayoutParams(hParams);

        // The history view lives in this ScrollView; showCoupons shows it in place of the grid,
        // and loadCoupons hides it again.
        scrollView.addView(historyView);

        contentLayout.addView(recyclerView);
        contentLayout.addView(scrollView);

        // root
        rootLayout.addView(titleBar);
        rootLayout.addView(contentLayout);

        // Only the title bar's right text is routed to onClick, which matches on its id.
        titleBar.setRightClickListener(this);
        if (refreshListener == null) {
            refreshListener = new CouponRefreshListener(this);
        }
        recyclerView.setLoadMoreListener(refreshListener);
        return rootLayout;
    }

    @Override
    public final Page recreate() {
        // The new page shares this presenter instance, so its coupons, history and paging state
        // carry over.
        CouponPage page = new CouponPage(super.navigator, super.activity);
        page.presenter = super.presenter;
        return page;
    }

    @Override
    public final void onEvent(NoxEvent event) {
        LogUtils.debug(logTag, "onLoadFinish");
        titleBar.hideLoading();
        List<KSAppActiveDiscountUserEntity> coupons = presenter.getCouponHistory();
        if (coupons == null || coupons.size() <= 0) {
            couponAdapter.setShowNoMore(false);
            historyView.setHistoryButtonVisible(false);
        } else {
            couponAdapter.setShowNoMore(true);
            historyView.setHistoryButtonVisible(true);
        }
        couponAdapter.notifyItemChanged(couponAdapter.getFooterPosition());
    }

    /**
     * Applies a batch of loaded coupons. Page number 2 is a full reset. With no selected coupons,
     * the grid is swapped for the history view and nothing else runs. Otherwise the selected
     * coupons replace the adapter data. The last-page check then sets the adapter's finished flag.
     */
    public final void showCoupons(List<KSAppActiveDiscountUserEntity> coupons) {

        if (presenter.getPageNum() == 2) {
            if (presenter.getSelectedCoupons().size() <= 0) {
                historyView.loadCouponPage();
                recyclerView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // Removes the landscape left padding while the history view is shown.
                contentLayout.setPadding(0, 0, 0, 0);
                return;
            } else {
                couponAdapter.setCoupons(presenter.getSelectedCoupons());
            }
        }

        if (presenter.checkLastPage(coupons)) {

            couponAdapter.setLoadFinished(true);
        } else {
            couponAdapter.setLoadFinished(false);
        }

        // Page 2 redraws everything. Later pages report getPageSize() rows inserted from position
        // getTotalPages(); with 10 and 10, positions 10 to 19 are marked new. The footer is then
        // refreshed so it follows the finished flag.
        if (presenter.getPageNum() == 2) {
            couponAdapter.notifyDataSetChanged();
        } else {
            couponAdapter.notifyItemRangeInserted(presenter.getTotalPages(), presenter.getPageSize());
            couponAdapter.notifyItemChanged(couponAdapter.getFooterPosition());
        }
    }

    @Override
    public final void onShow() {
        // If the controller is not ready, the spinner stays up until onEvent hides it; the footer
        // animation restarts each time the page is shown.
        super.onShow();
        if (!couponManager.isReady()) {
            titleBar.showLoading();
        }
        recyclerView.startFooterAnimation();
    }

    public final DiscountController getCouponManager() {
        return this.couponManager;
    }

    /**
     * Shows the grid, fills it from ContextCache and pushes this page onto the navigator. The load
     * is marked finished first, and cached coupons replace the adapter data only when the list is
     * non-empty.
     */
    public final void loadCoupons() {
        recyclerView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        List<KSAppActiveDiscountUserEntity> coupons = ContextCache.getInstance().getList(
                "CACHE_KEY_COUPON", KSAppActiveDiscountUserEntity.class,
                presenter.getCoupons());
        this.couponAdapter.setLoadFinished(true);
        if (coupons != null && coupons.size() > 0) {
            couponAdapter.setCoupons(coupons);
        }

        // A non-empty cached history is stored in the presenter, where onEvent and the history
        // click listener read it; the no-more footer is shown only when history exists.
        List<KSAppActiveDiscountUserEntity> couponHistory = ContextCache.getInstance().getList(
                "CACHE_KEY_COUPON_HISTORY", KSAppActiveDiscountUserEntity.class,
                presenter.getCouponHistory());
        if (couponHistory == null || couponHistory.size() <= 0) {
            couponAdapter.setShowNoMore(false);
        } else {
            presenter.setCouponHistory(couponHistory);
            couponAdapter.setShowNoMore(true);
        }
        couponAdapter.notifyDataSetChanged();
        // The page is pushed only after the adapter is refreshed, so it appears with its data in
        // place.
        navigator.pushPage(this);
    }

    /**
     * Shows the title spinner until onEvent hides it.
     */
    public final void prepareLoad() {
        LogUtils.debug(logTag, "onLoadPrepare");
        titleBar.showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens a web notice page titled with the rules text and points its presenter at the rules
        // address; other ids are ignored.
        case 1048592: // right button of the title bar
            WebNoticeView view = new WebNoticeView(navigator, activity);
            view.setTitle("使用规则");
            view.getPresenter().setUrl("http://act.sdk.example/couponrule");
            break;
        default:
            break;
        }
    }
}

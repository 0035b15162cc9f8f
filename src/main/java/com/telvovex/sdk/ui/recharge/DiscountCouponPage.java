/*
 * Shows a paged, read-only grid of coupon history under a title bar with a back button. createView
 * builds the layout, a new CouponHistoryPresenter and a DiscountFlow bound to the page. push loads
 * the presenter's history into the adapter and shows the page, and refreshData reports each later
 * page of data to the adapter. Reaching the end of the list calls DiscountRefreshListener, which
 * asks the presenter for more coupons. The column count lives in static fields of CouponAdapter,
 * so createView sets them each time before the grid manager reads them.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.checkout.DiscountFlow;
import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.presenter.CouponHistoryPresenter;
import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.List;

public class DiscountCouponPage extends Page<CouponHistoryPresenter> {
    private ScreenMetrics displayInfo;
    private static final String TAG = DiscountCouponPage.class.getName();
    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private LinearLayout contentLayout;
    private CouponListView recyclerView;
    private LinearLayout.LayoutParams recyclerParams;
    private CouponAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Bound to this page in createView and exposed through getCouponManager.
     */
    private DiscountFlow couponManager;

    @Override
    public final Page recreate() {
        // The copy shares this page's presenter reference, but createView assigns a fresh
        // presenter whenever it runs on the copy.
        DiscountCouponPage discountCouponPage = new DiscountCouponPage(this.navigator, this.activity);
        discountCouponPage.presenter = this.presenter;
        return discountCouponPage;
    }

    @Override
    protected final View createView(PageManager pageManager, Activity activity) {
        // Each build replaces any presenter set earlier, including one copied in by recreate.
        presenter = new CouponHistoryPresenter(this);
        couponManager = new DiscountFlow();
        couponManager.setView(this);
        DrawableLoader.getInstance(activity);
        this.displayInfo = ScreenMetrics.getInstance(activity);
        this.rootLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.rootLayout.setOrientation(1);
        this.rootLayout.setBackgroundColor(-920844);
        this.rootLayout.setLayoutParams(layoutParams);
        this.titleBar = new TitleBar(this.activity);
        this.titleBar.setCallback(getPageContainer());
        this.titleBar.addBackButton();
        this.titleBar.setLoadingTitle("历史折扣券");
        this.titleBar.attachViews();
        this.contentLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        this.contentLayout.setOrientation(1);
        this.contentLayout.setLayoutParams(layoutParams2);
        // Landscape shows two coupons per row
        if (this.displayInfo.orientation == 2) {
            this.contentLayout.setPadding(ViewUtils.dpToPx(16.0f, this.displayInfo.density), 0, 0, 0);
            // The GridLayoutManager built below and the adapter's span lookup read these static
            // values, so they must be set first. In landscape a row holds 2 coupons; in portrait
            // it holds 1.
            CouponAdapter.COLUMN_COUNT = 2;
            CouponAdapter.FULL_SPAN_SIZE = 2;
        } else {
            CouponAdapter.COLUMN_COUNT = 1;
            CouponAdapter.FULL_SPAN_SIZE = 1;
        }
        this.recyclerView = new CouponListView(this.activity);
        this.recyclerParams = new LinearLayout.LayoutParams(-1, -2);
        this.recyclerView.setLayoutParams(this.recyclerParams);
        this.adapter = new CouponAdapter();
        // History items are shown in the DISABLED state and without a header row.
        this.adapter.setState(CouponAdapter.CouponState.DISABLED);
        this.adapter.setHeaderMode(CouponAdapter.LayoutMode.NO_HEADER);
        this.gridLayoutManager = new GridLayoutManager(this.activity, CouponAdapter.COLUMN_COUNT);
        // The adapter's span lookup decides for each position how many of the COLUMN_COUNT columns
        // an item takes.
        this.gridLayoutManager.setSpanSizeLookup(this.adapter.createSpanSizeLookup());
        this.recyclerView.setGridLayoutManager(this.gridLayoutManager);
        this.recyclerView.setCouponAdapter(this.adapter);
        this.contentLayout.addView(this.recyclerView);
        this.rootLayout.addView(this.titleBar);
        this.rootLayout.addView(this.contentLayout);
        // The listener is created once and reused if createView runs again on this page.
        if (this.loadMoreListener == null) {
            this.loadMoreListener = new DiscountRefreshListener(this);
        }
        this.recyclerView.setLoadMoreListener(this.loadMoreListener);
        return this.rootLayout;
    }

    private CouponListView.LoadMoreListener loadMoreListener;


    public final DiscountFlow getCouponManager() {
        return couponManager;
    }

    public DiscountCouponPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }

    // Has no effect; always reports true
    static boolean setLoading(DiscountCouponPage page, boolean loading) {
        return true;
    }

    @Override
    public final void push() {
        LogUtils.debug(TAG, "onLoadFinish");
        // The adapter gets the presenter's full history. The footer's finished flag is set by
        // whether the presenter's coupons are the last page, and then the whole list is redrawn
        // before the page is pushed.
        adapter.setCoupons(this.presenter.getCouponHistory());
        if (this.presenter.checkLastPage(this.presenter.getCoupons())) {
            this.adapter.setLoadFinished(true);
        } else {
            this.adapter.setLoadFinished(false);
        }
        this.adapter.notifyDataSetChanged();
        navigator.pushPage(this);
    }

    public final void refreshData(List<KSAppActiveDiscountUserEntity> data) {
        // The page of data just loaded decides whether the footer shows that loading has finished.
        if (presenter.checkLastPage(data)) {
            adapter.setLoadFinished(true);
        } else {
            adapter.setLoadFinished(false);
        }
        // Reports an insert starting at the presenter's page size, with the total-pages value as
        // the item count. It then redraws the footer item so its finished state shows.
        this.adapter.notifyItemRangeInserted(this.presenter.getPageSize(), this.presenter.getTotalPages());
        adapter.notifyItemChanged(this.adapter.getFooterPosition());
    }
}

/*
 * Coupon selection page that builds a title bar over a list area holding either a grid of
 * available coupons or an empty-state view, and decides which one to show when pushed. Its
 * DiscountSelectPresenter supplies the discount list and the selected index; push reads them,
 * marks that one index as selected and slides the page in. A listener set through
 * setOnCouponSelected receives the tapped position, and clicks routed from the title bar's right
 * side are handled in onClick.
 */
package com.telvovex.sdk.ui.recharge;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import com.telvovex.sdk.ui.checkout.ExclusiveFlowTags;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.coupon2.CouponEmptyView;
import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.notice.view.WebNoticeView;
import com.telvovex.sdk.ui.presenter.DiscountSelectPresenter;
import com.telvovex.sdk.ui.widget.TitleBar;

public class CouponIndexPage extends Page<DiscountSelectPresenter> implements View.OnClickListener {

    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private LinearLayout listContainer;
    //优惠券区域
    private CouponListView recyclerView;
    private GridLayoutManager layoutManager;
    private CouponAdapter couponAdapter;
    private ExclusiveFlowTags couponData;
    private LinearLayout.LayoutParams recyclerParams;
    private ScrollView emptyScroll;
    private CouponEmptyView emptyView;

    private ScreenMetrics screenInfo;


    public CouponIndexPage(PageManager options, Activity activity)
    {
        super(options, activity);
    }

    @Override
    protected View createView(PageManager navigator, Activity activity) {

        presenter = new DiscountSelectPresenter(this);
        couponData = new ExclusiveFlowTags();

        DrawableLoader drawableLoader = DrawableLoader.getInstance(activity);
        screenInfo = ScreenMetrics.getInstance(activity);

        // Page transitions, each 200 ms and linear, given as fractions of the page's own width.
        // Pushing in slides from 0.8 to 0, pushing out from -0.2 to -1, popping in from -0.8 to 0
        // and popping out from 0.2 to 1.
        pushInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        pushInAnimation.setDuration(200);
        pushInAnimation.setInterpolator(new LinearInterpolator());
        pushOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        pushOutAnimation.setDuration(200);
        pushOutAnimation.setInterpolator(new LinearInterpolator());
        popInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.8f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        popInAnimation.setDuration(200);
        popInAnimation.setInterpolator(new LinearInterpolator());
        popOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        popOutAnimation.setDuration(200);
        popOutAnimation.setInterpolator(new LinearInterpolator());

        rootLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFFF1F2F4);
        rootLayout.setLayoutParams(rootLayoutParams);

        titleBar = new TitleBar(this.activity);
        titleBar.setCallback(getPageContainer());
        titleBar.addBackButton();
        titleBar.setLoadingTitle("折扣券");
        titleBar.setRightText("使用规则");
        titleBar.attachViews();

        listContainer = new LinearLayout(this.activity);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(scrollViewParams);

        // Orientation value 2 gives a left padding of 16 dip and a two-column grid; any other
        // value gives one column. COLUMN_COUNT and FULL_SPAN_SIZE are static, so this also changes
        // them for every other CouponAdapter. They must be set before the GridLayoutManager below
        // reads COLUMN_COUNT.
        if (this.screenInfo.orientation == 2) {
            listContainer.setPadding(ViewUtils.dip2px(16f, screenInfo.density), 0, 0, 0);

            CouponAdapter.COLUMN_COUNT = 2;
            CouponAdapter.FULL_SPAN_SIZE = 2;
        }
        else {
            CouponAdapter.COLUMN_COUNT = 1;
            CouponAdapter.FULL_SPAN_SIZE = 1;
        }

        recyclerView = new CouponListView(this.activity);
        recyclerParams = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerParams);
        couponAdapter= new CouponAdapter();
        couponAdapter.setHeaderMode(CouponAdapter.LayoutMode.NO_FOOTER);
        couponAdapter.setState(CouponAdapter.CouponState.AVAILABLE);
        layoutManager = new GridLayoutManager(this.activity, CouponAdapter.COLUMN_COUNT);
        layoutManager.setSpanSizeLookup(couponAdapter.createSpanSizeLookup());
        recyclerView.setGridLayoutManager(layoutManager);
        recyclerView.setCouponAdapter(couponAdapter);
        recyclerView.lockScrolling(true);

        // The empty view sits in its own ScrollView; push shows exactly one of this and the list.
        emptyScroll = new ScrollView(this.activity);
        LinearLayout.LayoutParams emptyScrollParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
        emptyScroll.setLayoutParams(emptyScrollParams);

        emptyView = new CouponEmptyView(this.activity);
        LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
        emptyView.setLayoutParams(emptyViewParams);
        emptyView.hideFooter(true);

        emptyScroll.addView(emptyView);

        listContainer.addView(recyclerView);
        listContainer.addView(emptyScroll);

        rootLayout.addView(titleBar);
        rootLayout.addView(listContainer);

        // Right-side title bar clicks arrive in onClick below.
        titleBar.setRightClickListener(CouponIndexPage.this);

        return rootLayout;
    }

    @Override
    public Page recreate() {
        // The rebuilt page shares this page's presenter, so the discount list and selected index
        // carry over.
        CouponIndexPage page = new CouponIndexPage(navigator, activity);
        page.presenter = presenter;
        return page;
    }

    /**
     * Requires createView to have run, since couponAdapter is only created there; otherwise this
     * throws a NullPointerException.
     */
    public void setOnCouponSelected(CouponAdapter.OnItemSelectListener listener)
    {
        this.couponAdapter.setOnItemSelectListener(listener);
    }

    @Override
    public boolean onBackPressed()
    {
        // Back pops this page with animation; the method returns false whatever the pop does.
        navigator.popPageAnimated();
        return false;
    }


    /**
     * 使用规则
     */

    @Override
    public void onClick(View v) {

        // Only the view id 1048592 is acted on; other ids fall through and do nothing.
        switch (v.getId())
        {
            case 1048592: {
                // Builds a WebNoticeView, sets its title to the rules text and gives its presenter
                // the rules address.
                WebNoticeView page = new WebNoticeView(navigator, activity);
                page.setTitle("使用规则");
                page.getPresenter().setUrl("http://act.vendor.example/couponrule");
            }
            break;
        }
    }

    @Override
    public void push()
    {

        //订单存在优惠券
        if(presenter.getDiscounts().size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyScroll.setVisibility(View.GONE);

            couponAdapter.setCoupons(presenter.getDiscounts());

            ArrayList<Integer> positionList = new ArrayList<>();
            positionList.add(presenter.getSelectedIndex());
            couponAdapter.setSelectedPositions(positionList);
            couponAdapter.notifyDataSetChanged();


        }else{//订单不存在优惠券

            // Empty list: fills the empty view and removes the landscape left padding, then hides
            // the grid.
            emptyView.loadCouponPage();

            listContainer.setPadding(0, 0, 0, 0);
            recyclerView.setVisibility(View.GONE);
            emptyScroll.setVisibility(View.VISIBLE);

        }

        // Pushing happens after either branch, so the page appears already filled.
        navigator.pushPageAnimated(this);
    }
}

/*
 * Builds every row of a coupon picker list in code and binds coupon data into it. Adapter
 * positions follow a fixed order: an optional "no coupon" header row, one row per coupon, an
 * optional footer that shows either a loading spinner or a "no more" message with a history link,
 * and a trailing spacer. getItemViewType, onBindViewHolder and the span lookup all work out the
 * row kind from the same header and footer counts, so they stay in step. A tap goes through a
 * click listener into selectCoupon. selectCoupon updates the single selected coupon index, redraws
 * the rows involved and reports the index to the listener 250 ms later through the handler.
 */
package com.telvovex.sdk.ui.coupon;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.coupon2.CouponListView;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.telvovex.sdk.ui.payment.constant.PayConstants;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers configure the adapter through its setters: coupons, state, header mode, listeners and
 * the load flags. None of these setters calls a notify method, so the caller must notify the
 * RecyclerView itself after changing anything that is already on screen.
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CouponAdapter.class.getName();
    /**
     * 一页的条数
     */
    public static int pageSize = PayConstants.PAGE_SIZE;

    // View ids assigned to the programmatically built layouts
    private static final class id {
        /**
         * Each id is set on a view in onCreateViewHolder and looked up again in a holder's
         * constructor. If only one side of a pair changes, findViewById returns null for that
         * view.
         */
        static final int nox_coupon_item_container = 1048661;
        static final int nox_coupon_item_amount = 1048662;
        static final int nox_coupon_item_unit = 1048663;
        static final int nox_coupon_item_name = 1048664;
        static final int nox_coupon_item_time = 1048665;
        static final int nox_coupon_item_desc = 1048666;
        static final int nox_coupon_select_checked = 1048667;
        static final int nox_coupon_footer_container = 1048668;
        static final int nox_coupon_footer_loading = 1048670;
        static final int nox_coupon_footer_nomore = 1048671;
        static final int nox_coupon_footer_nomore_text = 1048672;
        static final int nox_coupon_footer_nomore_action = 1048673;
        static final int nox_coupon_footer_loading_icon = 1048674;
        static final int nox_coupon_spacer_layout = 1048675;
        static final int nox_coupon_none_layout = 1048676;
    }

    /**
     * These are the values for setHeaderMode. The mode is a single int, so only one of the two
     * rows can be dropped at a time. The default of 0 matches neither value and keeps both the
     * header and the footer.
     */
    public static final class LayoutMode {
        public static final int NO_HEADER = 1;
        public static final int NO_FOOTER = 2;
        private static final int[] VALUES = {1, 2};
        protected LayoutMode() {
        }
    }

    /**
     * Holds the views of one coupon row, looked up by the ids that the default branch of
     * onCreateViewHolder assigns.
     */
    public final class CouponHolder extends RecyclerView.ViewHolder {

        private TextView amountView;
        private TextView unitView;

        private TextView nameView;
        private TextView expireView;
        private TextView descView;

        private LinearLayout container;

        private ImageView checkedView;

        public CouponHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(id.nox_coupon_item_container);
            amountView = (TextView) itemView.findViewById(id.nox_coupon_item_amount);
            unitView = (TextView) itemView.findViewById(id.nox_coupon_item_unit);
            nameView = (TextView) itemView.findViewById(id.nox_coupon_item_name);
            expireView = (TextView) itemView.findViewById(id.nox_coupon_item_time);
            descView = (TextView) itemView.findViewById(id.nox_coupon_item_desc);
            checkedView = (ImageView) itemView.findViewById(id.nox_coupon_select_checked);
            // The click handler is attached only if an OnItemSelectListener was already set when
            // this holder was created. Holders built earlier stay unclickable, so
            // setOnItemSelectListener has to be called before the list is first laid out.
            if (listener != null) {
                container.setClickable(true);
                container.setOnClickListener(
                        new CouponItemClickListener(this, CouponAdapter.this));
            }
        }

        public final TextView getAmountView() {
            return this.amountView;
        }

        public final TextView getUnitView() {
            return this.unitView;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final TextView getExpireView() {
            return this.expireView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getCheckedView() {
            return checkedView;
        }

        public final LinearLayout getContainer() {
            return container;
        }

    }

    /**
     * Holds the footer, which switches between the loading row and the no-more row.
     */
    public final class FooterHolder extends RecyclerView.ViewHolder {

        private LinearLayout loadingLayout;
        private LinearLayout noMoreLayout;
        private TextView historyView;
        private ImageView loadingIcon;

        public FooterHolder(View itemView) {
            super(itemView);
            itemView.findViewById(id.nox_coupon_footer_container);
            loadingLayout = (LinearLayout) itemView.findViewById(id.nox_coupon_footer_loading);
            noMoreLayout = (LinearLayout) itemView.findViewById(id.nox_coupon_footer_nomore);
            itemView.findViewById(id.nox_coupon_footer_nomore_text);
            historyView = (TextView) itemView.findViewById(id.nox_coupon_footer_nomore_action);
            loadingIcon = (ImageView) itemView.findViewById(id.nox_coupon_footer_loading_icon);
            // As with coupon rows, the history link is wired up only if setHistoryClickListener
            // was called before this holder was created.
            if (historyClickListener != null) {
                historyView.setClickable(true);
                historyView.setOnClickListener(historyClickListener);
            }
        }

        /**
         * Hides the no-more row and shows the loading row. Clearing the animation first makes
         * every bind restart the rotation from the beginning.
         */
        public final void showLoading() {
            noMoreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingIcon.clearAnimation();
            loadingIcon.startAnimation(ViewUtils.rotationAnimation());
        }

        /**
         * Swaps the loading row for the no-more row. The "no more coupons" text is always visible,
         * and showNoMore only decides whether the history link beside it appears. GONE takes the
         * link out of the layout, so the centred text then stands alone.
         */
        public final void showLoadComplete(boolean showNoMore) {
            loadingLayout.setVisibility(View.GONE);
            noMoreLayout.setVisibility(View.VISIBLE);
            if (showNoMore) {
                historyView.setVisibility(View.VISIBLE);
            } else {
                historyView.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Holds the empty trailing row; its only content is the 16 dp bottom margin set in
     * onCreateViewHolder.
     */
    public final class SpacerHolder extends RecyclerView.ViewHolder {

        public SpacerHolder(View itemView) {
            super(itemView);
            itemView.findViewById(id.nox_coupon_spacer_layout);
        }

    }

    /**
     * Holds the "no coupon" header row. A tap on it goes through selectCoupon like a coupon tap,
     * but the computed index is -1, so the selection is cleared and -1 is reported. Like coupon
     * rows, this row is clickable only if the listener was set before the holder was created.
     */
    public final class NoneHolder extends RecyclerView.ViewHolder {

        private LinearLayout noneLayout;

        public NoneHolder(View itemView) {
            super(itemView);
            noneLayout = (LinearLayout) itemView.findViewById(
                    id.nox_coupon_none_layout);
            if (listener != null) {
                noneLayout.setClickable(true);
                noneLayout.setOnClickListener(
                        new NoneClickListener(this, CouponAdapter.this));
            }
        }

    }
    /**
     * Receives the coupon index of a tap, which is the adapter position minus the header count. It
     * receives -1 when the "no coupon" row is tapped. Example: with a header present, a tap at
     * position 3 reports 2.
     */
    public interface OnItemSelectListener {

        void onItemSelected(int position);

    }
    /**
     * These are the values for setState. DISABLED greys out the amount, unit, name, validity and
     * description colours and swaps the centre background image. Any other value, including the
     * default 0, uses the normal look. The state is also passed to
     * CouponListView.buildValidityText on every bind.
     */
    public static final class CouponState {

        public static final int AVAILABLE = 1;
        public static final int DISABLED = 2;
        private static final int[] VALUES = {1, 2};

        protected CouponState() {
        }

    }
    public static int COLUMN_COUNT = 2;
    /**
     * CouponSpanSizeLookup gives this span size to every row that is not a coupon. Coupons take
     * one span each. With a grid of COLUMN_COUNT spans, coupons therefore sit two to a line, while
     * the header, footer and spacer each fill a whole line.
     */
    public static int FULL_SPAN_SIZE = 2;
    public static int DEFAULT_PAGE_SIZE = 20;

    /**
     * Package-private so that SelectCouponRunnable can call it. Holder constructors also read it
     * to decide whether their rows get click handlers.
     */
    OnItemSelectListener listener;
    private View.OnClickListener historyClickListener;

    /**
     * setCoupons stores the caller's list itself, so later changes the caller makes to that list
     * show up in getItemCount and the next binds.
     */
    private List<KSAppActiveDiscountUserEntity> coupons = new ArrayList<KSAppActiveDiscountUserEntity>();
    private int state;
    /**
     * Read at bind time to pick the footer's look: false shows the spinner and true shows the
     * no-more row.
     */
    private boolean loadFinished = false;
    private boolean showNoMore;
    private int headerMode;

    /**
     * Holds coupon indices, not adapter positions. selectCoupon keeps at most one entry and reads
     * only index 0 as the previous selection, but onBindViewHolder checks membership. A list with
     * several entries therefore shows several checks, and a tap clears the whole list but redraws
     * only the row of its first entry.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

    /**
     * Runs SelectCouponRunnable after the delay that follows a tap.
     */
    private WeakHandler<CouponAdapter> handler = new WeakHandler<CouponAdapter>(this);

    /**
     * While this is true, selectCoupon ignores further calls.
     */
    private boolean selecting;

    /**
     * Returns 1 unless the mode is NO_HEADER. With a header, the "no coupon" row sits at position
     * 0, so headerCount - 1 identifies it. Without a header that value is -1, which never matches
     * a real position.
     */
    private int getHeaderCount() {
        return this.headerMode == LayoutMode.NO_HEADER ? 0 : 1;
    }

    /**
     * Returns 1 unless the mode is NO_FOOTER.
     */
    private int getFooterCount() {
        return this.headerMode == LayoutMode.NO_FOOTER ? 0 : 1;
    }

    /**
     * This is the position just after the last coupon; for example, 3 coupons with a header give
     * 4. Under NO_FOOTER it equals getBottomPosition, and because the bottom test runs first, that
     * position is drawn as the spacer and no footer appears.
     */
    public final int getFooterPosition() {
        return coupons.size() + getHeaderCount();
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setHistoryClickListener(View.OnClickListener historyClickListener) {
        this.historyClickListener = historyClickListener;
    }

    public final void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list rather than a copy. selectCoupon later clears that list and adds to
     * it, so the caller sees those changes.
     */
    public final void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    public final void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) {
        this.coupons = coupons;
    }

    public final void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    /**
     * This is the spacer's position, which is always the last one. Example with 3 coupons in the
     * default mode: 3 + 1 + 1 = 5.
     */
    public final int getBottomPosition() {
        return coupons.size() + getFooterCount() + getHeaderCount();
    }

    /**
     * The extra 1 is the spacer row. Example with 3 coupons in the default mode: 6 rows, with the
     * none row at 0, coupons at 1-3, the footer at 4 and the spacer at 5. With no coupons the
     * count is 3: none row at 0, footer at 1, spacer at 2.
     */
    public int getItemCount() {
        return coupons.size() + 1 + getFooterCount() + getHeaderCount();
    }

    public final void setShowNoMore(boolean show) {
        this.showNoMore = show;
    }

    /**
     * Takes a LayoutMode value. Changing it moves every coupon position, so the whole list needs a
     * refresh.
     */
    public final void setHeaderMode(int mode) {
        this.headerMode = mode;
    }

    /**
     * Returns a lookup that reads view types from this adapter on every call, so the span sizes
     * follow later changes to the coupons or the mode. Set it on the GridLayoutManager that shows
     * the list.
     */
    public final GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        return new CouponSpanSizeLookup(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The view types are 0 for a coupon, 1 for the footer, 2 for the spacer and 3 for the "no
        // coupon" row. The bottom test comes first so that under NO_FOOTER, where the footer and
        // bottom positions coincide, the position gets the spacer. onBindViewHolder repeats this
        // order, and its holder casts depend on it.
        return position == getBottomPosition() ? 2
                : position == getFooterPosition() ? 1
                : position == getHeaderCount() - 1 ? 3 : 0;
    }

    /**
     * Takes an adapter position and turns it into a coupon index by subtracting the header count,
     * so the "no coupon" row gives -1. Example with a header and coupon index 1 already chosen: a
     * tap at position 3 clears the list, redraws position 2, stores index 2, redraws position 3
     * and posts 2 to the listener after 250 ms.
     */
    public final void selectCoupon(int position) {
        LogUtils.debug(TAG, "performUserCouponSelect postion=" + position);
        if (!selecting) {
            selecting = true;
            int original = position - getHeaderCount();
            if (selectedPositions.size() > 0) {
                int selectedPosition = selectedPositions.get(0);
                selectedPositions.clear();
                // stored values are coupon indices; convert back to adapter positions
                notifyItemChanged(selectedPosition + getHeaderCount());
            }
            // A negative index stands for the "no coupon" row. Nothing is stored for it, so the
            // selection is left empty.
            if (original >= 0) {
                selectedPositions.add(original);
                notifyItemChanged(position);
            }
            // The index, including -1, reaches OnItemSelectListener only after 250 ms, so the
            // redraws requested above come first.
            handler.postDelayed(new SelectCouponRunnable(this, original), 250L);
        }
    }

    public final boolean isLoadFinished() {
        return loadFinished;
    }

    /**
     * Spacer and header rows carry no data and are only logged. The footer reflects loadFinished
     * and showNoMore. Coupon rows take their texts from CouponListView helpers and store the
     * coupon's disKey as the container's tag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getBottomPosition()) {
            LogUtils.debug(TAG, "bottom show!");
        } else if (position == getFooterPosition()) {
            LogUtils.debug(TAG, "footer show!");
            if (loadFinished) {
                ((FooterHolder) holder).showLoadComplete(showNoMore);
            } else {
                ((FooterHolder) holder).showLoading();
            }
        } else if (position == getHeaderCount() - 1) {
            LogUtils.debug(TAG, "unselect show!");
        } else {
            LogUtils.debug(TAG, "item show!");
            int original = position - getHeaderCount();
            // The index is in range because coupon positions lie strictly between the header
            // position and the footer position.
            KSAppActiveDiscountUserEntity coupon = coupons.get(original);
            ((CouponHolder) holder).getAmountView().setText(CouponListView.getRateInteger(coupon));
            ((CouponHolder) holder).getUnitView().setText(CouponListView.buildRateSuffix(coupon));
            ((CouponHolder) holder).getNameView().setText(CouponListView.getTitle(coupon));
            ((CouponHolder) holder).getExpireView().setText(CouponListView.buildValidityText(coupon, state));
            ((CouponHolder) holder).getDescView().setText(CouponListView.buildDescription(coupon));
            ((CouponHolder) holder).getContainer().setTag(coupon.getDisKey());
            // INVISIBLE rather than GONE keeps the 20 dp icon's space, so the text column keeps
            // the same width whether the check shows or not.
            if (selectedPositions.contains(position - getHeaderCount())) {
                ((CouponHolder) holder).getCheckedView().setVisibility(View.VISIBLE);
            } else {
                ((CouponHolder) holder).getCheckedView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds each row kind from scratch, with sizes given in dp and scaled by the ScreenMetrics
     * density, and gives each looked-up view the id its holder searches for. Coupon colours and
     * the centre image follow the state at the moment the holder is created, and onBindViewHolder
     * never restyles them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        if (viewType == 1) {
            Context context = parent.getContext();
            DrawableLoader drawableLoader = DrawableLoader.getInstance(context);
            ScreenMetrics screenMetrics = ScreenMetrics.getInstance(context);
            LinearLayout footerContainer = new LinearLayout(context);
            GridLayoutManager.LayoutParams footerContainerParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerContainerParams.topMargin = ViewUtils.dp(12.0F, screenMetrics.density);
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setGravity(Gravity.CENTER);
            footerContainer.setId(id.nox_coupon_footer_container);
            footerContainer.setLayoutParams(footerContainerParams);
            LinearLayout loadingLayout = new LinearLayout(context);
            LinearLayout.LayoutParams loadingLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
            loadingLayout.setGravity(Gravity.CENTER);
            loadingLayout.setLayoutParams(loadingLayoutParams);
            // Both footer rows start GONE, and onBindViewHolder then makes exactly one of them
            // visible.
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setId(id.nox_coupon_footer_loading);
            ImageView loadingView = new ImageView(context);
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewUtils
                    .dp(24.0F, screenMetrics.density), ViewUtils.dp(24.0F, screenMetrics.density));
            viewParams.rightMargin = ViewUtils.dp(8.0F, screenMetrics.density);
            loadingView.setImageDrawable(drawableLoader.loadDrawable("loading.png"));
            loadingView.setLayoutParams(viewParams);
            loadingView.setId(id.nox_coupon_footer_loading_icon);
            ViewUtils.styleLoadingIcon(loadingView);
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applySecondaryText(textView);
            textView.setText("加载更多");
            textView.setLayoutParams(textViewParams);
            loadingLayout.addView(loadingView);
            loadingLayout.addView(textView);
            LinearLayout noMoreLayout = new LinearLayout(context);
            LinearLayout.LayoutParams noMoreLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noMoreLayout.setOrientation(LinearLayout.HORIZONTAL);
            noMoreLayout.setGravity(Gravity.CENTER);
            noMoreLayout.setVisibility(View.GONE);
            noMoreLayout.setId(id.nox_coupon_footer_nomore);
            noMoreLayout.setLayoutParams(noMoreLayoutParams);
            TextView noMoreText = new TextView(context);
            LinearLayout.LayoutParams noMoreTextParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applyPrimaryText(noMoreText);
            noMoreText.setText("没有更多折扣券了");
            noMoreText.setTextSize(14.0F);
            noMoreText.setId(id.nox_coupon_footer_nomore_text);
            noMoreText.setLayoutParams(noMoreTextParams);
            TextView noMoreAction = new TextView(context);
            LinearLayout.LayoutParams noMoreActionParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noMoreActionParams.leftMargin = ViewUtils.dp(8.0F, screenMetrics.density);
            ViewUtils.applyPrimaryText(noMoreAction);
            noMoreAction.setTextColor(0xff7ab1d1);
            noMoreAction.setText("查看历史折扣券");
            noMoreAction.setTextSize(14.0F);
            noMoreAction.setId(id.nox_coupon_footer_nomore_action);
            noMoreAction.setLayoutParams(noMoreActionParams);
            noMoreLayout.addView(noMoreText);
            noMoreLayout.addView(noMoreAction);
            footerContainer.addView(loadingLayout);
            footerContainer.addView(noMoreLayout);
            result = new FooterHolder(footerContainer);
        } else if (viewType == 2) {
            Context context = parent.getContext();
            LinearLayout spacerLayout = new LinearLayout(context);
            ScreenMetrics screenMetrics = ScreenMetrics.getInstance(context);
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The spacer has no children; its 16 dp bottom margin leaves room below the last row.
            layoutParams.bottomMargin = ViewUtils.dp(16.0F, screenMetrics.density);
            spacerLayout.setId(id.nox_coupon_spacer_layout);
            spacerLayout.setLayoutParams(layoutParams);
            spacerLayout.setOrientation(LinearLayout.HORIZONTAL);
            result = new SpacerHolder(spacerLayout);
        } else if (viewType == 3) {
            Context context = parent.getContext();
            ScreenMetrics screenMetrics = ScreenMetrics.getInstance(context);
            DrawableLoader drawableLoader = DrawableLoader.getInstance(context);
            LinearLayout noneLayout = new LinearLayout(context);
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ViewUtils.dp(16.0F, screenMetrics.density);
            // In landscape the none row keeps only a right margin. In portrait it gets 16 dp on
            // both sides. Coupon rows follow the same rule.
            if (screenMetrics.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.rightMargin = ViewUtils.dp(16.0F, screenMetrics.density);
            } else {
                layoutParams.leftMargin = ViewUtils.dp(16.0F, screenMetrics.density);
                layoutParams.rightMargin = ViewUtils.dp(16.0F, screenMetrics.density);
            }
            noneLayout.setOrientation(LinearLayout.HORIZONTAL);
            noneLayout.setId(id.nox_coupon_none_layout);
            noneLayout.setLayoutParams(layoutParams);
            ImageView shortLeft = new ImageView(context);
            LinearLayout.LayoutParams shortLeftParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(12.0F, screenMetrics.density), ViewUtils.dp(44.0F, screenMetrics.density));
            shortLeft.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_short_left.png"));
            shortLeft.setLayoutParams(shortLeftParams);
            TextView noneText = new TextView(context);
            LinearLayout.LayoutParams noneTextParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp(44.0F, screenMetrics.density), 1.0f);
            noneText.setGravity(Gravity.CENTER);
            noneText.setBackgroundColor(0xffffffff);
            noneText.setTextColor(0xff666666);
            noneText.setTextSize(16.0f);
            noneText.setText("不使用折扣券");
            noneText.setLayoutParams(noneTextParams);
            ImageView shortRight = new ImageView(context);
            LinearLayout.LayoutParams shortRightParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(12.0F, screenMetrics.density), ViewUtils.dp(44.0F, screenMetrics.density));
            shortRight.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_short_right.png"));
            shortRight.setLayoutParams(shortRightParams);
            noneLayout.addView(shortLeft);
            noneLayout.addView(noneText);
            noneLayout.addView(shortRight);
            result = new NoneHolder(noneLayout);
        } else {
            Context context = parent.getContext();
            DrawableLoader drawableLoader = DrawableLoader.getInstance(context);
            ScreenMetrics screenMetrics = ScreenMetrics.getInstance(context);
            // A coupon row is a 112 dp horizontal strip. From left to right it holds a 12 dp edge
            // image, a 72 dp block with the amount and unit centred over a background image, a 24
            // dp divider image, a weighted content area with the text column and check icon, and a
            // 12 dp edge image.
            LinearLayout couponLayout = new LinearLayout(context);
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp(112.0F, screenMetrics.density));
            if (screenMetrics.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.setMargins(0, ViewUtils.dp(16.0F, screenMetrics.density),
                        ViewUtils.dp(16.0F, screenMetrics.density), 0);
            } else {
                layoutParams.setMargins(ViewUtils.dp(16.0F, screenMetrics.density),
                        ViewUtils.dp(16.0F, screenMetrics.density),
                        ViewUtils.dp(16.0F, screenMetrics.density), 0);
            }
            couponLayout.setOrientation(LinearLayout.HORIZONTAL);
            couponLayout.setId(id.nox_coupon_item_container);
            couponLayout.setLayoutParams(layoutParams);
            ImageView leftEdge = new ImageView(context);
            LinearLayout.LayoutParams leftEdgeParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(12.0F, screenMetrics.density), ViewGroup.LayoutParams.MATCH_PARENT);
            leftEdge.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_left.png"));
            leftEdge.setLayoutParams(leftEdgeParams);
            RelativeLayout centerContainer = new RelativeLayout(context);
            LinearLayout.LayoutParams centerContainerParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(72.0F, screenMetrics.density), ViewGroup.LayoutParams.MATCH_PARENT);
            centerContainer.setBackgroundColor(0xffffffff);
            centerContainer.setLayoutParams(centerContainerParams);
            ImageView innerEdge = new ImageView(context);
            RelativeLayout.LayoutParams innerEdgeParams =
                    new RelativeLayout.LayoutParams(ViewUtils.dp(72.0F, screenMetrics.density),
                            ViewUtils.dp(72.0F, screenMetrics.density));
            innerEdgeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // In the disabled state the centre block uses a different background image. Every text
            // colour below also switches on the same test.
            if (state == CouponState.DISABLED) {
                innerEdge.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_in_disable.png"));
            } else {
                innerEdge.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_in.png"));
            }
            innerEdge.setLayoutParams(innerEdgeParams);
            LinearLayout orientLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams orientParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            orientParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            orientLayout.setOrientation(LinearLayout.HORIZONTAL);
            orientLayout.setLayoutParams(orientParams);
            TextView amountView = new TextView(context);
            LinearLayout.LayoutParams amountViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            amountView.setTextSize(40.0f);
            if (state == CouponState.DISABLED) {
                amountView.setTextColor(0xffcccccc);
            } else {
                amountView.setTextColor(0xfff5b041);
            }
            amountView.setId(id.nox_coupon_item_amount);
            amountView.setLayoutParams(amountViewParams);
            TextView unitView = new TextView(context);
            LinearLayout.LayoutParams unitViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            unitView.setTextSize(16.0f);
            if (state == CouponState.DISABLED) {
                unitView.setTextColor(0xffcccccc);
            } else {
                unitView.setTextColor(0xfff5b041);
            }
            unitView.setId(id.nox_coupon_item_unit);
            unitView.setLayoutParams(unitViewParams);
            orientLayout.addView(amountView);
            orientLayout.addView(unitView);
            centerContainer.addView(innerEdge);
            centerContainer.addView(orientLayout);
            ImageView centerEdge = new ImageView(context);
            LinearLayout.LayoutParams centerEdgeParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(24.0F, screenMetrics.density), ViewGroup.LayoutParams.MATCH_PARENT);
            centerEdge.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_center.png"));
            centerEdge.setLayoutParams(centerEdgeParams);
            LinearLayout contentLayout = new LinearLayout(context);
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setBackgroundColor(0xffffffff);
            contentLayout.setLayoutParams(contentLayoutParams);
            LinearLayout couponInfoLayout = new LinearLayout(context);
            LinearLayout.LayoutParams couponInfoParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            couponInfoLayout.setPadding(0, ViewUtils.dp(12.0F, screenMetrics.density), 0,
                    ViewUtils.dp(12.0F, screenMetrics.density));
            couponInfoLayout.setOrientation(LinearLayout.VERTICAL);
            couponInfoLayout.setLayoutParams(couponInfoParams);
            TextView couponInfoName = new TextView(context);
            LinearLayout.LayoutParams couponInfoNameParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applyPrimaryText(couponInfoName);
            if (state == CouponState.DISABLED) {
                couponInfoName.setTextColor(0xffcccccc);
            } else {
                couponInfoName.setTextColor(0xff666666);
            }
            couponInfoName.setTextSize(14.0f);
            // The name stays on one line and is cut with an ellipsis at the end when it is too
            // long.
            couponInfoName.setSingleLine(true);
            couponInfoName.setMaxEms(8);
            couponInfoName.setEllipsize(TextUtils.TruncateAt.END);
            couponInfoName.setId(id.nox_coupon_item_name);
            couponInfoName.setLayoutParams(couponInfoNameParams);
            TextView couponInfoEffective = new TextView(context);
            LinearLayout.LayoutParams couponInfoEffectiveParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applySecondaryText(couponInfoEffective);
            if (state == CouponState.DISABLED) {
                couponInfoEffective.setTextColor(0xffcccccc);
            } else {
                couponInfoEffective.setTextColor(0xff999999);
            }
            couponInfoEffective.setTextSize(12.0f);
            couponInfoEffective.setSingleLine(true);
            couponInfoEffective.setEllipsize(TextUtils.TruncateAt.END);
            couponInfoEffective.setId(id.nox_coupon_item_time);
            couponInfoEffective.setLayoutParams(couponInfoEffectiveParams);
            TextView couponInfoDesc = new TextView(context);
            LinearLayout.LayoutParams couponInfoDescParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            couponInfoDescParams.topMargin = ViewUtils.dp(4.0F, screenMetrics.density);
            ViewUtils.applySecondaryText(couponInfoDesc);
            if (state == CouponState.DISABLED) {
                couponInfoDesc.setTextColor(0xffcccccc);
            } else {
                couponInfoDesc.setTextColor(0xff999999);
            }
            couponInfoDesc.setTextSize(12.0f);
            // The description may wrap onto a second line before it is cut with an ellipsis.
            couponInfoDesc.setMaxLines(2);
            couponInfoDesc.setMaxEms(12);
            couponInfoDesc.setEllipsize(TextUtils.TruncateAt.END);
            couponInfoDesc.setId(id.nox_coupon_item_desc);
            couponInfoDesc.setLayoutParams(couponInfoDescParams);
            couponInfoLayout.addView(couponInfoName);
            couponInfoLayout.addView(couponInfoEffective);
            couponInfoLayout.addView(couponInfoDesc);
            ImageView checkedView = new ImageView(context);
            LinearLayout.LayoutParams checkedViewParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(20.0F, screenMetrics.density), ViewUtils.dp(20.0F, screenMetrics.density));
            checkedViewParams.leftMargin = ViewUtils.dp(4.0F, screenMetrics.density);
            checkedViewParams.gravity = Gravity.CENTER_VERTICAL;
            checkedView.setImageDrawable(drawableLoader.loadDrawable("icon_checked_round.png"));
            checkedView.setId(id.nox_coupon_select_checked);
            // The check icon starts hidden, and onBindViewHolder shows it only for the selected
            // index.
            checkedView.setVisibility(View.INVISIBLE);
            checkedView.setLayoutParams(checkedViewParams);
            contentLayout.addView(couponInfoLayout);
            contentLayout.addView(checkedView);
            ImageView rightEdge = new ImageView(context);
            LinearLayout.LayoutParams rightEdgeParams = new LinearLayout.LayoutParams(
                    ViewUtils.dp(12.0F, screenMetrics.density), ViewGroup.LayoutParams.MATCH_PARENT);
            rightEdge.setImageDrawable(drawableLoader.loadDrawable("bg_coupon_right.png"));
            rightEdge.setLayoutParams(rightEdgeParams);
            // The order of these addView calls sets the left-to-right order of the strip.
            couponLayout.addView(leftEdge);
            couponLayout.addView(centerContainer);
            couponLayout.addView(centerEdge);
            couponLayout.addView(contentLayout);
            couponLayout.addView(rightEdge);
            result = new CouponHolder(couponLayout);
        }
        return result;
    }

}

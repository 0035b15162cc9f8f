/*
 * Drives a RecyclerView of exclusive-log entries followed by one footer row, which shows either a
 * loading spinner or an end-of-list message. getItemCount reports the log count plus one.
 * getItemViewType splits positions into type 1 for logs and type 2 for the footer, and both
 * onCreateViewHolder and onBindViewHolder branch on that split. Rows are built in code and tagged
 * with fixed numeric ids, which the view holders look up again with findViewById, so the ids set
 * and the ids read must stay in step. The list and the loadFinished flag are set from outside and
 * show up only when rows are rebound.
 */
package com.telvovex.sdk.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.coupon2.ExclusiveLogListView;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ExclusiveLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ExclusiveLogAdapter.class.getName();

    /**
     * Must be set through setLogs before the RecyclerView queries the adapter, because
     * getItemCount and getLogCount dereference it.
     */
    private List<KSAppUserExclusiveLogEntity> logs;
    /**
     * Selects the footer branch at bind time: false shows the spinner, true shows the end message.
     */
    private boolean loadFinished;
    /**
     * 一页的条数
     */
    public static int pageSize = 20;

    public final int getLogCount() {
        return this.logs.size();
    }

    /**
     * Replaces the list reference without calling any notify method, so the RecyclerView shows the
     * new list only after it is told to rebind.
     */
    public final void setLogs(List<KSAppUserExclusiveLogEntity> logs) {
        this.logs = logs;
    }

    public final void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    public final boolean isLoadFinished() {
        return this.loadFinished;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, which exists even when the list is empty. With 0 logs the
        // count is 1 and position 0 is the footer. With 20 logs, positions 0..19 are logs and
        // position 20 is the footer.
        return this.logs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the log count are log rows; the single trailing position is the footer.
        if (position < getLogCount()) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getLogCount()) {
            LogUtils.debug(TAG, "log item show!");
            // The last log row hides its divider so that no line sits directly above the footer.
            // Other rows must set it visible again on every bind, because a recycled holder may
            // have come from the last row.
            if (position == getLogCount() - 1) {
                ((LogViewHolder) holder).getDivider().setVisibility(View.GONE);
            } else {
                ((LogViewHolder) holder).getDivider().setVisibility(View.VISIBLE);
            }

            // The time is formatted with the device default locale, and a new formatter is built
            // on each bind.
            KSAppUserExclusiveLogEntity entity = this.logs.get(position);
            ((LogViewHolder) holder).getTitle().setText(entity.getDealTypeName());
            ((LogViewHolder) holder).getTime().setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(entity.getCreateTime().getTime())
            );
            // Type 2 amounts are red and every other type is green; the amount text itself comes
            // from ExclusiveLogListView.formatCoinChange.
            if (entity.getDealType() == 2) {
                ((LogViewHolder) holder).getAmount().setTextColor(0xFFDE4A42);//红色
            } else {
                ((LogViewHolder) holder).getAmount().setTextColor(0xFF41BA47);//绿色
            }
            ((LogViewHolder) holder).getAmount().setText(ExclusiveLogListView.formatCoinChange(entity));
        } else {
            LogUtils.debug(TAG, "footer item show!");
            // The footer state depends only on the loadFinished flag at bind time. Changing the
            // flag has no visible effect until the footer position is rebound.
            if (!loadFinished) {
                ((FooterViewHolder) holder).showLoading();
            } else {
                ((FooterViewHolder) holder).showEnd();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType: 1 builds a log row, and any other value builds the
        // footer.
        if (viewType == 1) {//log item
            Context context = parent.getContext();
            DrawableLoader loader = DrawableLoader.getInstance(context);
            final ScreenMetrics scale = ScreenMetrics.getInstance(context);

            LinearLayout itemLayout = new LinearLayout(context);
            LinearLayout.LayoutParams itemParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayout.setPadding(ViewUtils.dp2px(16, scale.density), 0,
                    ViewUtils.dp2px(16, scale.density), 0);
            itemLayout.setBackgroundColor(Color.WHITE);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setLayoutParams(itemParams);

            LinearLayout inner = new LinearLayout(context);
            // The fixed 64dp height with vertical centering keeps rows the same height while the
            // title wraps to at most two lines.
            LinearLayout.LayoutParams innerParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewUtils.dp2px(64, scale.density));
            inner.setOrientation(LinearLayout.HORIZONTAL);
            inner.setGravity(Gravity.CENTER_VERTICAL);
            inner.setLayoutParams(innerParams);

            // Weight 1 lets the title/time column fill the width left of the wrap-content amount,
            // so the amount stays at the right edge.
            LinearLayout left = new LinearLayout(context);
            LinearLayout.LayoutParams leftParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            left.setOrientation(LinearLayout.VERTICAL);
            left.setLayoutParams(leftParams);

            TextView title = new TextView(context);
            LinearLayout.LayoutParams titleParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applyTitleTextStyle(title);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            // Ids 1114177, 1114178, 1114179 and 1114182 are read back in the LogViewHolder
            // constructor; changing one here requires the same change there.
            title.setId(1114177);
            title.setLayoutParams(titleParams);

            TextView time = new TextView(context);
            LinearLayout.LayoutParams timeParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applySecondaryTextStyle(time);
            time.setTextSize(12);
            time.setId(1114178);
            time.setLayoutParams(timeParams);

            left.addView(title);
            left.addView(time);

            TextView amount = new TextView(context);
            LinearLayout.LayoutParams amountParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            amountParams.leftMargin = ViewUtils.dp2px(8, scale.density);
            amount.setTextSize(16);
            amount.setId(1114179);
            amount.setLayoutParams(amountParams);

            inner.addView(left);
            inner.addView(amount);

            // The cast requires the parent's context to be an Activity; any other context type
            // throws ClassCastException when a log row is created.
            ViewFactory factory = new ViewFactory((Activity) context, scale, loader);
            View horizontalDivider = factory.createHorizontalDivider(0xFFE5E7EB, 1);
            horizontalDivider.setId(1114182);

            itemLayout.addView(inner);
            itemLayout.addView(horizontalDivider);

            holder = new LogViewHolder(itemLayout);
        } else {
            Context context = parent.getContext();
            DrawableLoader loader = DrawableLoader.getInstance(context);
            final ScreenMetrics scale = ScreenMetrics.getInstance(context);

            LinearLayout footer = new LinearLayout(context);
            LinearLayout.LayoutParams footerParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // The vertical margins separate the footer from the last log row and from the bottom
            // of the list.
            footerParams.topMargin = ViewUtils.dp2px(12, scale.density);
            footerParams.bottomMargin = ViewUtils.dp2px(12, scale.density);
            footer.setOrientation(LinearLayout.VERTICAL);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(footerParams);

            LinearLayout loading = new LinearLayout(context);
            LinearLayout.LayoutParams loadingParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loading.setOrientation(LinearLayout.HORIZONTAL);
            loading.setGravity(Gravity.CENTER);
            loading.setLayoutParams(loadingParams);
            // Ids 1114180, 1114181 and 1114183 are looked up by FooterViewHolder; they must match
            // its findViewById calls.
            loading.setId(1114180);

            ImageView spinnerImage = new ImageView(context);
            LinearLayout.LayoutParams spinnerImageParams =
                    new LinearLayout.LayoutParams(ViewUtils.dp2px(24, scale.density), ViewUtils.dp2px(24, scale.density));
            spinnerImageParams.rightMargin = ViewUtils.dp2px(8, scale.density);
            spinnerImage.setImageDrawable(loader.loadDrawable("loading.png"));
            spinnerImage.setLayoutParams(spinnerImageParams);
            spinnerImage.setId(1114183);
            ViewUtils.prepareLoadingImage(spinnerImage);

            TextView text = new TextView(context);
            LinearLayout.LayoutParams textParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applySecondaryTextStyle(text);
            text.setText("加载更多");
            text.setLayoutParams(textParams);

            loading.addView(spinnerImage);
            loading.addView(text);

            // Both the loading and end panels are added to the footer, and FooterViewHolder
            // toggles their visibility so that exactly one shows after binding.
            LinearLayout end = new LinearLayout(context);
            LinearLayout.LayoutParams endParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            end.setOrientation(LinearLayout.HORIZONTAL);
            end.setGravity(Gravity.CENTER);
            end.setId(1114181);
            end.setLayoutParams(endParams);

            TextView endText = new TextView(context);
            LinearLayout.LayoutParams endTextParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtils.applyTitleTextStyle(endText);
            endText.setText("已全部加载完毕");
            endText.setTextSize(14);
            endText.setLayoutParams(endTextParams);

            end.addView(endText);

            footer.addView(loading);
            footer.addView(end);

            holder = new FooterViewHolder(footer);
        }
        return holder;

    }

    /**
     * Holds the two footer panels and the spinner found by id; each footer bind calls exactly one
     * of showLoading or showEnd.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout loadingView;
        private LinearLayout endView;
        private ImageView spinner;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadingView = (LinearLayout) itemView.findViewById(1114180);
            endView = (LinearLayout) itemView.findViewById(1114181);
            spinner = (ImageView) itemView.findViewById(1114183);
        }

        public final void showLoading() {
            endView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // Clearing first drops any rotation left from an earlier bind before the new animation
            // starts, so rebinding the footer restarts the spin rather than stacking animations.
            spinner.clearAnimation();
            spinner.startAnimation(ViewUtils.createRotateAnimation());
        }

        public final void showEnd() {
            loadingView.setVisibility(View.GONE);
            endView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's child views, found by their fixed ids, so that onBindViewHolder can set
     * text, colors and divider visibility without searching the view tree on each bind.
     */
    public final class LogViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView amount;
        private View divider;

        public LogViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(1114177);
            time = (TextView) itemView.findViewById(1114178);
            amount = (TextView) itemView.findViewById(1114179);
            divider = itemView.findViewById(1114182);
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final TextView getTime() {
            return this.time;
        }

        public final TextView getAmount() {
            return this.amount;
        }

        public final View getDivider() {
            return this.divider;
        }
    }
}

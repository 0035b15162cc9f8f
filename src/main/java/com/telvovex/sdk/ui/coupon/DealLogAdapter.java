/*
 * Builds one list row per deal log entry, creating the whole view tree in code on every getView
 * call. Each row is a grey outer strip holding a white bordered card. The card has a top line,
 * with the signed coin amount on the left and the creation time on the right, and a title line
 * below it. DealLogTexts turns one entity into those three strings, choosing the wording by deal
 * type. Type 2 is drawn as a debit, with a minus sign and an orange amount; every other type is
 * drawn as a credit in green. All padding and border sizes are converted from dp with the shared
 * ScreenMetrics density.
 */
package com.telvovex.sdk.ui.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.presenter.DealLogPresenter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSDealLogEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DealLogAdapter extends BaseAdapter {
    private static final String TAG = DealLogAdapter.class.getName();
    /**
     * Backing list read by every adapter method; positions index straight into it, so a position
     * outside 0..size-1 throws from List.get.
     */
    private List<KSDealLogEntity> logs;
    private Context context;
    /**
     * Supplies the density passed to every dp2px call in getView.
     */
    private final ScreenMetrics scale;

    public DealLogAdapter(Context context, List<KSDealLogEntity> logs) {
        this.context = context;
        this.logs = logs;
        scale = ScreenMetrics.getInstance(context);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KSDealLogEntity entity = logs.get(position);
        DealLogTexts texts = new DealLogTexts(entity);


        LinearLayout viewAll = new LinearLayout(context);
        AbsListView.LayoutParams allParams = new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outer padding spaces the cards: the first row gets a 16dp top, the last row a 4dp
        // bottom, and middle rows only side padding. With one entry, position 0 takes the
        // first-row branch and gets no bottom padding. With two entries, position 1 equals size-1
        // and falls through to the last-row branch.
        if (position > 0 && position < logs.size() - 1) {
            viewAll.setPadding(ViewUtils.dp2px(16, scale.density), 0,
                    ViewUtils.dp2px(16, scale.density), 0);
        } else if (position == 0) {
            viewAll.setPadding(ViewUtils.dp2px(16, scale.density),
                    ViewUtils.dp2px(16, scale.density), ViewUtils.dp2px(16, scale.density), 0);
        } else {
            viewAll.setPadding(ViewUtils.dp2px(16, scale.density), 0,
                    ViewUtils.dp2px(16, scale.density), ViewUtils.dp2px(4, scale.density));
        }
        viewAll.setOrientation(LinearLayout.VERTICAL);
        viewAll.setLayoutParams(allParams);


        LinearLayout viewLog = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        viewLog.setOrientation(LinearLayout.VERTICAL);

        viewLog.setPadding(ViewUtils.dp2px(12, scale.density),
                ViewUtils.dp2px(12, scale.density),
                ViewUtils.dp2px(12, scale.density),
                ViewUtils.dp2px(12, scale.density));
        viewLog.setBackgroundDrawable(ViewUtils.createStrokeDrawable(ViewUtils.dp2px(1, scale.density),
                0xFFE5E7EB,//浅灰色
                Color.WHITE,
                ViewUtils.dp2px(2, scale.density))
        );
        viewLog.setLayoutParams(params);


        LinearLayout viewTop = new LinearLayout(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewTop.setOrientation(LinearLayout.HORIZONTAL);
        viewTop.setLayoutParams(topParams);

        TextView tvAmount = new TextView(context);
        // Weight 1 gives the amount all the width left after the wrap-content time text, which
        // pushes the time to the right edge.
        LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        amountParams.rightMargin = ViewUtils.dp2px(4, scale.density);


        tvAmount.setGravity(Gravity.CENTER_VERTICAL);
        // The same type-2 test drives the minus sign in buildAmount, so the color and the sign
        // always agree.
        if (entity.getDealType() == 2) {
            tvAmount.setTextColor(0xFFF5B041);//橙色
        } else {
            tvAmount.setTextColor(0xFF41BA47);//绿色
        }
        tvAmount.setTextSize(16);

        tvAmount.setText(texts.buildAmount());
        tvAmount.setLayoutParams(amountParams);

        TextView tvTime = new TextView(context);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvTime.setTextColor(0xff999999);//深灰色
        tvTime.setTextSize(12);
        tvTime.setGravity(Gravity.CENTER_VERTICAL);
        tvTime.setText(texts.buildTime());
        tvTime.setLayoutParams(timeParams);

        viewTop.addView(tvAmount);
        viewTop.addView(tvTime);

        TextView tvTitle = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ViewUtils.applyBodyTextStyle(tvTitle);
        tvTitle.setTextSize(14);
        tvTitle.setText(texts.buildTitle());
        tvTitle.setLayoutParams(titleParams);

        viewLog.addView(viewTop);
        viewLog.addView(tvTitle);

        viewAll.addView(viewLog);
        // This color shows through the outer padding around the white card, forming the gaps
        // between rows.
        viewAll.setBackgroundColor(0xFFF1F2F4);//灰色背景
        return viewAll;
    }

    /**
     * Per-entity text builder, created fresh for each getView call and holding only that entity.
     */
    public final class DealLogTexts{
        private KSDealLogEntity entity ;
        public DealLogTexts(KSDealLogEntity entity) {
            this.entity = entity;
        }

        /**
         * Types 1 and 2 join a name taken from the entity to a fixed suffix, and type 9 returns a
         * fixed text. Any other type is delegated to DealLogPresenter.parseDealLogText.
         */
        public final String buildTitle() {
            if (entity.getDealType()== 1 ) {
                return entity.getRechargeTypeName() + "充值";
            } else if (entity.getDealType() == 2) {
                return entity.getAppName() + "消费";
            } else if (entity.getDealType() == 9) {
                return "客服补单";
            } else {
               return  DealLogPresenter.parseDealLogText(entity);
            }
        }

        public final String buildTime(){
            // A new formatter is built on every call, and Locale.CHINA fixes the formatting locale
            // whatever the device setting is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return sdf.format(entity.getCreateTime().getTime());
        }

        /**
         * Example: a type 2 entry gets a leading minus, while types 1, 9 or any other get a plus.
         * The coin value formatted by ViewUtils.formatCoin and the unit suffix follow the sign.
         */
        public final String buildAmount() {
            if (entity.getDealType() == 2) {
                return "-" + ViewUtils.formatCoin(entity.getChangeCoin()) + "夜神币";
            } else {
                return "+" + ViewUtils.formatCoin(entity.getChangeCoin()) + "夜神币";
            }
        }

    }
}

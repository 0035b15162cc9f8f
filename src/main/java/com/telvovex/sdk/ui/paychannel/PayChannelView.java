/*
 * Builds a list of tappable payment-channel items from a fixed set of four channels, ordered by
 * values taken from a PayChannelConfig. setPayConfig is the entry point: it stores the config,
 * creates the PayChannel entries (whose constructor reads that config), sorts them, then builds a
 * two-column grid in landscape or a single column otherwise. Every built item is recorded in
 * itemViews and tagged with its channel ID. setOnChannelClickListener later walks that list to
 * attach one shared listener to all items.
 */
package com.telvovex.sdk.ui.paychannel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 支付渠道选择项列表视图
 */
public final class PayChannelView extends LinearLayout {

    /**
     * Kept because both layout builders create their child views with it.
     */
    private Context context;
    // 屏幕信息
    private ScreenMetrics screenInfo;
    // 图片加载器
    private DrawableLoader imageLoader;
    // 支付渠道配置
    private PayChannelConfig payConfig;
    // 支付渠道
    private ArrayList<PayChannel> channels;
    // 支付渠道选择项
    private ArrayList<LinearLayout> itemViews;
    // 点击事件
    private OnClickListener clickListener;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public PayChannelView(Context context) {
        super(context);
        // The density and orientation in this object drive every dp size and the choice between
        // the grid and the column layout.
        screenInfo = ScreenMetrics.getInstance(context);
        imageLoader = DrawableLoader.getInstance(context);
        this.context = context;
    }

    /**
     * 垂直布局
     */
    private void buildVerticalList() {
        // 设置为垂直布局
        setOrientation(LinearLayout.VERTICAL);
        // 16dp on the left and right and nothing on top or bottom; each item fills the width
        // between.
        setPadding(ViewUtils.dp(16, screenInfo.density), 0,
                ViewUtils.dp(16, screenInfo.density), 0);

        // 添加选择项
        for (int i = 0; i < channels.size(); i++) {
            PayChannel ch = channels.get(i);

            LinearLayout container;
            ImageView iconView;
            TextView textView;

            container = new LinearLayout(context);
            // Each item is a horizontal row 44dp high with a 12dp gap below it, holding a 28dp
            // icon, 12dp of spacing, then the white 16sp title.
            LayoutParams containerParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, ViewUtils.dp(44,
                            screenInfo.density));
            containerParams.bottomMargin = ViewUtils.dp(12, screenInfo.density);
            container.setPadding(ViewUtils.dp(12, screenInfo.density), 0,
                    ViewUtils.dp(12, screenInfo.density), 0);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setClickable(true);
            // The channel ID tag lets one shared click listener tell which channel was tapped by
            // reading getTag.
            container.setTag(channels.get(i).getChannelId());
            // The pressed and normal states each get a rounded rectangle filled and outlined with
            // the channel's own colour for that state.
            container.setBackgroundDrawable(ViewUtils.stateDrawable(
                            ViewUtils.roundRect(
                                    ViewUtils.dp(1, screenInfo.density),
                                    channels.get(i).getPressedColor(), channels
                                    .get(i).getPressedColor(), ViewUtils
                                    .dp(2, screenInfo.density)),
                            ViewUtils.roundRect(1, channels.get(i)
                                    .getNormalColor(), channels.get(i)
                                    .getNormalColor(), ViewUtils.dp(2,
                                    screenInfo.density))));
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setLayoutParams(containerParams);

            iconView = new ImageView(context);
            LayoutParams iconParams = new LayoutParams(ViewUtils.dp(28,
                    screenInfo.density), ViewUtils.dp(28, screenInfo.density));
            iconParams.rightMargin = ViewUtils.dp(12, screenInfo.density);
            iconView.setImageDrawable(imageLoader.loadDrawable(channels.get(i)
                    .getIconName()));
            iconView.setLayoutParams(iconParams);

            textView = new TextView(context);
            LayoutParams textParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setText(channels.get(i).getTitle());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setLayoutParams(textParams);

            container.addView(iconView);
            container.addView(textView);

            // Recorded so setOnChannelClickListener can reach the item later; the item itself goes
            // straight into this view.
            itemViews.add(container);
            addView(container);
        }
    }

    /**
     * 网格布局
     */
    private void buildGridList() {
        // 设置为垂直布局
        setOrientation(LinearLayout.VERTICAL);
        // Only left padding here: each cell carries a 16dp right margin, so both outer edges sit
        // 16dp from the sides and cells are 16dp apart.
        setPadding(ViewUtils.dp(16, screenInfo.density), 0, 0, 0);

        // 添加选择项
        LinearLayout rowContainer = null;
        for (int i = 0; i < channels.size(); i++) {

            PayChannel ch = channels.get(i);

            LinearLayout container;
            ImageView iconView;
            TextView textView;

            // Even indexes open a new row, so items pair up two per row. With four channels,
            // indexes 0 and 1 share row one and 2 and 3 share row two; with three, index 2 sits
            // alone. Index 0 always opens a row, so rowContainer is set before its first use.
            if (i % 2 == 0) {
                rowContainer = new LinearLayout(context);
                LayoutParams rowParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, ViewUtils.dp(44,
                                screenInfo.density));
                rowParams.bottomMargin = ViewUtils
                        .dp(12, screenInfo.density);
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                rowContainer.setLayoutParams(rowParams);
                addView(rowContainer);
            }

            container = new LinearLayout(context);
            // Zero width with weight 1 splits the row equally among its cells; a lone cell in the
            // last row takes the whole width.
            LayoutParams containerParams = new LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1);
            containerParams.rightMargin = ViewUtils
                    .dp(16, screenInfo.density);
            container.setPadding(ViewUtils.dp(12, screenInfo.density), 0,
                    ViewUtils.dp(12, screenInfo.density), 0);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setClickable(true);
            container.setTag(channels.get(i).getChannelId());
            container.setBackgroundDrawable(ViewUtils.stateDrawable(
                            ViewUtils.roundRect(
                                    ViewUtils.dp(1, screenInfo.density),
                                    channels.get(i).getPressedColor(), channels
                                    .get(i).getPressedColor(), ViewUtils
                                    .dp(2, screenInfo.density)),
                            ViewUtils.roundRect(1, channels.get(i)
                                    .getNormalColor(), channels.get(i)
                                    .getNormalColor(), ViewUtils.dp(2,
                                    screenInfo.density))));
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setLayoutParams(containerParams);

            iconView = new ImageView(context);
            LayoutParams iconParams = new LayoutParams(ViewUtils.dp(28,
                    screenInfo.density), ViewUtils.dp(28, screenInfo.density));
            iconParams.rightMargin = ViewUtils.dp(12, screenInfo.density);
            iconView.setImageDrawable(imageLoader.loadDrawable(channels.get(i)
                    .getIconName()));
            iconView.setLayoutParams(iconParams);

            textView = new TextView(context);
            LayoutParams textParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setText(channels.get(i).getTitle());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setLayoutParams(textParams);

            container.addView(iconView);
            container.addView(textView);

            // Cells go into the current row rather than into this view, but itemViews still lists
            // every cell in sorted order.
            itemViews.add(container);
            rowContainer.addView(container);
        }
    }

    /**
     * 设置支付渠道点击事件
     *
     * @param clickListener 点击事件
     */
    public final void setOnChannelClickListener(OnClickListener clickListener) {
        // The listener is kept in a field but only given to the items in itemViews at this moment.
        // This call must therefore follow setPayConfig, which creates that list, and items built
        // by a later setPayConfig call are new views.
        this.clickListener = clickListener;
        for (LinearLayout childView : itemViews) {
            childView.setOnClickListener(this.clickListener);
        }
    }

    /**
     * 设置支付渠道配置并构建界面布局
     *
     * @param payConfig 支付渠道配置
     */
    public final void setPayConfig(PayChannelConfig payConfig) {
        // Assigned first because the PayChannel constructor reads this field's order and pay maps.
        this.payConfig = payConfig;

        // 清空视图
        removeAllViews();

        // A fresh list on each call, so calling again rebuilds the channels instead of appending
        // to them.
        channels = new ArrayList<PayChannel>();
        PayChannel alipay = new PayChannel("icon_alipay.png", 21, "支付宝支付",
                -16733458, -16673816);
        PayChannel unionpay = new PayChannel("icon_unionpay.png", 22, "银联在线支付",
                -12744244, -13930307);
        PayChannel aliQr = new PayChannel("icon_aliqr.png", 25, "支付宝扫码支付",
                -16733458, -16673816);
        PayChannel weixinQr = new PayChannel("icon_weixinqr.png", 26, "微信扫码支付",
                -12274359, -13590476);
        // Insertion order matters: Collections.sort is stable, so channels with equal order values
        // keep this sequence.
        channels.add(alipay);
        channels.add(unionpay);
        channels.add(aliQr);
        channels.add(weixinQr);

        // 进行排序
        Collections.sort(channels);

        itemViews = new ArrayList<LinearLayout>();
        // The layout is chosen from the orientation held by screenInfo at the moment this runs.
        if (screenInfo.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buildGridList();
        } else {
            buildVerticalList();
        }
    }

    /**
     * 支付渠道选择项
     */
    public final class PayChannel implements Comparable {
        // 图标
        private String iconName;
        // 支付渠道ID
        private int channelId;
        // 名称
        private String title;
        // 排序
        private int order;
        // 支付配置中对应的值
        private int badge;
        // 渠道的颜色配置
        private int normalColor;
        private int pressedColor;

        /**
         * 构造
         *
         * @param iconName     图标名称
         * @param channelId    支付渠道ID
         * @param title        渠道名称
         * @param normalColor  一般颜色
         * @param pressedColor 按下颜色
         */
        public PayChannel(String iconName, int channelId, String title,
                          int normalColor, int pressedColor) {
            this.iconName = iconName;
            this.channelId = channelId;
            this.title = title;
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
            // PayChannel is a non-static inner class, so this reads the enclosing view's
            // payConfig, which must be set before construction. The channel ID is turned into a
            // string key, and 0 is passed to optInt as the fallback.
            this.order = payConfig.getOrderMap().optInt("" + channelId, 0);
            // The badge is looked up the same way, by string channel ID with fallback 0, in the
            // pay map.
            this.badge = payConfig.getPayMap().optInt("" + channelId, 0);
        }

        /**
         * 图标名称
         *
         * @return 图标名称
         */
        public final String getIconName() {
            return iconName;
        }

        /**
         * 获取支付渠道ID
         *
         * @return 支付渠道ID
         */
        public final int getChannelId() {
            return channelId;
        }

        /**
         * 获取实例名称(显示的文本)
         *
         * @return 实例名称
         */
        public final String getTitle() {
            return title;
        }

        @Override
        public final int compareTo(Object another) {
            // Sorts ascending by order value. Example: with orders alipay 2, unionpay 1, aliQr 0
            // and weixinQr 0, the result is aliQr, weixinQr, unionpay, alipay, and the two zeros
            // keep their insertion order. The cast means only PayChannel instances can be
            // compared.
            return order - ((PayChannel) another).order;
        }

        /**
         * 渠道的一般颜色配置
         *
         * @return 一般颜色
         */
        public final int getNormalColor() {
            return normalColor;
        }

        /**
         * 渠道的按下颜色配置
         *
         * @return 按下颜色
         */
        public final int getPressedColor() {
            return pressedColor;
        }
    }
}

/*
 * Lists exclusive-coin log entries vertically, with a footer icon that spins and paging as the
 * list is scrolled. ExclusiveLogScrollListener reads layoutManager, adapter and loadMoreListener
 * from this class, and writes atEnd and footerIcon. It reuses CouponListView's LoadMoreListener
 * interface but has no stretchable footer. A static helper formats a log's coin change with its
 * sign.
 */
package com.telvovex.sdk.ui.coupon2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.telvovex.sdk.ui.coupon.ExclusiveLogAdapter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;

/**
 * 专属币明细的ListView
 */
public final class ExclusiveLogListView extends RecyclerView {
	private RecyclerView.OnScrollListener scrollListener;

	LinearLayoutManager layoutManager;
	ExclusiveLogAdapter adapter;
	ImageView footerIcon;
	boolean atEnd;
	CouponListView.LoadMoreListener loadMoreListener;


/**
 * 构造方法
 *
 * @param context 上下文环境
 */
public ExclusiveLogListView(Context context) {
	super(context);

	if (this.scrollListener == null) {
		this.scrollListener = new ExclusiveLogScrollListener(this);
	}
	addOnScrollListener(this.scrollListener);
}

/**
 * 构建专属币变动数字
 * @param log 专属币明细记录
 */
public static String formatCoinChange(KSAppUserExclusiveLogEntity log) {
	String prefix;
	// Deal type 2 is shown with a minus sign, and every other type with a plus sign. The formatted
	// amount and the 专属币 label follow the sign.
	if (log.getDealType().intValue() == 2) {
		prefix = "-";
	} else {
		prefix = "+";
	}
	return prefix + ViewUtils.formatCoin(log.getChangeExCoin()) + "专属币";
}

/**
 * 触发页脚加载动画
 */
public final void startFooterAnimation() {
	// No effect until the scroll listener has found the footer icon. An animation that is already
	// running is not replaced.
	if (this.footerIcon != null) {
		Animation animation = this.footerIcon.getAnimation();
		if (animation == null) {
			animation = ViewUtils.createFooterAnimation();
			this.footerIcon.startAnimation(animation);
		}
	}
}

/**
 * 设置线性布局管理器
 */
public final void setLinearLayoutManager(LinearLayoutManager manager) {
	this.layoutManager = manager;
	// Stored because the scroll listener compares findLastVisibleItemPosition with the adapter's
	// log count.
	super.setLayoutManager(this.layoutManager);
}

/**
 * 设置专属币明细数据适配器
 */
public final void setExclusiveLogAdapter(ExclusiveLogAdapter adapter) {
	this.adapter = adapter;
	super.setAdapter(this.adapter);
}

/**
 * 设置加载更多数据时用到的监听器
 */
public final void setLoadMoreListener(CouponListView.LoadMoreListener listener) {
	this.loadMoreListener = listener;
}

}

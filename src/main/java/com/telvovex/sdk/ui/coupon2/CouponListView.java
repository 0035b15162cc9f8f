/*
 * Shows discount coupons in a grid whose bottom footer can be stretched. When the last item is in
 * view, dragging upward enlarges the footer's bottom margin, and releasing scrolls back by the
 * extra amount. State is shared with CouponScrollListener through package-private fields. That
 * listener sets atEnd, caches the footer, its params, its resting margin and its icon, and on idle
 * restores the margin and asks for the next page. The grid manager, the adapter and the load-more
 * listener must be set before the user scrolls. The static helpers turn a coupon entity into
 * display strings.
 */
package com.telvovex.sdk.ui.coupon2;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.ui.coupon.CouponAdapter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 折扣券列表
 */
public class CouponListView extends RecyclerView implements View.OnTouchListener {
	private RecyclerView.OnScrollListener scrollListener;

	GridLayoutManager layoutManager;
	CouponAdapter adapter;
	LinearLayout footer;
	ImageView footerIcon;
	GridLayoutManager.LayoutParams footerParams;
	int footerBottomMargin;
	/**
	 * CouponScrollListener sets this when the last visible item is the adapter's bottom position.
	 * The drag handling in onTouch runs only while it is true.
	 */
	boolean atEnd;
	/**
	 * Set when a release scrolls the list back. CouponScrollListener resets the margin once
	 * scrolling goes idle and then clears this flag.
	 */
	boolean releasing;
	/**
	 * While true, both onTouch and the scroll callbacks skip all their work.
	 */
	boolean locked;
	/**
	 * Raw screen Y of the previous touch event, used to work out the distance of each move.
	 */
	private float lastTouchY;
	LoadMoreListener loadMoreListener;

	static {
		CouponListView.class.getName();
	}


/**
 * 构造方法
 * @param context 上下文环境
 */
public CouponListView(Context context) {
	super(context);
	if (this.scrollListener == null) {
		this.scrollListener = new CouponScrollListener(this);
	}
	addOnScrollListener(scrollListener);
	setOnTouchListener(this);
}

/**
 * 滚动到列表底部时回调的接口，用于实现翻页
 */
public interface LoadMoreListener {

	/**
	 * 加载更多数据
	 */
	void onLoadMore();
}





/**
 * 获取描述折扣率的整数部分
 */
public static String getRateInteger(KSAppActiveDiscountUserEntity discountUser) {
	String rate = discountUser.getDiscountRate();
	// Expects a three-character rate. For "8.5" this returns "8". A null rate or any other length
	// gives an empty string.
	if (rate != null && rate.length() == 3) {
		return String.valueOf(rate.charAt(0));
	}
	return "";
}

/**
 * 构造描述有效期的字符串
 */
public static String buildValidityText(KSAppActiveDiscountUserEntity discountUser, int couponState) {
	String prefix = "";
	String result;
	// Only disabled coupons get a prefix. An isUsed value of 2 marks the coupon as used, and any
	// other value marks it as expired.
	if (couponState == CouponAdapter.CouponState.DISABLED) {
		if (discountUser.getIsUsed().intValue() == 2) {
			prefix = "已使用，";
		} else {
			prefix = "已过期，";
		}
	}
	Timestamp endTime = discountUser.getDisEndTime();
	// Without an end time the whole result is empty, and the used or expired prefix is dropped
	// too.
	if (endTime != null) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// The x in the template is replaced by the end date, formatted as year-month-day.
		result = prefix + "有效期至x".replace("x", format.format(endTime));
	} else {
		result = "";
	}
	return result;
}

/**
 * 构造描述折扣率小数部分的字符串
 */
public static String buildRateSuffix(KSAppActiveDiscountUserEntity discountUser) {
	String result;
	String rate = discountUser.getDiscountRate();
	// For "8.5" this returns ".5折". Put after getRateInteger's "8", the text reads "8.5折".
	if (rate != null && rate.length() == 3) {
		result = "." + String.valueOf(rate.charAt(2)) + "折";
	} else {
		result = "";
	}
	return result;
}

/**
 * 获取标题
 */
public static String getTitle(KSAppActiveDiscountUserEntity discountUser) {
	String result = discountUser.getDisTitle();
	if (result == null) {
		result = "";
	}
	return result;
}

/**
 * 构造描述详情字符串
 */
public static String buildDescription(KSAppActiveDiscountUserEntity discountUser) {
	String description = discountUser.getDisDesc();
	String result;
	// A null description gives an empty string rather than the label alone.
	if (description != null) {
		result = "注：" + description;
	} else {
		result = "";
	}
	return result;
}

/**
 * 开始执行页脚中图标的旋转动画
 */
public final void startFooterAnimation() {
	// Does nothing until the scroll listener has cached the footer icon. If the icon is already
	// animating, the animation is left running and not restarted.
	if (this.footerIcon != null) {
		Animation animation = this.footerIcon.getAnimation();
		if (animation == null) {
			animation = ViewUtils.createFooterAnimation();
			this.footerIcon.startAnimation(animation);
		}
	}
}

/**
 * 设置管理列表布局的GridLayoutManager
 */
public final void setGridLayoutManager(GridLayoutManager manager) {
	this.layoutManager = manager;
	// Kept in a field because CouponScrollListener calls findLastVisibleItemPosition and
	// findViewByPosition on it.
	super.setLayoutManager(this.layoutManager);
}

/**
 * 设置管理列表数据适配器
 */
public final void setCouponAdapter(CouponAdapter adapter) {
	this.adapter = adapter;
	// CouponScrollListener asks this adapter for the bottom position, the footer position and
	// whether loading is finished.
	super.setAdapter(this.adapter);
}

/**
 * 设置加载更多数据时用到的监听器
 */
public final void setLoadMoreListener(LoadMoreListener listener) {
	this.loadMoreListener = listener;
}

/**
 * 加锁，避免滚动时继续翻页
 */
public final void lockScrolling(boolean locked) {
	// This sets the lock to the given value; passing false clears it.
	this.locked = locked;
}

/**
 * Acts only at the end of the list while unlocked. It returns false, so RecyclerView still handles
 * every event. For example, a finger moving up 18 px gives a delta of -18, and -delta / 1.8 adds
 * 10 px to the bottom margin. Moving down shrinks the margin only while it is above its resting
 * value.
 */
@Override
public boolean onTouch(View view, MotionEvent event) {
	if (this.atEnd && !this.locked) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.lastTouchY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float delta = event.getRawY() - this.lastTouchY;
				this.lastTouchY = event.getRawY();
				if (this.footerParams.bottomMargin > this.footerBottomMargin || delta < 0.0F) {
					this.footerParams.bottomMargin = ((int)(-delta / 1.8F) + this.footerParams.bottomMargin);
					this.footer.requestLayout();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Scrolls up by the margin added beyond its resting value. The margin itself is
				// reset by CouponScrollListener when scrolling stops.
				smoothScrollBy(0, -(this.footerParams.bottomMargin - this.footerBottomMargin));
				this.releasing = true;
				break;
		}
	}

	return false;
}

}

package com.telvovex.sdk.ui.coupon2;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ExclusiveLogScrollListener extends RecyclerView.OnScrollListener {

private ExclusiveLogListView owner;

ExclusiveLogScrollListener(ExclusiveLogListView owner) {
	this.owner = owner;
}

public final void onScrollStateChanged(RecyclerView view, int newState) {
	super.onScrollStateChanged(view, newState);
	// Loads more only when the list is idle at the end and the last page has not been loaded;
	// loadMoreListener must be set by then.
	if (newState == RecyclerView.SCROLL_STATE_IDLE &&
			this.owner.atEnd && !this.owner.adapter.isLoadFinished()) {
		this.owner.loadMoreListener.onLoadMore();
	}
}

public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	super.onScrolled(recyclerView, dx, dy);
	// The footer row sits at the index equal to the log count, just after the last log entry.
	if (this.owner.layoutManager.findLastVisibleItemPosition() == this.owner.adapter.getLogCount()) {
		this.owner.atEnd = true;
		// The progress icon is looked up once and then cached.
		if (this.owner.footerIcon == null) {
			LinearLayout footer = (LinearLayout)this.owner.layoutManager
					.findViewByPosition(this.owner.adapter.getLogCount());
			this.owner.footerIcon = ((ImageView)footer
					.findViewById(R.id.com_miralor_ui_exclusive_payment_process_image));
		}
		this.owner.startFooterAnimation();
	} else {
		this.owner.atEnd = false;
	}
}

}

/*
 * Drives CouponListView's paging and footer by reading and writing that list's package-private
 * fields. On each scroll it checks whether the bottom position is visible. The first time it is,
 * it caches the footer view, its layout params and its resting bottom margin. It also finds the
 * footer's icon once the footer position comes into view. When scrolling comes to rest, it
 * restores a stretched margin, requests the next page if the end is reached and the adapter is not
 * finished, and starts the icon's animation. While the list is locked, it does nothing.
 */
package com.telvovex.sdk.ui.coupon2;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class CouponScrollListener extends RecyclerView.OnScrollListener {

    private CouponListView owner;

    CouponScrollListener(CouponListView owner) {
        this.owner = owner;
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE.
        if ((!this.owner.locked) && (state == 0)) {
            if (this.owner.releasing) {
                this.owner.footerParams.bottomMargin = this.owner.footerBottomMargin;
                this.owner.footer.requestLayout();
                this.owner.releasing = false;
            }

            if (this.owner.atEnd) {
                if (!this.owner.adapter.isLoadFinished()) {
                    // loadMoreListener must be set by the time the list comes to rest at its end.
                    this.owner.loadMoreListener.onLoadMore();
                }
            }

            this.owner.startFooterAnimation();
        }
    }

    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!this.owner.locked) {
            int lastVisiblePosition = this.owner.layoutManager.findLastVisibleItemPosition();
            LinearLayout footerContainer;
            if (lastVisiblePosition == this.owner.adapter.getBottomPosition()) {
                this.owner.atEnd = true;
                if (this.owner.footer == null) {
                    // Cached only once, so the first bottom margin seen becomes the resting value
                    // that drags and resets are measured against.
                    this.owner.footer = ((LinearLayout) this.owner.layoutManager.findViewByPosition(lastVisiblePosition));
                    this.owner.footerParams = ((GridLayoutManager.LayoutParams) this.owner.footer.getLayoutParams());
                    this.owner.footerBottomMargin = this.owner.footerParams.bottomMargin;
                }
            } else {
                this.owner.atEnd = false;
            }

            // Any position at or beyond the footer position counts. The icon is looked up once,
            // from the view at the footer position.
            if (lastVisiblePosition >= this.owner.adapter.getFooterPosition()) {
                if (this.owner.footerIcon == null) {
                    footerContainer = (LinearLayout) this.owner.layoutManager.findViewByPosition(this.owner.adapter.getFooterPosition());
                    this.owner.footerIcon = ((ImageView) footerContainer.findViewById(R.id.com_miralor_ui_footer_image));
                }

                this.owner.startFooterAnimation();
            }
        }
    }

}

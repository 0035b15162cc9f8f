/*
 * Receives load events from CouponEmptyView's web client. When a finish event carries a status
 * other than 0, it hides that panel's WebView, so the panel shows without the web section.
 */
package com.telvovex.sdk.ui.coupon2;

import android.view.View;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

final class WebLoadListener implements NoxEventListener {

private CouponEmptyView owner;

WebLoadListener(CouponEmptyView owner) {
	this.owner = owner;
}

public final void finish(NoxEvent event) {
	if (event.getStatus() != 0) {
		this.owner.webView.setVisibility(View.GONE);
	}
}

}

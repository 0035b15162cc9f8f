/*
 * Handles a tap on a rule item of a RechargePage. It first clears the selection of every rule
 * item, then marks the tapped view as selected when it is a LinearLayout; for any other view it
 * only clears.
 */
package com.telvovex.sdk.ui.recharge;

import android.view.View;
import android.widget.LinearLayout;

final class CouponItemClickListener implements View.OnClickListener {
    private RechargePage owner;

    CouponItemClickListener(RechargePage rechargePage) {
        owner = rechargePage;
    }

    @Override
    public final void onClick(View view) {
        RechargePage.resetRuleItems(owner, owner.ruleItems);
        if (view instanceof LinearLayout) {
            RechargePage.selectRule(owner, (LinearLayout) view);
        }
    }
}

/*
 * Click handler that asks the owning result page's manager to remove that page, so the page under
 * it shows again.
 */
package com.telvovex.sdk.ui.common.page;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    
    private ResultPage owner;
    
    DismissClickListener(ResultPage owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.getPageContainer().removePage(owner);
    }

}

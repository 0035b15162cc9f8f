/*
 * Click handler that removes its owning result page from that page's manager, which then shows the
 * page below.
 */
package com.telvovex.sdk.ui.common.page;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    
    private ResultPage owner;
    
    BackClickListener(ResultPage owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.getPageContainer().removePage(owner);
    }

}

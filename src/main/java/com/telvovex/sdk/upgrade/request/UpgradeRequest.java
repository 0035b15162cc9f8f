/*
 * Entry point that sends an upgrade entity through the shared request execution with a callback.
 */
package com.telvovex.sdk.upgrade.request;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.upgrade.fetch.UpgradeFetcher;
import com.miralor.client.entity.KSAppUpgradeEntity;

public final class UpgradeRequest extends BaseRequest {
   public UpgradeRequest(SdkContext context) {
      super(context);
   }

   /**
    * A new fetcher is built on every call, so each query runs with encryption disabled.
    */
   public final void requestUpgrade(KSAppUpgradeEntity entity, ResponseCallback<KSAppUpgradeEntity> callback) {
      this.execute(UpgradeFetcher.create(this.client), entity, callback);
   }
}

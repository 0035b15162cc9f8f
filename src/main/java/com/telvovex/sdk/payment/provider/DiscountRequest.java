/*
 * Sends the three activity-discount requests built by ActiveDiscountListRequest through
 * createShowList, createDiscountList and createHistory. Each method passes the caller's
 * KSAppActiveDiscountUserEntity as parameters and its callback straight to the inherited execute.
 * A fresh request is built from the shared client on every call, so the three methods differ only
 * in which factory they use.
 */
package com.telvovex.sdk.payment.provider;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.payment.request.ActiveDiscountListRequest;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;

/**
 * 充值活动折扣请求
 */
public final class DiscountRequest extends BaseRequest
{
    public DiscountRequest(SdkContext client)
    {
        super(client);
    }
    
    public final void requestDiscountUser(KSAppActiveDiscountUserEntity discountUser, ResponseCallback<KSAppActiveDiscountUserEntity> callback)
    {
        execute(ActiveDiscountListRequest.createShowList(client), discountUser, callback);
    }
    
    public final void requestDiscountStatus(KSAppActiveDiscountUserEntity discountUser,
            ResponseCallback<KSAppActiveDiscountUserEntity> callback)
    {
        execute(ActiveDiscountListRequest.createDiscountList(client), discountUser, callback);
    }
    
    public final void requestDiscountUsage(KSAppActiveDiscountUserEntity discountUser,
            ResponseCallback<KSAppActiveDiscountUserEntity> callback)
    {
        execute(ActiveDiscountListRequest.createHistory(client), discountUser, callback);
    }
    
}

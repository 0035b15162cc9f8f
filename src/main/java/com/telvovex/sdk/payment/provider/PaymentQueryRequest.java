/*
 * Payment-side server calls: each method builds a request object from the shared SdkContext and
 * hands it to the inherited execute, together with a parameter entity or null and the caller's
 * callback. Requests that need no entity, such as balance, the exclusive list, activities, rules
 * and the SMS code request, pass null. Only queryDealLog does extra work, reading the local
 * HistoryCache first so its request carries the highest cached serverId, or 0 when none is cached.
 */
package com.telvovex.sdk.payment.provider;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.request.BaseRequest;
import com.telvovex.sdk.payment.cache.HistoryCache;
import com.telvovex.sdk.payment.request.ActiveCustomRequest;
import com.telvovex.sdk.payment.request.ActiveRuleRequest;
import com.telvovex.sdk.payment.request.BalanceRequest;
import com.telvovex.sdk.payment.request.ConsumeRequest;
import com.telvovex.sdk.payment.request.CurrentGameRequest;
import com.telvovex.sdk.payment.request.DealLogRequest;
import com.telvovex.sdk.payment.request.ExclusiveLogRequest;
import com.telvovex.sdk.payment.request.RechargeOrderRequest;
import com.miralor.client.entity.KSAppActiveEntity;
import com.miralor.client.entity.KSAppActiveRuleEntity;
import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSAppUserExclusiveLogEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.miralor.client.entity.KSDealLogEntity;
import com.miralor.client.entity.KSRechargeEntity;

/**
 * 支付相关数据查询类
 */
public final class PaymentQueryRequest extends BaseRequest
{
    // 充值流水的本地缓存
    private HistoryCache historyCache;
    
    public PaymentQueryRequest(SdkContext client)
    {
        super(client);
        // The cache is created once per instance and reused by every queryDealLog call.
        historyCache = new HistoryCache(client);
    }
    
    // 用户余额查询
    public final void queryBalance(ResponseCallback<KSBalanceEntity> callback)
    {
        execute(BalanceRequest.create(client), null, callback);
    }
    
    /**
     * 独占流水请求
     */
    public final void queryExclusiveLog(KSAppUserExclusiveLogEntity appUserExclusiveLog,
            ResponseCallback<KSAppUserExclusiveLogEntity> callback)
    {
        execute(ExclusiveLogRequest.create(client), appUserExclusiveLog, callback);
    }
    
    /**
     * Sends the request built by ConsumeRequest.createDiscount with the given consume entity as
     * parameters.
     */
    public final void queryConsumeList(KSConsumeEntity consume, int type, ResponseCallback<KSConsumeEntity> callback)
    {
        execute(ConsumeRequest.createDiscount(client), consume, callback);
    }
    
    /**
     * 支付
     */
    public final void queryConsume(KSConsumeEntity consume, ResponseCallback<KSConsumeEntity> callback)
    {
        execute(ConsumeRequest.createOrder(client), consume, callback);
    }
    
    /**
     * 充值请求
     */
    public final void queryRecharge(KSRechargeEntity recharge, int requestType, ResponseCallback<KSRechargeEntity> callback)
    {
        // requestType goes only to RechargeOrderRequest.create, not into the recharge entity.
        execute(RechargeOrderRequest.create(client, requestType), recharge, callback);
    }
    
    /**
     * 独占支持列表请求
     */
    public final void queryExclusive(ResponseCallback<KSAppUserExclusiveEntity> callback)
    {
        execute(CurrentGameRequest.create(client), null, callback);
    }
    
    /**
     * Uses the visitor-order request from ConsumeRequest, not the createOrder request that
     * queryConsume sends.
     */
    public final void queryConsumeDetail(KSConsumeEntity consume, ResponseCallback<KSConsumeEntity> callback)
    {
        execute(ConsumeRequest.createVisitorOrder(client), consume, callback);
    }
    
    /**
     * 返回充值流水，从本地缓存中最新一条记录的 id 开始请求
     */
    public final void queryDealLog(ResponseCallback<KSDealLogEntity> callback)
    {
        // client.getUser() must return a user here; a null one throws NullPointerException before
        // any request is sent.
        String uid = client.getUser().getUid();
        KSDealLogEntity params = new KSDealLogEntity();
        KSDealLogEntity dealLog = historyCache.queryLatest(uid);
        // queryLatest leaves the id unset when nothing is cached or the lookup failed, and 0 is
        // sent then; e.g. an empty cache sends 0, while a cache whose largest serverId is 512
        // sends 512.
        if (dealLog.getId() == null)
        {
            params.setId(0);
        }
        else
        {
            params.setId(dealLog.getId());
        }
        execute(new DealLogRequest(client), params, callback);
    }
    
    /**
     * Sends the request built by ConsumeRequest.verifySmsCode, with the consume entity as
     * parameters.
     */
    public final void queryConsumeSummary(KSConsumeEntity consume, ResponseCallback<KSConsumeEntity> callback)
    {
        execute(ConsumeRequest.verifySmsCode(client), consume, callback);
    }
    
    
    /**
     * 运营活动请求
     */
    public final void queryActive(ResponseCallback<KSAppActiveEntity> callback)
    {
        execute(ActiveCustomRequest.create(client), null, callback);
    }
    
    // 运营活动规则
    public final void queryRegularActive(ResponseCallback<KSAppActiveRuleEntity> callback)
    {
        execute(ActiveRuleRequest.create(client), null, callback);
    }
    
    public final void queryConsumeRecord(ResponseCallback<KSConsumeEntity> callback)
    {
        // Sends the request built by ConsumeRequest.requestSmsCode, with no parameter entity.
        execute(ConsumeRequest.requestSmsCode(client), null, callback);
    }
}

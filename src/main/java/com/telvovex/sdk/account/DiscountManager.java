/*
 * Starts discount queries against a remote service and routes each answer back to the caller's
 * listener. Each public query method builds a KSAppActiveDiscountUserEntity request and hands it
 * to the DiscountRequest created in the constructor. It also passes a callback object that holds
 * this manager and the listener. That callback turns the response into a NoxEvent and delivers it
 * through notifyQueryListener. The nested Handler dispatches EventHolder messages for three
 * message codes. discountService is the only state the query methods share, and it is set once
 * during construction.
 */
package com.telvovex.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvovex.sdk.common.ServiceContext;
import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.payment.cache.DiscountCache;
import com.telvovex.sdk.payment.listener.OnDiscountQueryListener;
import com.telvovex.sdk.payment.provider.DiscountRequest;
import com.miralor.client.entity.KSAppActiveDiscountUserEntity;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSConsumeEntity;

import java.util.ArrayList;

public final class DiscountManager extends ServiceContext {

    /**
     * Assigned in the constructor, and all three query methods send their requests through it, so
     * no query can run before construction finishes.
     */
    private DiscountRequest discountService;

    public DiscountManager(SdkContext context, Context ctx, KSAppEntity appEntity) {
        super(context, ctx, appEntity);
        new ArrayList<>();
        LogReporter.getInstance(context);
        discountService = new DiscountRequest(context);
        new DiscountCache(context);
        new DiscountMessageHandler(context, this);
    }

    // Lets the query callbacks reach the inherited listener notifier.
    static void notifyQueryListener(NoxEventListener listener, NoxEvent event) {
        // The callbacks live in separate classes of this package, so this static wrapper is their
        // route to the inherited notifier.
        notifyListener(listener, event);
    }

    /**
     * Zero values fall back to defaults: queryPage(0, 0, l) asks for page 1 with 10 items, while
     * queryPage(3, 20, l) is sent unchanged. Negative values are not adjusted. The result reaches
     * the listener later through PageQueryCallback.
     */
    public final void queryPage(int pageNum, int pageSize, OnDiscountQueryListener listener) {
        if (0 == pageNum) pageNum = 1;
        if (0 == pageSize) pageSize = 10;
        KSAppActiveDiscountUserEntity entity = new KSAppActiveDiscountUserEntity();
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        discountService.requestDiscountUser(entity, new PageQueryCallback(this, listener));
    }

    /**
     * Only the order id from payInfo goes into the request, and payInfo must be non-null. The
     * answer reaches the listener through OrderQueryCallback.
     */
    public final void queryByOrder(KSConsumeEntity payInfo, OnDiscountQueryListener listener) {
        KSAppActiveDiscountUserEntity request = new KSAppActiveDiscountUserEntity();
        request.setOrderId(payInfo.getOrderId());
        discountService.requestDiscountStatus(request, new OrderQueryCallback(this, listener));
    }

    /**
     * Uses the same zero-to-default rule as queryPage, but the request goes to
     * requestDiscountUsage and its answer comes back through UserDiscountCallback.
     */
    public final void queryUserDiscounts(int pageNum, int pageSize, OnDiscountQueryListener listener) {
        if (0 == pageNum) pageNum = 1;
        if (0 == pageSize) pageSize = 10;
        KSAppActiveDiscountUserEntity entity = new KSAppActiveDiscountUserEntity();
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        discountService.requestDiscountUsage(entity, new UserDiscountCallback(this, listener));
    }

    static final class DiscountMessageHandler extends Handler {
        public DiscountMessageHandler(SdkContext context, DiscountManager manager) {
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            // The cast runs before the switch, so every message handled here must carry an
            // EventHolder in obj, even one whose code is then ignored.
            EventHolder holder = (EventHolder) msg.obj;
            // Codes 401, 402 and 403 all let the holder build its own event and dispatch it. Any
            // other code does nothing.
            switch (what) {
                case 401:
                    holder.dispatch(holder.buildEvent());
                    break;
                case 402:
                    holder.dispatch(holder.buildEvent());
                    break;
                case 403:
                    holder.dispatch(holder.buildEvent());
                    break;
            }
        }
    }
}

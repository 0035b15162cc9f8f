/*
 * Hands out one manager per SdkContext and maps a pay type to a RechargeRequest for the given
 * activity; any other type throws.
 */
package com.telvovex.sdk.payment.factory;

import android.app.Activity;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.payment.alipay.pay.AlipayProvider;
import com.telvovex.sdk.payment.error.PayTypeNotExistException;
import com.telvovex.sdk.payment.factory.wechat.provider.UnionpayPayment;
import com.telvovex.sdk.payment.provider.RechargeRequest;

/**
 * 按支付方式创建充值渠道：21 支付宝，22 银联
 */
public final class PaymentManager
{
    private static PaymentManager instance;
    private SdkContext session;
    
    private PaymentManager(SdkContext session)
    {
        this.session = session;
    }
    
    /**
     * Compares sessions by identity, not equals, so a new SdkContext object replaces the manager
     * even when its contents match the old one.
     */
    public static synchronized PaymentManager getInstance(SdkContext session)
    {
        // A new SdkContext (after a new init) gets a new manager.
        if (instance == null || instance.session != session)
        {
            instance = new PaymentManager(session);
        }
        return instance;
    }
    
    public final RechargeRequest createProvider(Activity activity, int payType) throws PayTypeNotExistException
    {
        switch (payType)
        {
            case 21:
                // The Alipay provider is built from the activity alone, without the session.
                return new AlipayProvider(activity);
            case 22:
                // Only the UnionPay channel gets the session as well.
                return new UnionpayPayment(session, activity);
            default:
                // Any type other than 21 or 22, 0 included, lands here.
                throw new PayTypeNotExistException();
        }
    }
}

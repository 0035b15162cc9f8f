package com.telvovex.sdk.local;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 启动银联支付插件；结果经 onActivityResult 的 "pay_result" 返回
 */
public final class UnionpayLocal
{
    /**
     * mode "00" is the production environment, "01" the test one.
     */
    public static void run(Activity activity, String tn, String mode)
    {
        // mode is passed on as given, without checking it against "00" or "01".
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }
}

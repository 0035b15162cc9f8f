/*
 * Builds the Alipay order string from a recharge entity and channel settings held in an
 * AlipayConfig; the order signature is the server's payedOrder, never computed here.
 */
package com.telvovex.sdk.payment.factory.alipay.request;

import com.telvovex.sdk.payment.alipay.order.AlipayConfig;
import com.telvovex.sdk.payment.error.CodeException;
import com.telvovex.sdk.payment.factory.base.signed.ParamWriter;
import com.miralor.client.entity.KSRechargeEntity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 支付宝订单串：订单参数加服务器返回的签名（payedOrder）
 */
public final class AlipayRequest extends ParamWriter<AlipayConfig>
{
    /**
     * Must be set before buildSignedString, which reads it without a null check.
     */
    private AlipayConfig config;
    
    public final void setConfig(AlipayConfig config)
    {
        this.config = config;
    }
    
    public final String buildSignedString() throws CodeException
    {
        KSRechargeEntity entity = config.getEntity();
        String sign = entity.getPayedOrder();
        // A missing or empty server signature fails with code 2 before any pair is written.
        if (sign == null || sign.length() == 0)
        {
            throw new CodeException(2, "order sign missing");
        }
        StringBuilder sb = new StringBuilder();
        // The pairs are written in a fixed order, ending with sign and then sign_type.
        appendParam(sb, "partner", config.getPartner());
        appendParam(sb, "seller_id", config.getSeller());
        appendParam(sb, "out_trade_no", entity.getOrderId());
        appendParam(sb, "subject", entity.getGoodsTitle());
        appendParam(sb, "body", entity.getGoodsDesc());
        // orderMoney is in fen, total_fee in yuan.
        appendParam(sb, "total_fee", entity.getOrderMoney() == null ? null : BigDecimal.valueOf(entity.getOrderMoney(), 2).toPlainString());
        appendParam(sb, "notify_url", config.getNotifyUrl());
        appendParam(sb, "service", config.getService());
        appendParam(sb, "payment_type", config.getPayMethod());
        appendParam(sb, "_input_charset", "utf-8");
        // Minutes get an "m" suffix, e.g. 30 becomes "30m".
        appendParam(sb, "it_b_pay", config.getTimeout() + "m");
        appendParam(sb, "appenv", config.getSystemInfo());
        appendParam(sb, "extra_common_param", config.getExtra());
        try
        {
            // Only the signature is URL-encoded here, so characters such as '+', '/' and '=' in it
            // become percent escapes; URLEncoder also turns spaces into '+'.
            appendParam(sb, "sign", URLEncoder.encode(sign, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported by the JVM, so this branch only maps the checked exception
            // onto code 2.
            throw new CodeException(2, e.getMessage());
        }
        appendParam(sb, "sign_type", config.getSignType());
        // Every pair starts with "&"; the first one is dropped.
        return sb.substring(1);
    }
}

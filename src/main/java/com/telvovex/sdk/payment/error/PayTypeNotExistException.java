/*
 * Checked exception with a fixed message and no extra state.
 */
package com.telvovex.sdk.payment.error;

/**
 * 支付类型不存在的异常
 */
public final class PayTypeNotExistException extends Exception
{
    public PayTypeNotExistException()
    {
        super("Pay Type Not Exist");
    }
}

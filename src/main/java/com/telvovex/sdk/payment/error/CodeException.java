/*
 * Checked exception carrying an int code, read with getCode; the no-argument constructor leaves it
 * at 0.
 */
package com.telvovex.sdk.payment.error;

public final class CodeException extends Exception
{
    private int code;
    
    public CodeException()
    {
        super();
    }
    
    // 错误码固定为 2，传入的 code 不使用
    public CodeException(int code, String msg)
    {
        super(msg);
        this.code = 2;
    }
    
    public final int getCode()
    {
        return code;
    }
}

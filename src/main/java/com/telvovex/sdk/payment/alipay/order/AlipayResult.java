/*
 * Splits the raw payment result into ';'-separated key=value parts, strips one pair of braces from
 * each value and keeps three known keys; unknown keys are ignored.
 */
package com.telvovex.sdk.payment.alipay.order;

/**
 * 解析支付宝返回串：resultStatus={9000};memo={...};result={...}
 */
public final class AlipayResult
{
    private int status;
    private String message;
    private String result;
    
    public AlipayResult(String raw)
    {
        // A null string leaves status 0 and message and result null.
        if (raw == null)
        {
            return;
        }
        // A ';' inside a value would also split it, so such a value arrives cut short.
        for (String part : raw.split(";"))
        {
            int eq = part.indexOf('=');
            // A part without '=' is skipped; only the first '=' splits, so later ones stay in the
            // value.
            if (eq < 0)
            {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // Values are wrapped in braces.
            if (value.startsWith("{") && value.endsWith("}"))
            {
                // For example "{9000}" becomes "9000"; a value missing either brace is kept whole.
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("resultStatus"))
            {
                try
                {
                    // A value that is not an integer leaves status at its last parsed value, 0 if
                    // none.
                    status = Integer.parseInt(value);
                }
                catch (NumberFormatException e)
                {
                }
            }
            else if (key.equals("memo"))
            {
                message = value;
            }
            else if (key.equals("result"))
            {
                result = value;
            }
        }
    }
    
    public final int getStatus()
    {
        return status;
    }
    
    public final String getMessage()
    {
        return message;
    }
    
    /**
     * The order string the result echoes carries success="true" when the payment went through.
     */
    public final boolean isSuccess()
    {
        // Checks the text for the literal success="true" pair, quotes included, so success=true
        // without quotes is not a success.
        return result != null && result.contains("success=\"true\"");
    }
}

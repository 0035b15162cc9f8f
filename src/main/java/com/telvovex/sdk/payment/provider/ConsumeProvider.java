/*
 * Request provider that only hands the SdkContext to BaseRequest and adds no methods.
 */
package com.telvovex.sdk.payment.provider;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.request.BaseRequest;

public final class ConsumeProvider extends BaseRequest
{
    public ConsumeProvider(SdkContext client)
    {
        super(client);
    }
}

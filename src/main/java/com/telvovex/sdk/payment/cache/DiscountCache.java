/*
 * Database helper for the discount table; it adds only the table name to NoxDbHelper's inherited
 * behaviour.
 */
package com.telvovex.sdk.payment.cache;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.db.NoxDbHelper;

/**
 * 充值折扣的缓存列表
 * 
 */
public final class DiscountCache extends NoxDbHelper
{
    public DiscountCache(SdkContext client)
    {
        super(client);
        setTableName("discount");
    }
    
}

package com.telvovex.sdk.payment.listener;

import com.telvovex.sdk.common.listener.NoxEventListener;
import com.miralor.client.entity.KSAppActiveRuleEntity;

/**
 * 获取活动规则的监听
 * 
 */
public interface OnActiveRuleListener extends NoxEventListener<KSAppActiveRuleEntity> {

}

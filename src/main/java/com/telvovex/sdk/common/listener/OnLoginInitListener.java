package com.telvovex.sdk.common.listener;

import com.miralor.client.entity.KSUserEntity;

/**
 * 登录初始化监听
 */
public interface OnLoginInitListener extends NoxEventListener<KSUserEntity> {

}

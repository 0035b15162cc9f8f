/*
 * Turns a list response about platform status into an event for an OnCommonListener. Success
 * delivers the first item with status 0; failure delivers the response's own status with no
 * object.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSCommonEntity;

/**
 * 公共平台状态响应回调
 */
final class CommonResponseCallback implements ResponseCallback<KSCommonEntity> {

    /**
     * business logic
     */
    private SdkContext controller;

    /**
     * 公共平台状态监听
     */
    private OnCommonListener listener;

    /**
     * 初始化公共平台状态响应回调
     * 
     * @param controller
     *            服务类
     * @param listener
     *            公共平台状态监听
     */
    CommonResponseCallback(SdkContext controller, OnCommonListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onSuccess(ListResponse<KSCommonEntity> response) {
        NoxEvent evt = new NoxEvent(
                0);
        // Only the first item is used; an empty item list on success makes get(0) throw before
        // anything is dispatched.
        evt.setObject(response.getItems().get(0));
        controller.dispatchEvent(listener, evt);
    }

    @Override
    public void onFailure(ListResponse<KSCommonEntity> response) {
        // The failure status is passed through unchanged, so the listener can tell different
        // server results apart.
        NoxEvent evt = new NoxEvent(response.getStatus());
        controller.dispatchEvent(listener, evt); 
    }

}

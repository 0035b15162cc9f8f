/*
 * Adds begin, dispatch and end to NoxEventListener, so one object receives both the start and each
 * outcome of a payment.
 */
package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;

/**
 * 支付过程回调：开始、成功(dispatch)、取消(end)、失败(finish)。
 */
public interface EventCallback<T> extends NoxEventListener<T> {

	void begin();

	void dispatch(NoxEvent<T> event);

	void end();
}

/*
 * Base for objects given the result Intent of an external screen.
 */
package com.telvovex.sdk.common.ui;

import android.content.Intent;

/**
 * 接收支付等外部界面返回结果的处理者
 */
public abstract class BaseHandler {

	public abstract void onActivityResult(Intent data);
}

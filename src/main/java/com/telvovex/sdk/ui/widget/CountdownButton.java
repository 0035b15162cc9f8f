/*
 * Shows a resend countdown on a themed button: startCountdown marks it busy, sets the count to 60,
 * shows it and posts the shared CountdownTask at once, which redraws the label each second;
 * stopCountdown removes any queued tick.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 倒计时按钮
 * 
 */
public final class CountdownButton extends ThemeButton
{
	int setCount = 60;
	Handler handler = new Handler();
	private Runnable timer = new CountdownTask( this );

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public CountdownButton( Context context )
	{
		super( context );
	}

	/**
	 * Puts the current count between the full-width bracket and the s of the template, so a count
	 * of 60 gives 已发送（60s）.
	 */
	final String makeCbText()
	{
		String auth = "已发送（30s）";
		int i = auth.indexOf( "（" );
		int s = auth.indexOf( "s" );

		if ( ( i >= 0 ) && ( s >= 0 ) )
		{
			auth = auth.substring( 0, i + 1 ) + setCount + auth.substring( s );
		}
		else
		{
			auth = "";
		}

		return auth;
	}

	/**
	 * 开始倒计时
	 */
	public final void startCountdown()
	{
		this.setBusy( true );
		setCount = 60;
		this.setText( makeCbText() );
		handler.post( timer );
	}

	/**
	 * 停止倒计时
	 */
	public final void stopCountdown()
	{
		handler.removeCallbacks( timer );
	}
}

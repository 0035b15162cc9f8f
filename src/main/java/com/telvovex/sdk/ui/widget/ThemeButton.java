/*
 * Button that greys out while busy: setBusy disables or enables it and picks a text colour for the
 * LIGHT or DARK theme.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.widget.Button;

import com.telvovex.sdk.ui.display.ViewUtils;

/**
 * 带主题的按钮
 * 
 */
public class ThemeButton extends Button
{
	/**
	 * Read only inside setBusy, so a new theme shows on the next setBusy call.
	 */
	private int theme = ViewUtils.Theme.LIGHT; // 按钮主题
	private boolean busy = false; // 按钮是否忙

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public ThemeButton( Context context )
	{
		super( context );
	}

	/**
	 * 设置按钮主题
	 * 
	 * @param theme
	 *            按钮主题
	 */
	public final void setTheme( int theme )
	{
		this.theme = theme;
	}

	/**
	 * 设置是否为忙状态
	 * 
	 * @param busy
	 *            按钮是否忙
	 */
	public final void setBusy( boolean busy )
	{
		// For a theme that is neither LIGHT nor DARK only the enabled state changes and the text
		// colour is kept.
		this.busy = busy;
		if ( this.busy )
		{
			this.setEnabled( false );
			if ( this.theme == ViewUtils.Theme.LIGHT )
			{
				this.setTextColor( 0xFFCCCCCC );
			}
			else if ( this.theme == ViewUtils.Theme.DARK )
			{
				this.setTextColor( 0xFF666666 );
			}
		}
		else
		{
			this.setEnabled( true );
			if ( this.theme == ViewUtils.Theme.LIGHT )
			{
				this.setTextColor( 0xFF666666 );
			}
			else if ( this.theme == ViewUtils.Theme.DARK )
			{
				this.setTextColor( 0xFF999999 );
			}
		}
	}

	/**
	 * 获得当前按钮是否为忙状态
	 * 
	 * @return 按钮是否为忙状态
	 */
	public final boolean isBusy()
	{
		return this.busy;
	}
}

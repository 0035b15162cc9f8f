/*
 * Shows a status strip in its own application window near the top of the screen, for loading,
 * failure or success. The constructor builds a horizontal row of failure icon, success icon,
 * spinning loading bar and message text, plus the window parameters. showStatus switches which
 * icon is visible and sets the text and window flags, while setScreenInfo and applyTheme change
 * the width; those parameter changes reach the window only when setScreenInfo finds it shown, or
 * when showTimed or showTip adds the view or updates its layout. dismiss removes it, and the view
 * counts as shown whenever it has a parent.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

import java.util.TimerTask;

/**
 * 浮窗，可显示三种状态，1.loading状态，显示转圈loading动画以及文本，2.失败状态，显示失败图标以及文本，3.成功状态，显示成功图标以及文本
 * 
 */
public final class StatusToast
{
	private DrawableLoader iconProvider; // 图标加载器
	private Context context; // 上下文

	/**
	 * Made with the default constructor, so it posts to the looper of the thread that built this
	 * object; tasks from showTimed run there.
	 */
	private Handler handler = new Handler();

	// 状态值常量
	public static final class StatusState
	{
		public static final int STATE_LOADING = 0x00000001;
		public static final int STATE_FAILURE = 0x00000002;
		public static final int STATE_SUCCESS = 0x00000003;
		private static final int[] STATES = new int[] { StatusState.STATE_LOADING, StatusState.STATE_FAILURE, StatusState.STATE_SUCCESS };

		protected StatusState()
		{
		}
	};

	private WindowManager windowManager;
	/**
	 * Shared window parameters changed by showStatus, applyTheme and setScreenInfo, and applied
	 * only when the view is added or its layout is updated.
	 */
	private WindowManager.LayoutParams windowParams; // 浮窗的窗口参数

	private LinearLayout rootLayout; // 浮窗根容器布局
	private ImageView failIcon; // 失败图标
	private ImageView successIcon; // 成功图标
	private RotateAnimation spinAnimation; // 转圈动画
	private ProgressBar loadingBar; // 显示转圈动画使用
	private TextView messageView; // 消息显示区域
	private ScreenMetrics screen;

	/**
	 * 构造函数
	 */
	public StatusToast( Context context )
	{
		this.context = context;
		iconProvider = DrawableLoader.getInstance( this.context );
		screen = ScreenMetrics.getInstance( this.context );
		windowManager = ( WindowManager ) this.context.getSystemService( Context.WINDOW_SERVICE );
		windowParams = new WindowManager.LayoutParams();
		int theme = ViewUtils.Theme.DARK;

		// 根容器
		rootLayout = new LinearLayout( this.context );
		LinearLayout.LayoutParams rootLayoutParams =
				new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, ViewUtils.dpToPx( 44F, screen.density ) );
		rootLayout.setOrientation( LinearLayout.HORIZONTAL );
		rootLayout.setBackgroundDrawable( ViewUtils.createRoundRectDrawable( ViewUtils.dpToPx( 1.0f, screen.density ), 0x00FFFFFF, 0x7F000000, ViewUtils.dpToPx( 2.0f, screen.density ) ) );
		rootLayout.setPadding( ViewUtils.dpToPx( 8F, screen.density ), 0, ViewUtils.dpToPx( 8F, screen.density ), 0 );
		rootLayout.setLayoutParams( rootLayoutParams );

		// 图标参数
		LinearLayout.LayoutParams iconParams =
				new LinearLayout.LayoutParams( ViewUtils.dpToPx( 24F, screen.density ), ViewUtils.dpToPx( 24F, screen.density ) );
		// One params object is given to both icons and the loading bar, so each is 24dp square and
		// vertically centred, and a change to it resizes all three.
		iconParams.rightMargin = ViewUtils.dpToPx( 10F, screen.density );
		iconParams.gravity = Gravity.CENTER_VERTICAL;

		// 失败图标
		failIcon = new ImageView( this.context );
		failIcon.setLayoutParams( iconParams );
		failIcon.setImageDrawable( iconProvider.loadDrawable( "icon_fail.png" ) );

		// 成功图标
		successIcon = new ImageView( this.context );
		successIcon.setLayoutParams( iconParams );
		successIcon.setImageDrawable( iconProvider.loadDrawable( "icon_success.png" ) );

		// 转圈动画
		spinAnimation = new RotateAnimation( 0f, 359f, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F );
		// A full turn about the bar's centre every 2 seconds at constant speed, repeating without
		// end since a repeat count of -1 is Animation.INFINITE.
		spinAnimation.setDuration( 2000L );
		spinAnimation.setInterpolator( new LinearInterpolator() );
		spinAnimation.setRepeatCount( -1 );
		spinAnimation.setRepeatMode( Animation.RESTART );

		// 转圈进度条
		loadingBar = new ProgressBar( this.context );
		loadingBar.setLayoutParams( iconParams );
		// The same drawable serves as indeterminate drawable and background, and the spin
		// animation rotates the whole bar.
		loadingBar.setIndeterminateDrawable( DrawableLoader.getInstance( this.context ).loadDrawable( "icon_loading_w.png" ) );
		loadingBar.setBackgroundDrawable( iconProvider.loadDrawable( "icon_loading_w.png" ) );

		// 文字显示
		messageView = new TextView( this.context );
		LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );
		ViewUtils.ButtonStyler.applyTextStyle( messageView );
		messageView.setTextColor( 0xFFFFFFFF );
		messageView.setText( "手机号格式输入错误" );
		messageView.setLayoutParams( messageViewParams );

		// 按顺序加入
		rootLayout.addView( failIcon );
		rootLayout.addView( successIcon );
		rootLayout.addView( loadingBar );
		rootLayout.addView( messageView );

		// 浮窗窗口属性
		windowParams.height = ViewUtils.dpToPx( 44F, screen.density );
		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.flags =
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.gravity = Gravity.TOP;
		windowParams.windowAnimations = android.R.style.Animation_Toast;
		windowParams.y = ViewUtils.dpToPx( 44F, screen.density );
	}

	// 尚未显示时将浮窗加入窗口
	private void attach()
	{
		if ( rootLayout.getParent() == null )
			windowManager.addView( rootLayout, windowParams );
	}

	/**
	 * Removes the window only when it is shown, so extra calls do nothing; a task already posted
	 * by showTimed still runs. It locks this object, as showTimed and showTip do.
	 */
	public final synchronized void dismiss()
	{
		if ( rootLayout.getParent() != null )
			windowManager.removeView( rootLayout );
	}

	/**
	 * 设置浮窗主题
	 * 
	 * @param theme
	 */
	public final void applyTheme( int theme )
	{
		// Only LIGHT changes anything: full-parent width and a flat half-transparent black
		// background in place of the rounded drawable. Any other value leaves the strip as built.
		if ( theme == ViewUtils.Theme.LIGHT )
		{
			windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
			rootLayout.setBackgroundColor( 0x7F000000 );
		}
	}

	/**
	 * 显示相应的浮窗状态
	 * 
	 * @param status
	 * @param message
	 */
	public final void showStatus( int status, String message )
	{
		// A status other than the three constants leaves icons and flags untouched and only
		// replaces the text.
		if ( status == StatusState.STATE_LOADING )
		{
			successIcon.setVisibility( View.GONE );
			failIcon.setVisibility( View.GONE );
			// Clearing first makes the spin restart from 0 degrees each time loading is shown.
			loadingBar.clearAnimation();
			loadingBar.startAnimation( spinAnimation );
			loadingBar.setVisibility( View.VISIBLE );
			// 窗口可获取焦点和触摸事件
			windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		}
		else if ( status == StatusState.STATE_FAILURE )
		{ // 显示失败状态
			successIcon.setVisibility( View.GONE );
			failIcon.setVisibility( View.VISIBLE );
			loadingBar.setVisibility( View.GONE );
			loadingBar.clearAnimation(); // 停止转圈动画
			// Failure restores the constructor's flags, so the strip passes touches through again;
			// success, like loading, keeps only the inset-decor flag.
			windowParams.flags =
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		else if ( status == StatusState.STATE_SUCCESS )
		{ // 显示成功状态
			successIcon.setVisibility( View.VISIBLE );
			failIcon.setVisibility( View.GONE );
			loadingBar.setVisibility( View.GONE );
			loadingBar.clearAnimation(); // 停止转圈动画
			windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		}
		// 显示文字信息
		messageView.setText( message );
	}

	/**
	 * 设置屏幕相关信息
	 * 
	 * @param info
	 */
	public final void setScreenInfo( ScreenMetrics info )
	{
		// Recomputes the width from the new metrics: landscape cuts 40 percent, so 1920 px gives
		// 1920 - 768 = 1152; portrait subtracts 16dp. A shown view gets the new layout at once.
		this.screen = info;
		if ( this.screen.orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			// 宽度为屏幕宽度的0.6
			windowParams.width = screen.widthPixels - ( int ) ( screen.widthPixels * 0.4f );
		}
		else
		{
			// 宽度为屏幕宽度减去16dp
			windowParams.width = screen.widthPixels - ViewUtils.dpToPx( 16f, screen.density );
		}
		if ( rootLayout.getParent() != null )
		{
			windowManager.updateViewLayout( rootLayout, windowParams );
		}
	}

	/**
	 * Adds the window or refreshes it with the current parameters, then posts the task after delay
	 * milliseconds if one is given; TimerTask is a Runnable, so it runs on the handler's thread
	 * and no Timer is involved.
	 */
	public final synchronized void showTimed( TimerTask task, long delay )
	{
		if ( rootLayout.getParent() != null )
		{
			windowManager.updateViewLayout( rootLayout, windowParams );
		}
		else
			attach();
		if ( task != null )
		{
			handler.postDelayed( task, delay );
		}
	}

	/**
	 * Same as showTimed without a task; the strip stays until dismiss.
	 */
	public final synchronized void showTip()
	{
		if ( rootLayout.getParent() != null )
		{
			windowManager.updateViewLayout( rootLayout, windowParams );
		}
		else
			attach();
	}
}

/*
 * Builds a 44dp navigation bar piece by piece: the caller chooses a left side with addBackButton
 * or addLeftButtons, adds a centred title with setLoadingTitle and a right label with
 * setRightText, then calls attachViews, which adds whichever parts exist. The builders only create
 * views and keep them in fields, so nothing appears before attachViews, and methods that touch a
 * part need that part built first. The single back icon from addBackButton sends its clicks
 * through onClick to the PageManager given to setCallback, and the spinner beside the title is
 * toggled by showLoading and hideLoading.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

public final class TitleBar extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Set once by a constructor and read only by init to choose the background.
	 */
	private int theme;

	private ImageView backIcon; // 后退按钮
	private ImageView closeIcon; // 关闭按钮
	/**
	 * Holds the title container from setLoadingTitle or the view from setCenterView, whichever was
	 * set last.
	 */
	private View centerContainer; // 中间容器
	private DrawableLoader iconProvider; // 图片加载器
	/**
	 * Gets handleBack when the addBackButton icon is clicked; it must be set before the first
	 * click.
	 */
	private PageManager callback; // 后退按钮回调
	private TextView titleText; // 标题
	/**
	 * An ImageView after addBackButton or a LinearLayout after addLeftButtons; the later call
	 * replaces the earlier one.
	 */
	private View leftContainer; // 左侧容器，包括后退按钮和关闭按钮
	private View rightView;
	private View loadingContainer;
	private ImageView loadingIcon; // loading图标
	private Context context;
	private ScreenMetrics screen;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public TitleBar( Context context )
	{
		super( context );
		this.context = context;
		// LIGHT is the default theme when none is given.
		this.theme = ViewUtils.Theme.LIGHT; // 默认主题
		this.init();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param theme
	 *            主题
	 */
	public TitleBar( Context context, int theme )
	{
		super( context );
		this.context = context;
		this.theme = theme;
		this.init();
	}

	/**
	 * 初始化函数
	 */
	private void init()
	{
		// Runs from both constructors after theme is stored, since the background choice below
		// depends on it.
		iconProvider = DrawableLoader.getInstance( this.context );
		screen = ScreenMetrics.getInstance( this.context );
		// The bar gives itself LinearLayout params, full width and 44dp high, so that is the size
		// it takes inside a LinearLayout parent.
		LinearLayout.LayoutParams titleLayoutParams =
				new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, ViewUtils.dpToPx( 44F, screen.density ) );
		this.setLayoutParams( titleLayoutParams );

		// 设置边距
		this.setPadding( ViewUtils.dpToPx( 8F, screen.density ), 0, ViewUtils.dpToPx( 8F, screen.density ), 0 );

		// 设置背景样式
		if ( this.theme == ViewUtils.Theme.DARK )
		{
			// DARK draws a 1dp dark stroke, LIGHT fills with a solid grey-blue, and any other
			// theme leaves the background unset.
			this.setBackgroundDrawable( ViewUtils.createStrokeDrawable( 0xFF2C2B31, Paint.Style.STROKE, ViewUtils.dpToPx( 1F, screen.density ) ) );
		}
		else if ( this.theme == ViewUtils.Theme.LIGHT )
		{
			this.setBackgroundColor( 0xFF535964 );
		}
	}

	/**
	 * 将所有创建的view加入父容器
	 */
	public final void attachViews()
	{
		// Adds the parts in a fixed order, skipping any that were not built; where parts overlap,
		// later children draw over earlier ones.
		if ( this.leftContainer != null )
		{
			this.addView( this.leftContainer );
		}
		if ( this.loadingContainer != null )
		{
			this.addView( this.loadingContainer );
		}
		if ( this.centerContainer != null )
		{
			this.addView( this.centerContainer );
		}
		if ( this.rightView != null )
		{
			this.addView( this.rightView );
		}
	}

	/**
	 * 为左侧容器设置事件
	 * 
	 * @param listener
	 *            事件
	 */
	public final void setLeftClickListener( View.OnClickListener listener )
	{
		// Needs addBackButton or addLeftButtons first; on the addBackButton icon this replaces the
		// bar's own listener, so handleBack is no longer called.
		this.leftContainer.setClickable( true );
		this.leftContainer.setOnClickListener( listener );
	}

	/**
	 * 设置中间容器view
	 * 
	 * @param centerView
	 *            中间容器view
	 */
	public final void setCenterView( View centerView )
	{
		// Only stores the view, so attachViews must run afterwards. If it replaces the
		// setLoadingTitle container, the loading container still looks for id 0x100011, and
		// setTitle still updates the replaced title text.
		this.centerContainer = centerView;
	}

	/**
	 * 设置title callback 回调
	 * 
	 * @param callback
	 */
	public final void setCallback( PageManager callback )
	{
		this.callback = callback;
	}

	/**
	 * 设置loading标题
	 * 
	 * @param title
	 *            标题
	 */
	public final void setLoadingTitle( String title )
	{
		// 初始化loading容器
		LayoutParams borderLayoutParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT );
		// Places the spinner group directly left of the view with id 0x100011, which is the centre
		// container created below.
		borderLayoutParams.addRule( RelativeLayout.LEFT_OF, 0x100011 );
		loadingContainer = new LinearLayout( context );
		( ( LinearLayout ) loadingContainer ).setGravity( Gravity.CENTER_VERTICAL );
		( ( LinearLayout ) loadingContainer ).setOrientation( LinearLayout.HORIZONTAL );
		// Hidden until showLoading makes it visible.
		loadingContainer.setVisibility( View.GONE );
		loadingContainer.setLayoutParams( borderLayoutParams );

		// loading 进度显示
		loadingIcon = new ImageView( context );
		LinearLayout.LayoutParams iconLayoutParams =
				new LinearLayout.LayoutParams( ViewUtils.dpToPx( 20F, screen.density ), ViewUtils.dpToPx( 20F, screen.density ) );
		iconLayoutParams.rightMargin = ViewUtils.dpToPx( 12F, screen.density );
		loadingIcon.setImageDrawable( iconProvider.loadDrawable( "icon_loading.png" ) );
		loadingIcon.setLayoutParams( iconLayoutParams );
		( ( LinearLayout ) loadingContainer ).addView( loadingIcon );

		// 初始化中间容器
		LayoutParams centerContainerParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT );
		// The title group is centred in the bar whatever the left and right parts are.
		centerContainerParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		centerContainer = new LinearLayout( context );
		( ( LinearLayout ) centerContainer ).setGravity( Gravity.CENTER_VERTICAL );
		( ( LinearLayout ) centerContainer ).setOrientation( LinearLayout.HORIZONTAL );
		centerContainer.setLayoutParams( centerContainerParams );
		// This is the id the loading container's LEFT_OF rule points at.
		centerContainer.setId( 0x100011 );

		// 中间容器里面的标题
		this.titleText = new TextView( context );
		this.titleText.setGravity( Gravity.CENTER );
		this.titleText.setTextSize( 20F );
		this.titleText.setTextColor( 0xFFFFFFFF );
		this.titleText.setText( title );
		LinearLayout.LayoutParams titleTextLayoutParams =
				new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		this.titleText.setLayoutParams( titleTextLayoutParams );
		( ( LinearLayout ) this.centerContainer ).addView( this.titleText );
	}

	/**
	 * 添加后退按钮
	 */
	public final void addBackButton()
	{
		// A single 44dp square back icon whose clicks reach onClick in this bar through the id and
		// listener set below.
		LayoutParams leftContainerParams =
				new LayoutParams( ViewUtils.dpToPx( 44F, screen.density ), ViewUtils.dpToPx( 44F, screen.density ) );

		// 后退按钮
		leftContainer = new ImageView( context );
		leftContainer.setLayoutParams( leftContainerParams );
		leftContainer.setPadding( 0, ViewUtils.dpToPx( 8F, screen.density ), ViewUtils.dpToPx( 16F, screen.density ), ViewUtils.dpToPx( 8F, screen.density ) );
		( ( ImageView ) leftContainer ).setImageDrawable( ViewUtils.createStateDrawable( iconProvider.loadDrawable( "icon_back_pre.png" ),
				iconProvider.loadDrawable( "icon_back.png" ) ) );
		leftContainer.setClickable( true );
		// 0x100008 is the id onClick maps to handleBack.
		leftContainer.setId( 0x100008 );
		leftContainer.setOnClickListener( this );
	}

	/**
	 * 设置右侧点击事件
	 * 
	 * @param listener
	 *            事件
	 */
	public final void setRightClickListener( View.OnClickListener listener )
	{
		// Needs setRightText first; setRightText marks the label clickable but attaches no
		// listener.
		this.rightView.setClickable( true );
		this.rightView.setOnClickListener( listener );
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public final void setTitle( String title )
	{
		// Needs setLoadingTitle first, since titleText is created only there.
		this.titleText.setText( title );
	}

	/**
	 * 初始化左侧按钮
	 */
	public final void addLeftButtons()
	{
		// 初始化左侧容器
		leftContainer = new LinearLayout( context );
		// Back and close icons share one 36 by 44dp params object and sit side by side; no
		// listeners are set here, so callers reach them through getBackIcon and getCloseIcon.
		LayoutParams leftContainerParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		( ( LinearLayout ) this.leftContainer ).setOrientation( LinearLayout.HORIZONTAL );
		this.leftContainer.setLayoutParams( leftContainerParams );

		// 后退按钮参数
		LinearLayout.LayoutParams buttonLayoutParams =
				new LinearLayout.LayoutParams( ViewUtils.dpToPx( 36F, screen.density ), ViewUtils.dpToPx( 44F, screen.density ) );

		// 后退按钮
		backIcon = new ImageView( context );
		backIcon.setPadding( 0, ViewUtils.dpToPx( 8F, screen.density ), ViewUtils.dpToPx( 8F, screen.density ), ViewUtils.dpToPx( 8F, screen.density ) );
		backIcon.setImageDrawable( ViewUtils.createStateDrawable( iconProvider.loadDrawable( "icon_back_pre.png" ),
				iconProvider.loadDrawable( "icon_back.png" ) ) );
		backIcon.setClickable( true );
		// Same id as the addBackButton icon, but no listener is attached, so onClick is not
		// reached from this icon.
		backIcon.setId( 0x100008 );
		backIcon.setLayoutParams( buttonLayoutParams );

		// 关闭按钮
		closeIcon = new ImageView( context );
		closeIcon.setPadding( 0, ViewUtils.dpToPx( 8F, screen.density ), ViewUtils.dpToPx( 16F, screen.density ), ViewUtils.dpToPx( 8F, screen.density ) );
		closeIcon.setImageDrawable( ViewUtils.createStateDrawable( iconProvider.loadDrawable( "icon_close_pre.png" ),
				iconProvider.loadDrawable( "icon_close.png" ) ) );
		closeIcon.setClickable( true );
		closeIcon.setId( 0x100009 );
		closeIcon.setLayoutParams( buttonLayoutParams );

		// 按顺序将后退按钮和关闭按钮加入左侧容器
		( ( LinearLayout ) this.leftContainer ).addView( backIcon );
		( ( LinearLayout ) this.leftContainer ).addView( closeIcon );
	}

	/**
	 * 为右侧添加标题
	 * 
	 * @param title
	 *            右侧标题
	 */
	public final void setRightText( String title )
	{
		// Pinned to the right edge and filling the bar height; setRightClickListener needs this to
		// have run.
		LayoutParams rightViewParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT );
		rightViewParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		this.rightView = new TextView( context );
		this.rightView.setLayoutParams( rightViewParams );
		( ( TextView ) this.rightView ).setGravity( Gravity.CENTER );
		( ( TextView ) this.rightView ).setTextSize( 16F );
		( ( TextView ) this.rightView ).setTextColor( 0xFF999999 );
		( ( TextView ) this.rightView ).setText( title );
		this.rightView.setClickable( true );
		this.rightView.setId( 0x100010 );
	}

	/**
	 * 显示loading
	 */
	public final void showLoading()
	{
		// Needs setLoadingTitle first, since loadingContainer and loadingIcon are created there;
		// each call starts a fresh rotation from ViewUtils in place of any running one.
		loadingContainer.setVisibility( View.VISIBLE );
		loadingIcon.clearAnimation();
		loadingIcon.startAnimation( ViewUtils.createRotateAnimation() );
	}

	/**
	 * 隐藏loading
	 */
	public final void hideLoading()
	{
		// Stops the spin and hides the group; calling it again leaves the same state.
		loadingIcon.clearAnimation();
		loadingContainer.setVisibility( View.GONE );
	}

	/**
	 * 获得关闭按钮
	 * 
	 * @return 关闭按钮
	 */
	public final ImageView getCloseIcon()
	{
		// Null unless addLeftButtons ran; addBackButton does not set this field.
		return this.closeIcon;
	}

	/**
	 * 获得后退按钮
	 * 
	 * @return 后退按钮
	 */
	public final ImageView getBackIcon()
	{
		// Null unless addLeftButtons ran; addBackButton builds a different view and leaves this
		// field unset.
		return this.backIcon;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public final void onClick( View view )
	{
		// Only the back id is handled, and the addBackButton icon is the only view given this
		// listener, so callback must be set by the time it is clicked.
		switch ( view.getId() )
		{
			case 0x100008: // 点击后退按钮
				callback.handleBack();
				break;
		}
	}
}

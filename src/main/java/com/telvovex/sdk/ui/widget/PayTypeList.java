/*
 * Builds a vertical list of payment-channel rows from four fixed channels, each ordered and
 * filtered by the PayChannelConfig passed to setStats. refresh creates the PayItem entries, which
 * read their order key and show flag from that config, sorts them by order key and then lays out
 * one clickable RelativeLayout per shown item with icon, title, description and arrow. Each row is
 * tagged with its channel id, so one listener set through setItemClickListener can tell rows
 * apart. setStats must come before refresh, and setItemClickListener after it, because the rows
 * are recreated on every refresh.
 */
package com.telvovex.sdk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class PayTypeList extends LinearLayout
{
	private Context context;
	/**
	 * Rows built by the last refresh, in display order; setItemClickListener walks this list.
	 */
	private ArrayList<RelativeLayout> itemViews;
	private ArrayList<PayItem> payItems;
	/**
	 * Config read by every PayItem constructor; it must be set before refresh runs.
	 */
	private PayChannelConfig stats;
	private DrawableLoader iconProvider; // 图片加载器
	private ScreenMetrics screen;

	public PayTypeList( final Context context )
	{
		super( context );
		this.context = context;
		screen = ScreenMetrics.getInstance( this.context );
		iconProvider = DrawableLoader.getInstance( this.context );
	}

	/**
	 * Rebuilds itemViews from payItems in their sorted order, skipping items whose show flag is 0;
	 * it appends rows to this layout, which is why refresh removes the old children first.
	 */
	private void buildItemViews()
	{
		// 设置容器参数
		setOrientation( LinearLayout.VERTICAL );
		itemViews = new ArrayList<RelativeLayout>();
		for ( int i = 0; i < payItems.size(); i++ )
			if ( payItems.get( i ).getShowFlag() != 0 )
			{
				// 初始化每种支付方式容器view
				RelativeLayout itemLayout = new RelativeLayout( context );
				LayoutParams itemLayoutParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );

				// 设置背景样式
				itemLayout.setBackgroundDrawable( ViewUtils
						.createRoundRectDrawable( ViewUtils.dpToPx( 1.0f, screen.density ), 0xFFE5E7EB, 0xFFFFFFFF, ViewUtils.dpToPx( 2.0f, screen.density ) ) );
				// i counts every item, hidden ones included, so the first visible row also gets
				// the 12dp top margin when an item sorted before it was hidden.
				if ( i > 0 )
					itemLayoutParams.topMargin = ViewUtils.dpToPx( 12F, screen.density );
				itemLayout.setPadding( ViewUtils.dpToPx( 12F, screen.density ), ViewUtils.dpToPx( 12F, screen.density ),
						ViewUtils.dpToPx( 2F, screen.density ), ViewUtils.dpToPx( 12F, screen.density ) );
				itemLayout.setClickable( true ); // 设置可触摸

				// 设置容器编号，识别用
				itemLayout.setTag( payItems.get( i ).getItemId() );
				itemLayout.setLayoutParams( itemLayoutParams );

				// 左边图片
				ImageView iconView = new ImageView( context );
				RelativeLayout.LayoutParams iconParams =
						new RelativeLayout.LayoutParams( ViewUtils.dpToPx( 40F, screen.density ), ViewUtils.dpToPx( 40F, screen.density ) );
				iconParams.rightMargin = ViewUtils.dpToPx( 12F, screen.density );
				iconView.setImageDrawable( iconProvider.loadDrawable( payItems.get( i ).getIconName() ) );
				// The icon and arrow get per-item ids so the RIGHT_OF and LEFT_OF rules on the
				// text container can point at them inside this row.
				iconView.setId( payItems.get( i ).getIconViewId() );
				iconView.setLayoutParams( iconParams );

				// 中间容器
				LinearLayout textLayout = new LinearLayout( context );
				RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );

				// 相对定位，让中间容器位于左图标右部，>图标左部
				textParams.addRule( RelativeLayout.RIGHT_OF, payItems.get( i ).getIconViewId() );
				textParams.addRule( RelativeLayout.LEFT_OF, payItems.get( i ).getArrowViewId() );
				textLayout.setOrientation( LinearLayout.VERTICAL );
				textLayout.setGravity( Gravity.LEFT );
				textLayout.setLayoutParams( textParams );

				// 标题视图
				TextView titleView = new TextView( context );
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				titleView.setTextColor( 0xFF333333 );
				titleView.setTextSize( 16F );
				titleView.setText( payItems.get( i ).getTitle() );
				titleView.setLayoutParams( titleParams );

				// 详情视图
				TextView descView = new TextView( context );
				LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
				descView.setTextColor( 0xFF999999 );
				descView.setTextSize( 14F );
				descView.setText( payItems.get( i ).getDesc() );
				descView.setLayoutParams( descParams );

				// 中间容器加入标题和文字
				textLayout.addView( titleView );
				textLayout.addView( descView );

				// 右边箭头图标视图
				ImageView arrowView = new ImageView( context );
				RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams( ViewUtils.dpToPx( 12F, screen.density ), ViewUtils.dpToPx( 12F, screen.density ) );
				arrowParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
				arrowParams.rightMargin = ViewUtils.dpToPx( 9F, screen.density );
				arrowParams.topMargin = ViewUtils.dpToPx( 14F, screen.density );
				// The arrow is pinned to the right edge with a fixed 14dp top offset, not centred
				// vertically.
				arrowView.setImageDrawable( iconProvider.loadDrawable( "icon_angle_right.png" ) );
				arrowView.setId( payItems.get( i ).getArrowViewId() );
				arrowView.setLayoutParams( arrowParams );

				// 将视图加入容器中
				itemLayout.addView( iconView );
				itemLayout.addView( textLayout );
				itemLayout.addView( arrowView );

				// 将容器加入父视图中
				addView( itemLayout );
				itemViews.add( itemLayout );
			}
	}

	/**
	 * Clears the rows and rebuilds them: the four channels are created in a fixed order, then
	 * sorted ascending by order key; Collections.sort is stable, so equal keys keep creation
	 * order. Example: keys 2, 1, 0, 0 for ids 21, 22, 26, 25 give the order 26, 25, 22, 21.
	 */
	public final void refresh()
	{
		removeAllViews();
		payItems = new ArrayList<PayTypeList.PayItem>();
		PayItem aliPayItem = new PayItem( 21, "icon_alipay_bg.png", "支付宝支付", "推荐有支付宝账号的用户使用" );
		// Icon and arrow ids must differ inside a row, since the text container is placed between
		// them by id.
		aliPayItem.setIconViewId( 0x100020 );
		aliPayItem.setArrowViewId( 0x100023 );
		PayItem unionPayItem = new PayItem( 22, "icon_unionpay.png", "银联支付", "支持储蓄卡信用卡，无需开通网银" );
		unionPayItem.setIconViewId( 0x100021 );
		unionPayItem.setArrowViewId( 0x100024 );
		PayItem payItem = new PayItem( 26, "icon_weixinqr_bg.png", "微信扫码支付", "使用微信客户端，扫码完成支付" );
		payItem.setIconViewId( 0x100022 );
		payItem.setArrowViewId( 0x100025 );
		PayItem aliPayQRItem = new PayItem( 25, "icon_aliqr_bg.png", "支付宝扫码支付", "使用支付宝客户端，扫码完成支付" );
		aliPayQRItem.setIconViewId( 0x100030 );
		aliPayQRItem.setArrowViewId( 0x100031 );
		payItems.add( aliPayItem );
		payItems.add( unionPayItem );
		payItems.add( payItem );
		payItems.add( aliPayQRItem );
		Collections.sort( payItems );
		buildItemViews();
	}

	/**
	 * Gives every row from the last refresh the same listener; rows built by a later refresh have
	 * none until this is called again, and itemViews only exists once refresh has run.
	 */
	public final void setItemClickListener( View.OnClickListener listener )
	{
		for ( int i = 0; i < itemViews.size(); i++ )
			itemViews.get( i ).setOnClickListener( listener );
	}

	/**
	 * Only stores the config; rows change on the next refresh.
	 */
	public final void setStats( PayChannelConfig stats )
	{
		this.stats = stats;
	}

	/**
	 * Non-static inner class, so each instance is bound to the enclosing list and reads its stats
	 * field while being constructed.
	 */
	public final class PayItem implements Comparable
	{
		private String desc;
		private String iconName;
		private int iconViewId;
		private int arrowViewId;
		private int itemId;
		/**
		 * Order key from the config's order map; lower values sort first.
		 */
		private int sortKey;
		private String title;
		/**
		 * Show flag from the config's pay map; 0 hides the row.
		 */
		private int showFlag;

		public PayItem( int itemId, String iconName, String title, String desc )
		{
			this.itemId = itemId;
			this.iconName = iconName;
			this.title = title;
			this.desc = desc;
			// The channel id is turned into a string key, and 0 is the fallback value passed for
			// both lookups.
			this.sortKey = stats.getOrderMap().optInt( "" + itemId, 0 );
			this.showFlag = stats.getPayMap().optInt( "" + itemId, 0 );
		}

		public final int getItemId()
		{
			return itemId;
		}

		public final void setIconViewId( int iconViewId )
		{
			this.iconViewId = iconViewId;
		}

		public final String getIconName()
		{
			return iconName;
		}

		public final void setArrowViewId( int arrowViewId )
		{
			this.arrowViewId = arrowViewId;
		}

		public final String getTitle()
		{
			return title;
		}

		/**
		 * Orders by the difference of keys: keys 3 and 1 give 2, so the item with key 3 sorts
		 * after the one with key 1.
		 */
		@Override
		public final int compareTo( Object o )
		{
			PayItem item = ( PayItem ) o;
			return sortKey - item.sortKey;
		}

		public final String getDesc()
		{
			return desc;
		}

		public final int getIconViewId()
		{
			return iconViewId;
		}

		public final int getArrowViewId()
		{
			return arrowViewId;
		}

		public final int getShowFlag()
		{
			return showFlag;
		}
	}
}

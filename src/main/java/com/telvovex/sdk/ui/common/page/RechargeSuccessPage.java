/*
 * Success screen: a title bar over a scrolling column with a centered icon, a headline, a bordered
 * block of key/value rows and a button bar. createView builds the fixed skeleton once, and
 * showRows later fills in the title, headline, rows and done button. Back presses are consumed
 * without popping the page.
 */
package com.telvovex.sdk.ui.common.page;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.widget.TitleBar;

/**
 *  Recharge success page, ignores back presses.
 */
public final class RechargeSuccessPage extends Page {
  
  private LinearLayout contentLayout;
  private TitleBar titleBar;
  private TextView titleView;
  private LinearLayout rowsContainer;
  private LinearLayout buttonBar;
  private Button doneButton;
  
  private DrawableLoader drawableProvider;
  private ScreenMetrics screenInfo;
  
  public RechargeSuccessPage(PageManager navigator,Activity activity) {
    super(navigator, activity);
  }
  
  @Override
  protected final View createView(PageManager navigator, Activity activity) {
    // Kept in fields because createView runs inside the super constructor, and showRows still
    // needs the density afterwards; these fields have no initializers, so the values set here
    // survive.
    drawableProvider = DrawableLoader.getInstance(activity);
    screenInfo = ScreenMetrics.getInstance(activity);
    LinearLayout rootView = new LinearLayout(activity);
    rootView.setLayoutParams(new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    rootView.setOrientation(LinearLayout.VERTICAL);
    int bgColor = 0xfff1f2f4;
    rootView.setBackgroundColor(bgColor);
    titleBar = new TitleBar(activity);
    // navigator is already set because Page assigns it before calling createView, so the title bar
    // reports to the real manager.
    titleBar.setCallback(getPageContainer());
    titleBar.setLoadingTitle("云帆支付");
    titleBar.attachViews();

    ScrollView scrollView = new ScrollView(activity);
    scrollView
        .setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    contentLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // The top padding of 48 against 16 on the other sides leaves a gap between the title bar and
    // the icon.
    contentLayout.setPadding(ViewUtils.dpToPx(16f, screenInfo.density),
        ViewUtils.dpToPx(48f, screenInfo.density),
        ViewUtils.dpToPx(16f, screenInfo.density),
        ViewUtils.dpToPx(16f, screenInfo.density));
    contentLayout.setLayoutParams(layoutParams);

    ImageView iconView = new ImageView(activity);
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
        ViewUtils.dpToPx(80f, screenInfo.density),
        ViewUtils.dpToPx(80f, screenInfo.density));
    imageParams.bottomMargin = ViewUtils.dpToPx(8f, screenInfo.density);
    imageParams.gravity = Gravity.CENTER_HORIZONTAL;
    iconView.setImageDrawable(drawableProvider.loadDrawable("icon_success.png"));
    iconView.setLayoutParams(imageParams);

    titleView = new TextView(activity);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleParams.gravity = Gravity.CENTER_HORIZONTAL;
    titleView.setTextColor(0xff333333);
    titleView.setTextSize(20f);
    titleView.setText("充值成功");
    titleView.setLayoutParams(titleParams);

    // Stays empty until showRows fills it; its top and bottom margins separate the rows from the
    // headline and the button bar.
    rowsContainer = new LinearLayout(activity);
    LinearLayout.LayoutParams rowsParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    rowsParams.topMargin = ViewUtils.dpToPx(24f, screenInfo.density);
    rowsParams.bottomMargin = ViewUtils.dpToPx(12f, screenInfo.density);
    rowsContainer.setOrientation(LinearLayout.VERTICAL);
    rowsContainer.setLayoutParams(rowsParams);

    // Fixed 44dp-high bar that showRows fills with the done button.
    buttonBar = new LinearLayout(activity);
    LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44f, screenInfo.density));
    buttonBar.setOrientation(LinearLayout.HORIZONTAL);
    buttonBar.setLayoutParams(buttonsParams);
    contentLayout.addView(iconView);
    contentLayout.addView(titleView);
    contentLayout.addView(rowsContainer);
    contentLayout.addView(buttonBar);
    scrollView.addView(contentLayout);
    rootView.addView(titleBar);
    rootView.addView(scrollView);

    return rootView;
  }
  
  public void showRows(String title, String message, String[][] rows, View.OnClickListener doneListener) {
    // Each call appends another set of rows and another done button instead of replacing them; an
    // empty rows array leaves just the bordered frame and the button.
    titleBar.setTitle(title);
    titleView.setText(message);
    
    // Layout rows
    
    rowsContainer.setBackgroundDrawable(ViewUtils.createRoundRectDrawable(
        ViewUtils.dpToPx(1f, screenInfo.density),
        0xffe5e7eb, 0xffffffff, ViewUtils.dpToPx(2f, screenInfo.density)));
    
    int rowsLen = rows.length;
    // Each row is a 44dp horizontal strip: the key takes the spare width through weight 1, and the
    // value wraps its text at the right end.
    for (int i = 0; i < rowsLen; i++) {
      LinearLayout rowLayout = new LinearLayout(activity);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44f, screenInfo.density));
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      rowLayout.setPadding(ViewUtils.dpToPx(12f, screenInfo.density), 0,
          ViewUtils.dpToPx(12f, screenInfo.density), 0);
      // Every row except the last gets a stroked outline as a separator; with three rows, rows 0
      // and 1 get it, and the last row sits against the container's rounded border.
      if (i < rowsLen - 1) {
        rowLayout.setBackgroundDrawable(ViewUtils.createStrokeDrawable(0xffe5e7eb, Paint.Style.STROKE,
            ViewUtils.dpToPx(1f, screenInfo.density)));
      }
      rowLayout.setLayoutParams(rowParams);
      // Key
      TextView keyTextView = new TextView(activity);
      LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
      keyParams.gravity = Gravity.CENTER_VERTICAL;
      ViewUtils.styleLabelText(keyTextView);
      // Only indices 0 and 1 of each row are read; extra entries are ignored, and a shorter inner
      // array throws ArrayIndexOutOfBoundsException.
      keyTextView.setText(rows[i][0]);
      keyTextView.setLayoutParams(keyParams);
      // Value
      TextView valueTextView = new TextView(activity);
      LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      valueParams.gravity = Gravity.CENTER_VERTICAL;
      ViewUtils.styleValueText(valueTextView);
      valueTextView.setText(rows[i][1]);
      valueTextView.setLayoutParams(valueParams);
      rowLayout.addView(keyTextView);
      rowLayout.addView(valueTextView);
      rowsContainer.addView(rowLayout);
    }

    // Done button

    
    doneButton = new Button(activity);
    // The button fills the whole bar; the passed listener alone decides what pressing done does.
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    ViewUtils.stylePrimaryButton(doneButton, screenInfo);
    doneButton.setText("完成");
    doneButton.setLayoutParams(buttonParams);
    doneButton.setOnClickListener(doneListener);
    buttonBar.addView(doneButton);
  }
  
  @Override
  public final boolean onBackPressed() {
    // Consumes back without popping, so this page stays on the stack.
    return true;
  }
  
  @Override
  public final Page recreate() {
    return new RechargeSuccessPage(navigator, activity);
  }
  
  @Override
  public final void onDestroy() {
    
  }
}

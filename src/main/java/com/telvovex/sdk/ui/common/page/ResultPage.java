/*
 * Configurable result or confirm screen: a title bar above a scrolling column with an icon, a
 * message line, a centered detail text and a 44dp button bar. createView builds the skeleton with
 * a placeholder icon and text, and one of the show methods then sets the icon, texts and buttons.
 * The single-button and dual-button layouts differ in how the bar is split and what a click does;
 * BackClickListener and DismissClickListener both remove this page from the manager so the page
 * below shows again.
 */
package com.telvovex.sdk.ui.common.page;

import android.app.Activity;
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

public final class ResultPage extends Page{

    private LinearLayout contentLayout;
    private TitleBar titleBar;
    private ImageView iconView;
    private TextView messageView;
    private TextView detailView;
    private LinearLayout buttonBar;
    private Button leftButton;
    private Button rightButton;
    /**
     * Set by both addSingleButton and showButton; each call makes a new button and only the latest
     * is kept here, though all of them stay in the bar.
     */
    private Button singleButton;
    
    private ScreenMetrics screenInfo;
    private DrawableLoader drawableProvider;

    public ResultPage(PageManager navigator, Activity activity) {
        super(navigator, activity);
    }

    @Override
    protected final View createView(PageManager navigator, Activity activity) {
        drawableProvider = DrawableLoader.getInstance(activity) ;
        // Kept in fields because createView runs inside the super constructor, and the add and
        // show methods still need the density and drawables afterwards.
        screenInfo = ScreenMetrics.getInstance(activity);
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        int bgColor = 0xfff1f2f4;
        rootView.setBackgroundColor(bgColor);
        titleBar =  new TitleBar(activity);
        titleBar.setCallback(getPageContainer());
        titleBar.setLoadingTitle("云帆支付");
        titleBar.attachViews();
        
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        contentLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(ViewUtils.dpToPx(16f, screenInfo.density), ViewUtils.dpToPx(48f, screenInfo.density),
            ViewUtils.dpToPx(16f, screenInfo.density), ViewUtils.dpToPx(16f, screenInfo.density));
        contentLayout.setLayoutParams(layoutParams);
         
        iconView = new ImageView(activity);
        LinearLayout.LayoutParams imageParams  = new LinearLayout.LayoutParams(ViewUtils.dpToPx(80f, screenInfo.density), ViewUtils.dpToPx(80f, screenInfo.density));
        imageParams.bottomMargin = ViewUtils.dpToPx(8f, screenInfo.density);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Placeholder image; every show method except showDualButton replaces it, so
        // showDualButton keeps this one.
        iconView.setImageDrawable(drawableProvider.loadDrawable("icon_fail_l.png"));
        iconView.setLayoutParams(imageParams);
        
        messageView = new TextView(activity);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        messageView.setTextColor(0xff333333);
        messageView.setTextSize(20f);
        // Placeholder text that every show method overwrites through setMessage.
        messageView.setText("充值成功");
        messageView.setLayoutParams(titleParams);
        
        // Holds the detail text; its small top margin and larger bottom margin set the gaps to the
        // message above and the buttons below.
        LinearLayout tilesLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rowsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowsParams.topMargin = ViewUtils.dpToPx(4f, screenInfo.density);
        rowsParams.bottomMargin = ViewUtils.dpToPx(36f, screenInfo.density);
        tilesLayout.setOrientation(LinearLayout.VERTICAL);
        tilesLayout.setLayoutParams(rowsParams);
        
        detailView = new TextView(activity);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewUtils.styleDetailText(detailView);
        detailView.setGravity(Gravity.CENTER);
        detailView.setLayoutParams(rowParams);
       
        tilesLayout.addView(detailView);
        // The add and show methods append buttons here and nothing clears it, so calling two show
        // methods puts both sets of buttons in one row.
        buttonBar = new LinearLayout(activity);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44f, screenInfo.density));
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setLayoutParams(buttonsParams);
        contentLayout.addView(iconView);
        contentLayout.addView(messageView);
        contentLayout.addView(tilesLayout);
        contentLayout.addView(buttonBar);
        scrollView.addView(contentLayout);
        rootView.addView(titleBar);
        rootView.addView(scrollView);
        
        return rootView;
    }

    public void setTitle(String text) {
      titleBar.setTitle(text);
    }
    
    public void setMessage(String text) {
      messageView.setText(text);
    }
    
    public void setDetail(String text) {
      detailView.setText(text);
    }
    
    public void addSingleButton(String title) {
      // Full-width primary button whose click removes this page through BackClickListener; it
      // shares the row with any buttons added earlier.
      singleButton = new Button(activity);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      ViewUtils.stylePrimaryButton(singleButton, screenInfo);
      singleButton.setText(title);
      singleButton.setLayoutParams(params);
      singleButton.setOnClickListener(new BackClickListener(this));
      buttonBar.addView(singleButton);
    }
    
    private void addLeftButton(String title, View.OnClickListener listener){
      leftButton = new Button(activity);
      // Weight 1 with wrap width splits the bar evenly with the other weight-1 button.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
      ViewUtils.stylePrimaryButton(leftButton, screenInfo);
      leftButton.setText(title);
      leftButton.setLayoutParams(params);
      leftButton.setOnClickListener(listener);
      buttonBar.addView(leftButton);
    }
    private void addRightButton(String title, View.OnClickListener listener) {
     rightButton = new Button(activity);
     LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
     // Both callers add this button before addLeftButton, so it comes first in the horizontal bar,
     // and its 12dp right margin is the gap to the next button.
     params.rightMargin = ViewUtils.dpToPx(12f, screenInfo.density);
     ViewUtils.styleSecondaryButton(rightButton, screenInfo);
     rightButton.setText(title);
     rightButton.setLayoutParams(params);
     rightButton.setOnClickListener(listener);
     buttonBar.addView(rightButton);
    }
    
    public void showConfirm(String title, String message, String tips,
        View.OnClickListener leftListener, View.OnClickListener rightListener,
        String leftText, String rightText) {
      // Exclamation icon, then two buttons: leftText with leftListener on the secondary-styled
      // first button, rightText with rightListener on the primary-styled second.
      iconView.setImageDrawable(drawableProvider.loadDrawable("icon_exclamation.png"));
      setTitle(title);
      setMessage(message);
      setDetail(tips);
      addRightButton(leftText, leftListener);
      addLeftButton(rightText, rightListener);
      
    }
    
    public void showIconMessage(String icon, String title, String message, String detail) {
      iconView.setImageDrawable(drawableProvider.loadDrawable(icon));
      setTitle(title);
      setMessage(message);
      setDetail(detail);
      // The OK button removes this page through BackClickListener, so the caller gets no click
      // callback.
      addSingleButton("确定");
    }
    
    public void showButton(String icon, String title, String message, String detail, View.OnClickListener listener) {
      iconView.setImageDrawable(drawableProvider.loadDrawable(icon));
      setTitle(title);
      setMessage(message);
      setDetail(detail);
      // Builds the full-width primary OK button inline instead of through addSingleButton, so the
      // caller's listener takes the place of the default remove-page action.
      singleButton = new Button(activity);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      ViewUtils.stylePrimaryButton(singleButton, screenInfo);
      singleButton.setText("确定");
      singleButton.setLayoutParams(buttonParams);
      singleButton.setOnClickListener(listener);
      buttonBar.addView(singleButton);
    }
    
    public void showDualButton(String title, String message, String tips,
        String leftText, View.OnClickListener leftListener, String rightText) {
      setTitle(title);
      setMessage(message);
      setDetail(tips);
      // The caller's listener goes on the secondary first button; the primary second button only
      // dismisses this page through DismissClickListener.
      addRightButton(leftText, leftListener);
      addLeftButton(rightText, new DismissClickListener(this));
    }
    
    @Override
    public final boolean onBackPressed() {
        // Back is consumed without popping this page.
        return true;
    }

    @Override
    public final Page recreate() {
        // Returns a new page with only the createView skeleton; the texts and buttons set through
        // the show methods are not carried over.
        return new ResultPage(navigator, activity);
    }

    @Override
    public final void onDestroy() {
        
    }
}

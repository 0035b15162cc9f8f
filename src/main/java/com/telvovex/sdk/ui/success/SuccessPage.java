/*
 * Builds a full-screen result page, then fills it with a title, a message, label/value rows and
 * one action button. createView lays out a vertical column: a title bar above a ScrollView. The
 * scrolled content holds an 80dp icon loaded from icon_success.png, the message text, a white row
 * list and a button strip. setResult writes into the views that createView kept in fields, so it
 * must run after createView. recreate yields a blank page that needs setResult again.
 */
package com.telvovex.sdk.ui.success;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.widget.TitleBar;

public final class SuccessPage extends Page {
   private TitleBar titleBar;
   private ScreenMetrics screenMetrics;
   private Button actionButton;
   private LinearLayout contentLayout;
   private DrawableLoader resourceManager;
   private TextView messageView;
   private LinearLayout infoList;
   private LinearLayout buttonContainer;

   public SuccessPage(PageManager pageManager, Activity activity) {
      super(pageManager, activity);
   }

   @Override
   protected final View createView(PageManager pageManager, Activity activity) {
      // Both helpers are looked up per activity and kept in fields because setResult reuses them
      // after this method returns.
      this.resourceManager = DrawableLoader.getInstance(activity);
      this.screenMetrics = ScreenMetrics.getInstance(activity);
      LinearLayout root = new LinearLayout(activity);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; orientation 1 is vertical and 0 is
      // horizontal.
      LayoutParams rootParams = new LayoutParams(-1, -1);
      root.setOrientation(1);
      root.setBackgroundColor(-920844);
      root.setLayoutParams(rootParams);
      this.titleBar = new TitleBar(activity);
      this.titleBar.setCallback(this.getPageContainer());
      this.titleBar.setLoadingTitle("");
      this.titleBar.attachViews();
      ScrollView scrollView = new ScrollView(activity);
      scrollView.setLayoutParams(new LayoutParams(-1, -1));
      this.contentLayout = new LinearLayout(activity);
      LayoutParams sectionParams = new LayoutParams(-1, -2);
      this.contentLayout.setOrientation(1);
      this.contentLayout.setPadding(0, ViewUtils.dpToPx(16.0F, this.screenMetrics.density), 0, ViewUtils.dpToPx(16.0F, this.screenMetrics.density));
      this.contentLayout.setLayoutParams(sectionParams);
      ImageView iconView = new ImageView(activity);
      LayoutParams iconParams = new LayoutParams(ViewUtils.dpToPx(80.0F, this.screenMetrics.density), ViewUtils.dpToPx(80.0F, this.screenMetrics.density));
      iconParams.bottomMargin = ViewUtils.dpToPx(8.0F, this.screenMetrics.density);
      // Gravity 1 is CENTER_HORIZONTAL, which centres the icon in the vertical column.
      iconParams.gravity = 1;
      iconView.setImageDrawable(this.resourceManager.loadDrawable("icon_success.png"));
      iconView.setLayoutParams(iconParams);
      this.messageView = new TextView(activity);
      LayoutParams messageParams = new LayoutParams(-2, -2);
      messageParams.gravity = 1;
      this.messageView.setTextColor(-12469689);
      this.messageView.setTextSize(16.0F);
      this.messageView.setLayoutParams(messageParams);
      // Starts empty; setResult appends one row per entry, plus dividers.
      this.infoList = new LinearLayout(activity);
      // The name sectionParams is reused, but it gets a fresh object, so contentLayout keeps its
      // own params.
      sectionParams = new LayoutParams(-1, -2);
      sectionParams.topMargin = ViewUtils.dpToPx(16.0F, this.screenMetrics.density);
      sectionParams.bottomMargin = ViewUtils.dpToPx(16.0F, this.screenMetrics.density);
      this.infoList.setOrientation(1);
      this.infoList.setBackgroundColor(-1);
      this.infoList.setPadding(ViewUtils.dpToPx(16.0F, this.screenMetrics.density), 0, ViewUtils.dpToPx(16.0F, this.screenMetrics.density), 0);
      this.infoList.setLayoutParams(sectionParams);
      // A fixed 44dp horizontal strip that setResult fills with the action button.
      this.buttonContainer = new LinearLayout(activity);
      LayoutParams buttonContainerParams = new LayoutParams(-1, ViewUtils.dpToPx(44.0F, this.screenMetrics.density));
      this.buttonContainer.setOrientation(0);
      this.buttonContainer.setLayoutParams(buttonContainerParams);
      // The order of the children fixes the on-screen order from top to bottom: icon, message,
      // rows, button strip.
      this.contentLayout.addView(iconView);
      this.contentLayout.addView(this.messageView);
      this.contentLayout.addView(this.infoList);
      this.contentLayout.addView(this.buttonContainer);
      scrollView.addView(this.contentLayout);
      // The title bar sits outside the ScrollView, so it stays in place while the content scrolls.
      root.addView(this.titleBar);
      root.addView(scrollView);
      return root;
   }

   @Override
   public final Page recreate() {
      // The new page shares the navigator and activity, but not the views or any content given to
      // setResult.
      return new SuccessPage(this.navigator, this.activity);
   }

   /**
    * Requires createView to have run, because infoList, buttonContainer and screenMetrics are used
    * without a null check. Each call appends more rows and another button rather than replacing
    * earlier ones, since nothing is removed first.
    */
   public final void setResult(String title, String message, Spanned[][] rows, String buttonText, OnClickListener listener) {
      if(this.titleBar != null) {
         this.titleBar.setTitle(title);
      }

      if(this.messageView != null) {
         this.messageView.setText(message);
      }

      // each row holds a label and a value
      for(int i = 0; i < rows.length; ++i) {
         // Each row is 44dp high and horizontal. The label has weight 1, so it fills the space
         // left of the wrap-width value and pushes the value to the right edge. Each rows[i] needs
         // at least two entries.
         LinearLayout row = new LinearLayout(this.activity);
         LayoutParams params = new LayoutParams(-1, ViewUtils.dpToPx(44.0F, this.screenMetrics.density));
         row.setOrientation(0);
         row.setLayoutParams(params);
         TextView labelView = new TextView(this.activity);
         LayoutParams labelParams = new LayoutParams(-2, -1, 1.0F);
         // Gravity 16 is CENTER_VERTICAL within the row height.
         labelParams.gravity = 16;
         ViewUtils.styleLabel(labelView);
         labelView.setText(rows[i][0]);
         labelView.setLayoutParams(labelParams);
         TextView valueView = new TextView(this.activity);
         params = new LayoutParams(-2, -1);
         params.gravity = 16;
         ViewUtils.styleValue(valueView);
         valueView.setText(rows[i][1]);
         valueView.setLayoutParams(params);
         row.addView(labelView);
         row.addView(valueView);
         this.infoList.addView(row);
         // Dividers go only between rows: 3 rows give 2 dividers, 1 row gives none, and an empty
         // array adds nothing before the button.
         if(i < rows.length - 1) {
            ViewFactory viewFactory = new ViewFactory(this.activity, this.screenMetrics, this.resourceManager);
            View divider = viewFactory.createHorizontalDivider(-1710101, 1);
            this.infoList.addView(divider);
         }
      }

      // The button is created even when rows is empty. It fills the 44dp strip minus 16dp side
      // margins, and the field keeps only the latest button.
      this.actionButton = new Button(this.activity);
      LayoutParams buttonParams = new LayoutParams(-1, -1);
      buttonParams.leftMargin = ViewUtils.dpToPx(16.0F, this.screenMetrics.density);
      buttonParams.rightMargin = ViewUtils.dpToPx(16.0F, this.screenMetrics.density);
      ViewUtils.styleButton(this.actionButton, this.screenMetrics);
      this.actionButton.setText(buttonText);
      this.actionButton.setLayoutParams(buttonParams);
      this.actionButton.setOnClickListener(listener);
      this.buttonContainer.addView(this.actionButton);
   }

   @Override
   public final boolean onBackPressed() {
      return true;
   }
}

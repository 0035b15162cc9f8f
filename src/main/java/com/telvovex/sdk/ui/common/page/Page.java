/*
 * Base for a screen shown by a PageManager: it builds its view once at construction, then receives
 * lifecycle callbacks from the manager as it is pushed, covered, revealed or removed. Subclasses
 * supply the view and a way to recreate themselves; the four animations are read by the manager's
 * animated push and pop.
 */
package com.telvovex.sdk.ui.common.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.model.Presenter;

public abstract class Page<T extends Presenter> extends Switchable {
  // common animate

  public Animation pushOutAnimation;
  public Animation pushInAnimation;
  public Animation popOutAnimation;
  public Animation popInAnimation;
  public PageManager navigator;
  public Activity activity;
  private View rootView;
  public T presenter;

  public Page(PageManager navigator, Activity activity) {
    this.navigator = navigator;
    this.activity = activity;
    // createView runs inside this constructor, before any subclass constructor body, so navigator
    // and activity are assigned first for subclasses to use there.
    this.rootView = createView(navigator, activity);
  }

  protected abstract View createView(PageManager navigator, Activity activity);

  public abstract Page recreate();

  public void onEvent(NoxEvent event) {
    navigator.pushPage(this);
  }

  public void onInit() {
  }

  public boolean onActivityResult(int tag, int resultCode, Intent data) {
    return false;
  }

  public void onShow() {
  }

  public boolean onBackPressed() {
    // Default back handling pops whatever page is on top and reports the press as handled.
    navigator.popPage();
    return true;
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  public void onStart() {
  }

  // 其他页面销毁，当前页面暴露在最上面时调用
  public void onRevealed() {
  }

  public T getPresenter() {
    return presenter;
  }

  public final PageManager getPageContainer() {
    return navigator;
  }

  public final View getRootView() {
    return rootView;
  }

  public final Activity getActivity() {
    return activity;
  }

  public final void dismiss() {
    if (navigator != null) {
      navigator.discardPage(this);
    }
  }

  public void push() {
    navigator.pushPage(this);
  }
}

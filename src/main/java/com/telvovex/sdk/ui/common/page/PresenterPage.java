/*
 * Page base that tracks screen metrics: on start and whenever it is revealed after a page above it
 * goes away, it refreshes the metrics and calls onScreenChanged only if they differ from the
 * stored ones. The first check fires because the stored metrics start as null, and equals against
 * null is false.
 */
package com.telvovex.sdk.ui.common.page;

import android.app.Activity;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.config.ScreenMetrics;

public abstract class PresenterPage<T extends Presenter> extends Page {

  public T presenter2;
  protected ScreenMetrics screenInfo;

  public PresenterPage(PageManager navigator, Activity activity) {
    super(navigator, activity);
  }

  // re-reads the screen metrics and notifies when they changed
  private void close() {
    ScreenMetrics screenInfo = ScreenMetrics.refresh(activity);
    if (!screenInfo.equals(this.screenInfo)) {
      this.screenInfo = screenInfo;
      onScreenChanged();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    close();
  }

  public abstract void onScreenChanged();

  @Override
  public final void onRevealed() {
    super.onRevealed();
    close();
  }

  public final T getPresenter() {
    return presenter2;
  }
  
}

/*
 * Holds a page and lets the presenter drive it: sendEvent hands the page a NoxEvent built from 0,
 * which Page's default onEvent answers by pushing that page.
 */
package com.telvovex.sdk.ui.common.model;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.page.Page;

/**
持有 page 的引用，并向其发送事件
*/
public abstract class Presenter<T extends Page> {

  protected T page;

  public Presenter(T page) {
    this.page = page;
  }

  public void sendEvent() {
    page.onEvent(new NoxEvent(0));
  }

  public T getPage() {
    return page;
  }
}

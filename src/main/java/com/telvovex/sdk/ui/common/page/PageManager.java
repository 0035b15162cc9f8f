/*
 * Keeps a stack of pages and shows only the top one, as the first child of a RelativeLayout
 * container. Push and pop change the top page, swap views in the container and fire the page
 * callbacks. The animated variants keep the outgoing view until its animation ends, and the shared
 * animating flag, cleared by the animation listeners, turns further animated calls into no-ops
 * meanwhile. onStackEmpty is the subclass hook for an emptied stack.
 */
package com.telvovex.sdk.ui.common.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.NoxEventListener;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

import java.util.Stack;

/**
 * 页面管理，页面的 push 和 pop 支持动画
 */
public abstract class PageManager<T extends NoxEvent> {
  private static final String TAG = PageManager.class.getName();
  public Stack<Page> pageStack = new Stack<Page>();
  public ViewGroup container = null;
  private Page currentPage;
  private NoxEvent<T> event;
  private NoxEventListener listener;
  /**
   * True from the start of an animated push or pop until its listener's onAnimationEnd;
   * package-private so those listeners can reset it.
   */
  boolean animating;

  public PageManager(Activity activity) {
    if (container == null) {
      container = new RelativeLayout(activity);
    }
  }

  protected void onStackEmpty() {
  }

  public final void dispatchActivityResult(int tag, int resultCode, Intent data) {
    // Walks the stack from bottom to top and stops at the first page that reports the result
    // handled.
    for (Page page : pageStack) {
      if (page.onActivityResult(tag, resultCode, data)) {
        return;
      }
    }
  }

  public final void setEvent(NoxEvent<T> event) {
    this.event = event;
  }

  public final void setListener(NoxEventListener listener) {
    this.listener = listener;
  }

  public final void setCurrentPage(Page page) {
    this.currentPage = page;
  }

  public final Page getCurrentPage() {
    return currentPage;
  }

  public final synchronized void removePage(Page page) {
    // Unlike popPage, removes the given page wherever it sits, then reshows the current top; if
    // that view is already in the container, showPage does nothing and only onRevealed runs.
    if (!pageStack.isEmpty()) {
      pageStack.remove(page);
      page.onDestroy();
    }
    if (pageStack.isEmpty()) {
      onStackEmpty();
    } else {
      Page pageChild = pageStack.lastElement();
      showPage(pageChild);
      pageChild.onRevealed();
    }
  }

  private void showPage(Page page) {
    // Replaces the container's first child with the page's view, releasing and hiding the old one
    // first; when the view is already there, everything including onShow is skipped.
    View view = page.getRootView();
    View prevView = container.getChildAt(0);
    if (prevView != view) {
      if (prevView != null) {
        ViewUtils.releaseView(prevView);
        prevView.setVisibility(View.GONE);
        container.removeView(prevView);
      }
      container.addView(view);
      page.onShow();
      view.setVisibility(View.VISIBLE);
    }
  }

  public final NoxEvent<T> getEvent() {
    return this.event;
  }

  public final synchronized void pushPage(Page page) {
    // Pages are compared by simple class name, so pushing a page of the same class as the top,
    // such as a LoadingPage over a LoadingPage, is ignored.
    if (pageStack.isEmpty() || !pageStack.lastElement().getClass().getSimpleName().equals(page.getClass().getSimpleName())) {
      pageStack.push(page);
      showPage(page);
    }
  }

  public final NoxEventListener getListener() {
    return listener;
  }

  public final synchronized void pushPageAnimated(Page page) {
    if (!animating) {
      if (pageStack.isEmpty() || !pageStack.lastElement().getClass().getSimpleName().equals(page.getClass().getSimpleName())) {
        animating = true;
        pageStack.push(page);
        View enterView = page.getRootView();
        View exitView = container.getChildAt(0);
        if (exitView != enterView) {
          container.addView(enterView);
          page.onShow();
          enterView.setVisibility(View.VISIBLE);

          // Animates only when there is an outgoing view and the new page defines both push
          // animations; otherwise it swaps at once and clears the flag here.
          if (exitView != null && page.pushInAnimation != null && page.pushOutAnimation != null) {
            page.pushOutAnimation.setAnimationListener(new HideViewAnimationListener(this, exitView));
            exitView.startAnimation(page.pushOutAnimation);
            enterView.startAnimation(page.pushInAnimation);
          } else {
            if (exitView != null) {
              exitView.setVisibility(View.GONE);
              container.removeView(exitView);
            }
            animating = false;
          }
        }
      }
    }
  }

  public final synchronized void popPage() {
    if (!pageStack.isEmpty()) {
      Page page = pageStack.pop();
      page.onDestroy();
    }
    if (pageStack.isEmpty()) {
      onStackEmpty();
    } else {
      Page pageChild = pageStack.lastElement();
      showPage(pageChild);
      pageChild.onRevealed();
    }
  }

  public final void discardPage(Page page) {
    // Destroys and drops the page without touching the container, so its view stays on screen
    // until another page is shown.
    page.onDestroy();
    pageStack.remove(page);
  }

  public final synchronized void popPageAnimated() {
    if (!animating) {
      animating = true;
      Page oldPage = null;
      if (!pageStack.isEmpty()) {
        oldPage = pageStack.pop();
        oldPage.onDestroy();
      }
      if (pageStack.isEmpty()) {
        onStackEmpty();
      } else {
        Page parentPage = pageStack.lastElement();
        parentPage.onRevealed();
        // Uses the popped page's pop animations: the parent view is added beside the popped view,
        // which is removed when its exit animation ends.
        if (oldPage.popInAnimation != null && oldPage.popOutAnimation != null) {
          View exitView = parentPage.getRootView();
          View enterView = container.getChildAt(0);
          if (enterView != exitView) {
            container.addView(exitView);
            parentPage.onShow();
            exitView.setVisibility(View.VISIBLE);
            oldPage.popOutAnimation.setAnimationListener(new RemoveViewAnimationListener(this, enterView));
            enterView.startAnimation(oldPage.popOutAnimation);
            exitView.startAnimation(oldPage.popInAnimation);
          }
        } else {
          showPage(parentPage);
          animating = false;
        }
      }
    }
  }

  public final Page popTopPage() {
    // Throws EmptyStackException on an empty stack and, unlike popPage, shows nothing from the
    // page below.
    Page pageChild = pageStack.pop();
    pageChild.onDestroy();
    return pageChild;
  }

  public final Page peekPage() {
    return pageStack.isEmpty() ? null : pageStack.lastElement();
  }

  public final void exit() {
    LogUtils.debug(TAG, "exit");
    onStackEmpty();
  }

  public final void clearPages() {
    for (Page page : pageStack) {
      page.onDestroy();
    }
    pageStack.removeAllElements();
  }

  public final boolean handleBack() {
    Page page = peekPage();
    // False when no page is on the stack, leaving the back press to the caller.
    return page != null && page.onBackPressed();
  }
}

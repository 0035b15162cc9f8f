/*
 * Runs once a registration succeeds and the user must log in again: it clears the page stack,
 * opens a login page with the new user preselected, and logs the outcome.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;

import java.util.TimerTask;

/**
 * 标题：LoginAfterRegisterTask.java
 * 用途：注册成功后打开登录界面
 */
final class LoginAfterRegisterTask extends TimerTask {
  private RegisterPage page;
  private NoxEvent noxEvent;

  LoginAfterRegisterTask(
      RegisterPage registerPage, NoxEvent noxEvent
  ) {
    super();
    this.page = registerPage;
    this.noxEvent = noxEvent;
  }

  @Override
  public final void run() {
    page.navigator.clearPages();
    page.tipView.dismiss();
    new LoginPage(page.navigator, page.activity).getPresenter().selectUser(
        page.presenter2.getCurrentUser()
    );
    // Logging last also re-enables the register page through enable().
    page.logRegisterSubmit(this.noxEvent);
  }
}

/*
 * Dismisses the register page's tip whenever any of its input fields changes, so an old error or
 * status message goes away once the user edits.
 */
package com.telvovex.sdk.ui.login;

import android.text.Editable;

import com.telvovex.sdk.ui.common.callback.SimpleTextWatcher;

/**
 * 标题：RegisterTextWatcher.java
 * 用途：输入内容变化时关闭提示
 */
final class RegisterTextWatcher extends SimpleTextWatcher {
  private RegisterPage page;

  RegisterTextWatcher(final RegisterPage registerPage) {
    super();
    this.page = registerPage;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    super.afterTextChanged(s);
    this.page.tipView.dismiss();
  }
}

/*
 * Submits the phone-binding form from the keyboard of the SMS code field when the editor reports
 * action id 2.
 */
package com.telvovex.sdk.ui.bindphone.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorSubmitListener
  implements TextView.OnEditorActionListener
{
  private PhoneBindDialog dialog;

  EditorSubmitListener(PhoneBindDialog paramPhoneBindDialog)
  {
    this.dialog = paramPhoneBindDialog;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == 2)
      this.dialog.submitBinding();
    // Returning false leaves the key event unconsumed, so default editor handling still runs after
    // the submit.
    return false;
  }
}

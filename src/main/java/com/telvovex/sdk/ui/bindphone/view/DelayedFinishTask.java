/*
 * After the phone-bind success prompt has been shown, closes it, marks the dialog's result as
 * success (status 0), dismisses the dialog and re-opens its request gate, in that order.
 */
package com.telvovex.sdk.ui.bindphone.view;

import com.telvovex.sdk.common.listener.NoxEvent;

final class DelayedFinishTask
  implements Runnable
{
  private PhoneBindDialog dialog;
  private NoxEvent event;

  DelayedFinishTask(PhoneBindDialog paramPhoneBindDialog, NoxEvent paramNoxEvent)
  {
    this.dialog = paramPhoneBindDialog;
    this.event = paramNoxEvent;
  }

  @Override
  public final void run()
  {
    // The status is set before dismiss() because dismiss() hands resultEvent to the listener,
    // which would otherwise see the earlier status.
    this.dialog.successDialog.dismiss();
    this.dialog.resultEvent.setStatus(0);
    this.dialog.dismiss();
    this.dialog.onBindFinished();
  }
}

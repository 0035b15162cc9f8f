/*
 * Runs the phone-existence check result after its delay. A status equal to phoneExisting goes on
 * to submitBind, any other status is reported as a bind failure, and the dialog session is reset
 * in both cases.
 */
package com.telvovex.sdk.ui.checkout;

import com.telvovex.sdk.common.listener.NoxEvent;

final class CheckPhoneDelayRunnable implements Runnable {

    private PhonePswdCallback owner;
    private NoxEvent noxEvent;

    CheckPhoneDelayRunnable(PhonePswdCallback owner, NoxEvent noxEvent) {

        this.owner = owner;
        this.noxEvent = noxEvent;
    }

    @Override
    public void run() {
        final int phoneExisting = 1491;

        if (noxEvent.getStatus() == phoneExisting) {
            owner.flow.view.submitBind();
        } else {
            owner.flow.view.onBindFailed(noxEvent);
        }

        owner.flow.view.resetSession();
    }
}

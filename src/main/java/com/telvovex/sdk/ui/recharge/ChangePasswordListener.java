/*
 * Shows the outcome of a password change. On status 0 it shows a success toast and sets a 1000 ms
 * timed DelayedRefreshTask that dismisses the messenger and leaves the page. On any other status
 * it shows the server message as a failure tip. Both branches end in onSubmitFinished, which
 * re-enables the page and records the status.
 */
package com.telvovex.sdk.ui.recharge;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnFindPasswordListener;
import com.telvovex.sdk.ui.widget.StatusToast.StatusState;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class ChangePasswordListener implements OnFindPasswordListener {
	private ChangePasswordPage owner;

	ChangePasswordListener(ChangePasswordPage owner) {
		this.owner = owner;
	}

	@Override
    public final void finish(NoxEvent<KSUserEntity> res) {
		LogUtils.debug(ChangePasswordPage.TAG, "changePassword status:"
				+ res.getStatus());
		// 修改成功
		if (res.getStatus() == 0) {
			owner.progress.getToast().showStatus(StatusState.STATE_SUCCESS, "密码修改成功");
			owner.progress.getToast().showTimed(new DelayedRefreshTask(owner), 1000L);
			// The pending text is recorded so that submit() does not repeat a message that is
			// already showing.
			owner.progress.setPendingText("密码修改成功");
			owner.onSubmitFinished(res);
		} else {
			String m = res.getMessage();
			owner.progress.getToast().showStatus(StatusState.STATE_FAILURE, m);
			owner.progress.getToast().showTip();
			owner.progress.setPendingText(m);
			owner.onSubmitFinished(res);
		}
	}
}

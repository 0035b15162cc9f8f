/*
 * Callback for the registration request made from PhoneVerifyPage, handled the same way as
 * password recovery. Status 0 records success, shows a success toast and schedules
 * DelayedFindPswdTask with 2000L, leaving the page disabled until that task re-enables it. Any
 * other status records a failure, shows the returned message and records it as the pending text.
 * The page is then re-enabled so the user can submit again.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.ui.user.presenter.BindPresenter;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.miralor.client.entity.KSUserEntity;

final class RegisterResultListener implements OnRegisterListener {

	private PhoneVerifyPage page;

	RegisterResultListener(PhoneVerifyPage layout) {
		this.page = layout;
	}

	@Override
	public final void finish(final NoxEvent<KSUserEntity> status) {
		if (status.getStatus() == 0) {
			SessionTracker.getInstance().recordEvent("ui_tel_verify_success");
			String successMessage = "";
			// The success message depends on the presenter's bind or login mode. Any other mode
			// keeps the initial value.
			if (page.presenter2.getMode() == BindPresenter.BindMode.MODE_BIND) {
				successMessage = "";
			} else if (page.presenter2.getMode() == BindPresenter.BindMode.MODE_LOGIN) {
				successMessage = "";
			}
			page.tipBar.getToast().showStatus(StatusToast.StatusState.STATE_SUCCESS,
					successMessage);
			// Success uses the same delayed task as FindPasswordResultListener, so both requests
			// end on a fresh LoginPage.
			page.tipBar.getToast().showTimed(new DelayedFindPswdTask(page, status),
					2000L);
			page.tipBar.setPendingText(successMessage);
		} else {
			SessionTracker.getInstance().recordEvent("ui_tel_verify_fail");
			String errorMessage = status.getMessage();
			page.tipBar.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE,
					errorMessage);
			page.tipBar.getToast().showTip();
			// Recording the message lets submitLogin skip showing an identical validation error
			// again.
			page.tipBar.setPendingText(errorMessage);
			page.enable();
		}
	}
}

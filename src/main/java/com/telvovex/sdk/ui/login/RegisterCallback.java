/*
 * Register listener that logs the status and routes the result to its RegisterPage. Status 0 calls
 * showRegisterSuccessAndJump with the type given at construction. Status 100907 calls
 * showRegisterSuccessAndRelogin, and any other status calls showRegisterFailure.
 */
package com.telvovex.sdk.ui.login;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.login.listener.OnRegisterListener;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSUserEntity;

final class RegisterCallback implements OnRegisterListener {
	
	private RegisterPage owner;
	private int type;
	
	RegisterCallback(RegisterPage owner, int type) {
		super();
		this.owner = owner;
		this.type = type;
	}

	@Override
	public final void finish(NoxEvent<KSUserEntity> result) {
		LogUtils.debug(RegisterPage.TAG, "submitRegister status:" + result.getStatus());
		switch (result.getStatus()) {
		case 0:
			owner.showRegisterSuccessAndJump(result, type);
			break;
		case 100907:
			owner.showRegisterSuccessAndRelogin(result);
			break;
		default:
			owner.showRegisterFailure(result);
			break;
		}
	}

}

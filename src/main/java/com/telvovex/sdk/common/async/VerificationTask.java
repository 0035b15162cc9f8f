/*
 * Posts a verification request through ApiTask's default encrypted envelope and parsing, with
 * responses typed as KSAppEntity.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.miralor.client.entity.KSAppEntity;

public final class VerificationTask extends ApiTask<KSAppEntity, KSAppEntity> {

	public VerificationTask(SdkContext ltuContext) {
		super(ltuContext, "POST:https://pay.vendor.example/ws/verification");
	}

}

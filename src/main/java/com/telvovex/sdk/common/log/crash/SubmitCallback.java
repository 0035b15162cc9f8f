/*
 * Callback for the crash upload: on success it deletes crash.log so the same report is not sent
 * again; on failure the file stays for a later attempt.
 */
package com.telvovex.sdk.common.log.crash;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSLogEntity;

/**
 * Deletes the crash log once it has been submitted.
 */
final class SubmitCallback implements ResponseCallback<KSLogEntity> {

    @Override
    public final void onSuccess(ListResponse<KSLogEntity> response) {
        CrashCollector.logFileStorage.deleteCrashLog();
    }

    @Override
    public final void onFailure(ListResponse<KSLogEntity> response) {}
}

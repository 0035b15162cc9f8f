/*
 * Response callback that ignores both success and failure; LogReporter uses it when a log call
 * passes no callback.
 */
package com.telvovex.sdk.common.log;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.result.ListResponse;
import com.miralor.client.entity.KSLogEntity;

/**
 * The Noop Callback.
 */
final class NoopLogCallback implements ResponseCallback<KSLogEntity> {

    /**
     * The reporter argument is not stored.
     */
    NoopLogCallback(LogReporter logReporter) {
        super();
    }

    @Override
    public final void onSuccess(ListResponse<KSLogEntity> response) {}

    @Override
    public final void onFailure(ListResponse<KSLogEntity> response) {}
}

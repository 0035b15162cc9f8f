package com.telvovex.sdk.common.listener;

/**
 * Callback that receives the result of an SDK operation.
 */
public interface NoxEventListener<T> {

    /**
     * The result arrives in the event's object or its objectList.
     */
    void finish(NoxEvent<T> event);
}

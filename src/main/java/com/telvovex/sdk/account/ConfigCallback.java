/*
 * Converts a config response into a PayChannelConfig event for the listener. When the server
 * returned at least one entity, the config is also cached in configManager.cache under the
 * requested key.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.miralor.client.entity.KSAppProEntity;

import java.util.List;

final class ConfigCallback implements ResponseCallback<KSAppProEntity> {
    private ConfigManager configManager;
    private String key;
    private OnConfigListener listener;

    ConfigCallback(ConfigManager configManager, String key, OnConfigListener listener) {
        this.configManager = configManager;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(ListResponse<KSAppProEntity> result) {
        List<KSAppProEntity> entityList = result.getItems();
        NoxEvent event = new NoxEvent();
        // Only the first entity is used, and only that result is cached. An empty list gives a
        // default-constructed PayChannelConfig that is not cached.
        if (entityList.size() > 0) {
            SessionTracker.getInstance().recordEvent("ca_success_config");
            PayChannelConfig config = new PayChannelConfig(entityList.get(0));
            event.setObject(config);
            this.configManager.cache.putConfig(key, config);
            event.setStatus(0);
        } else {
            SessionTracker.getInstance().recordEvent("ca_default_config");
            event.setObject(new PayChannelConfig());
            event.setStatus(0);
        }
        listener.finish(event);
    }

    /**
     * A failed request is reported the same way as an empty list: status 0 with an uncached
     * default config. The listener therefore cannot tell the two cases apart by status.
     */
    @Override
    public final void onFailure(ListResponse<KSAppProEntity> result) {
        SessionTracker.getInstance().recordEvent("ca_default_config");
        NoxEvent event = new NoxEvent();
        event.setObject(new PayChannelConfig());
        event.setStatus(0);
        listener.finish(event);
    }
}

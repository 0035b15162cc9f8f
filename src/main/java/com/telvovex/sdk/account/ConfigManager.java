/*
 * Serves pay-channel configuration by type. When the in-memory cache has an entry, the listener is
 * finished synchronously with status 0 and the cached config. Otherwise the request goes to
 * AppProFetcher with a ConfigCallback carrying this manager, the type and the listener, and the
 * listener is not called here.
 */
package com.telvovex.sdk.account;

import android.content.Context;

import com.telvovex.sdk.common.ServiceContext;
import com.telvovex.sdk.common.config.PayChannelConfig;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.config.app.AppProFetcher;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.miralor.client.entity.KSAppEntity;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager extends ServiceContext {

    private AppProFetcher configApi;

    /**
     * Package-private; loadConfig only reads it, and entries can be added only through putConfig.
     */
    ConfigManager.ConfigCache cache;

    public ConfigManager(SdkContext sdkContext, Context context, KSAppEntity appE) {
        super(sdkContext, context, appE);
        this.configApi = new AppProFetcher(sdkContext);
        LogReporter.getInstance(sdkContext);
        this.cache = new ConfigManager.ConfigCache();
    }

    public final void loadConfig(String type, OnConfigListener listener) {
        SessionTracker.getInstance().recordEvent("ca_config");

        PayChannelConfig cacheConfig = this.cache.getConfig(type);
        if (cacheConfig != null) {
            SessionTracker.getInstance().recordEvent("ca_cache_config");
            NoxEvent event = new NoxEvent();
            event.setObject(cacheConfig);
            event.setStatus(0);
            listener.finish(event);
        } else {
            ConfigCallback callback = new ConfigCallback(this, type, listener);
            this.configApi.fetchAppPro(type, callback);
        }

    }

    /**
     * Map from config type to its PayChannelConfig, one per manager.
     */
    static final class ConfigCache {
        private Map<String, PayChannelConfig> entries = new HashMap<String, PayChannelConfig>();

        public final PayChannelConfig getConfig(String type) {
            // Returns null both for an unknown type and for a type stored with a null config, so
            // loadConfig treats either case as a miss and fetches again.
            return this.entries.containsKey(type) ? this.entries.get(type) : null;
        }

        public final void putConfig(String type, PayChannelConfig config) {
            this.entries.put(type, config);
        }
    }
}

package com.telvovex.sdk.common.config;

import com.miralor.client.entity.KSAppProEntity;
import com.miralor.client.entity.KSBaseEntity;

import org.json.JSONObject;

/**
 * Pay channel settings of the app: service QQ text, channel order and channel badges (JSON maps
 * keyed by pay type), and whether the SMS check may be used. The default is all empty.
 */
public class PayChannelConfig extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private String qq;
    private String orderMap;
    private String payMap;
    private boolean smsEnabled;

    public PayChannelConfig() {
    }

    /**
     * pro must not be null, because its getters are read at once.
     */
    public PayChannelConfig(KSAppProEntity pro) {
        this.qq = pro.getQq();
        this.orderMap = pro.getOrderMap();
        this.payMap = pro.getPayMap();
        // Boolean.TRUE.equals treats a null flag as false instead of throwing on unboxing.
        this.smsEnabled = Boolean.TRUE.equals(pro.getSmsEnabled());
    }

    public final String getQq() {
        return qq;
    }

    /**
     * The map is parsed again on every call. Each caller gets a new object, and changes to it are
     * not kept.
     */
    public final JSONObject getOrderMap() {
        return toJson(orderMap);
    }

    public final JSONObject getPayMap() {
        return toJson(payMap);
    }

    public final boolean isSmsEnabled() {
        return smsEnabled;
    }

    // A missing or broken map reads as empty, so every channel gets 0.
    private static JSONObject toJson(String map) {
        try {
            return map == null ? new JSONObject() : new JSONObject(map);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

/*
 * Turns one deal log entry into ContentValues for the local "history" table; insert and update
 * produce the same column set. Every field is boxed, so any field never set goes in as a NULL
 * column.
 */
package com.telvovex.sdk.payment.log.entity;

import android.content.ContentValues;

import com.telvovex.sdk.common.db.DbRecord;

import java.sql.Timestamp;

/**
 * One row of the local "history" table (the cached deal log); id is the server's record id.
 */
public final class DealLogRecord implements DbRecord {
    /**
     * Written to the "serverId" column, not "id".
     */
    private Integer id;
    private String uid;
    private Long changeCoin;
    private String orderId;
    private Integer dealType;
    private String note;
    private String appId;
    private Timestamp createTime;
    private Long rechargeMoney;
    private String appName;
    private Integer rechargeType;
    private String rechargeTypeName;

    @Override
    public final ContentValues toInsertValues() {
        // ContentValues accepts null for these boxed types, so unset fields become SQL NULL rather
        // than 0 or an empty string.
        ContentValues values = new ContentValues();
        values.put("serverId", id);
        values.put("uid", uid);
        values.put("changeCoin", changeCoin);
        values.put("orderId", orderId);
        values.put("dealType", dealType);
        values.put("note", note);
        values.put("appId", appId);
        // Stored as milliseconds; HistoryCache reads it back with getLong.
        values.put("createTime", createTime == null ? null : createTime.getTime());
        values.put("rechargeMoney", rechargeMoney);
        values.put("appName", appName);
        values.put("rechargeType", rechargeType);
        values.put("rechargeTypeName", rechargeTypeName);
        return values;
    }

    @Override
    public final ContentValues toUpdateValues() {
        // An update writes every column, serverId included, so fields left null here overwrite the
        // stored values with NULL.
        return toInsertValues();
    }

    public final void setId(Integer id) { this.id = id; }
    public final void setUid(String uid) { this.uid = uid; }
    public final void setChangeCoin(Long changeCoin) { this.changeCoin = changeCoin; }
    public final void setOrderId(String orderId) { this.orderId = orderId; }
    public final void setDealType(Integer dealType) { this.dealType = dealType; }
    public final void setNote(String note) { this.note = note; }
    public final void setAppId(String appId) { this.appId = appId; }
    public final void setCreateTime(Timestamp createTime) { this.createTime = createTime; }
    public final void setRechargeMoney(Long rechargeMoney) { this.rechargeMoney = rechargeMoney; }
    public final void setAppName(String appName) { this.appName = appName; }
    public final void setRechargeType(Integer rechargeType) { this.rechargeType = rechargeType; }
    public final void setRechargeTypeName(String rechargeTypeName) { this.rechargeTypeName = rechargeTypeName; }
}

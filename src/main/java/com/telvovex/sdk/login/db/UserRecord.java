/*
 * Stores one user row and converts it to and from database values, sealing the user entity with a
 * key built from device fields. On write, toInsertValues and toUpdateValues call buildSignedData,
 * which turns userEntity into JSON and signs it with the app key. On read, loadUserEntity or
 * loadUserEntityWithImsi rebuilds a key and verifies the stored JSON. If that yields nothing or
 * throws, userEntity falls back to a bare entity holding only userId and username. Before loading,
 * set userType and updateTime to the values used when the row was written, because both feed the
 * key.
 */
package com.telvovex.sdk.login.db;

import android.content.ContentValues;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.crypto.ComponentFactory;
import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.common.crypto.SignCodec;
import com.telvovex.sdk.common.db.DbRecord;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.DeviceUtils;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSUserEntity;

public final class UserRecord implements DbRecord {
    /**
     * Equals 604,800,000 ms; for a non-zero userType, a record whose updateTime is further behind
     * the current clock than this gets no key when loaded.
     */
    private static final long WEEK_LONG = 7 * 24 * 60 * 60 * 1000L; // 7d 毫秒数
    private String userId;
    private String username;
    private String phoneNumber;

    /**
     * Signed into the data column on each write and replaced by every load call; it stays null
     * until a loader or setUserEntity runs.
     */
    private KSUserEntity userEntity;
    /**
     * Also serves as the signing timestamp when userType is non-zero, so changing it after a write
     * changes the key that the loaders derive.
     */
    private long updateTime;
    private int autoLogin;

    private int userType; // 为0时使用默认imsi和时间戳0签名
    private int isValid; // 默认为0，调用markValid后为1
    private SdkContext client;

    /**
     * After a failed load, the fallback entity copies userId, so this still returns true unless
     * userId is null.
     */
    public final boolean isSameUser() {
        return userId != null && userEntity != null && userId.equals(userEntity.getUid());
    }

    /**
     * Three cases. If userType is 0, the key always uses the literal "imsi" and timestamp 0,
     * whatever the record's age. Otherwise a record older than WEEK_LONG gets no key. Otherwise
     * the key uses the real IMSI and updateTime. Example: userType 1 with updateTime eight days
     * ago gives a null signMd5, so the fallback entity is built without calling verify.
     */
    public final void loadUserEntity(String json) {
        try {
            KSDeviceEntity deviceInfo = DeviceUtils.getDeviceInfo(client.getContext());
            SignCodec encoder = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);
            KSAppEntity appInfo = client.getAppEntity();
            // 使用默认imsi
            final String signMd5;
            long currentTime = System.currentTimeMillis();
            if (userType == 0) {
                long timeStamp = 0;
                signMd5 = encoder.signWithTimestamp(deviceInfo.getMac(),
                        deviceInfo.getModel(), deviceInfo.getDeviceVersion()
                        , deviceInfo.getImei(), "imsi",
                        deviceInfo.getDpi(), timeStamp);
            } else if (currentTime - updateTime > WEEK_LONG) {
                signMd5 = null;
            } else { // 7天以内
                // 使用实际的imsi
                signMd5 = encoder.signWithTimestamp(deviceInfo.getMac(),
                        deviceInfo.getModel(), deviceInfo.getDeviceVersion()
                        , deviceInfo.getImei(), deviceInfo.getImsi(),
                        deviceInfo.getDpi(), updateTime);
            }
            // A null value, from either a missing key or verify itself, leads to the same fallback
            // below.
            String value = signMd5 == null ? null : encoder.verify(json, appInfo.getAppKey(), signMd5);// 解码
            if (value == null) {
                // The fallback keeps only uid and username; every other field in the stored JSON
                // is dropped for this load.
                userEntity = new KSUserEntity();
                userEntity.setUid(userId);
                userEntity.setUserName(username);
            } else {
                userEntity = ViewUtils.fromJson(value, KSUserEntity.class);
            }
        } catch (Exception e) {
            // Any exception, including a null client, device info or app entity, ends in the same
            // fallback entity plus an error log.
            userEntity = new KSUserEntity();
            userEntity.setUid(userId);
            userEntity.setUserName(username);
            LogUtils.error("user_db", e.toString());
        }
    }

    /**
     * Same flow as loadUserEntity, but the key comes from buildDeviceKey, using the SIM serial
     * from DeviceUtils in the IMSI slot in both keyed cases. For userType 0, only the timestamp is
     * fixed at 0.
     */
    public final void loadUserEntityWithImsi(String json) {
        try {
            KSDeviceEntity deviceInfo = DeviceUtils.getDeviceInfo(client.getContext());
            SignCodec encoder = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);
            KSAppEntity appInfo = client.getAppEntity();
            String signMd5;
            long currentTime = System.currentTimeMillis();
            if (userType == 0) {
                long timeStamp = 0;
                signMd5 = buildDeviceKey(deviceInfo.getMac(),
                        deviceInfo.getModel(),
                        deviceInfo.getDeviceVersion(),
                        deviceInfo.getImei(),
                        DeviceUtils.getSimSerial(client.getContext()),
                        deviceInfo.getDpi(),
                        timeStamp);
            } else if (currentTime - updateTime > WEEK_LONG) {
                signMd5 = null;
            } else {
                signMd5 = buildDeviceKey(deviceInfo.getMac(),
                        deviceInfo.getModel(),
                        deviceInfo.getDeviceVersion(),
                        deviceInfo.getImei(),
                        DeviceUtils.getSimSerial(client.getContext()),
                        deviceInfo.getDpi(),
                        updateTime);
            }
            String value = signMd5 == null ? null : encoder.verify(json, appInfo.getAppKey(), signMd5);// 解码
            if (value == null) {
                userEntity = new KSUserEntity();
                userEntity.setUid(userId);
                userEntity.setUserName(username);
            } else {
                userEntity = ViewUtils.fromJson(value, KSUserEntity.class);
            }
        } catch (Exception e) {
            userEntity = new KSUserEntity();
            userEntity.setUid(userId);
            userEntity.setUserName(username);
            LogUtils.error("user_db", e.toString());
        }
    }


    /**
     * Writes the same columns as toInsertValues except uid. The data column is signed again on
     * each call from the current userEntity, userType and updateTime.
     */
    @Override
    public final ContentValues toUpdateValues() {

        ContentValues values = new ContentValues();
        values.put("phoneNumber", this.phoneNumber);
        values.put("username", this.username);
        String data = buildSignedData();
        values.put("data", data);
        values.put("updateTime", this.updateTime);
        values.put("userType", this.userType);
        values.put("isValid", this.isValid);
        values.put("autoLogin", this.autoLogin);
        return values;
    }


    @Override
    public final ContentValues toInsertValues() {

        ContentValues values = new ContentValues();
        values.put("uid", this.userId);
        values.put("username", this.username);
        values.put("phoneNumber", this.phoneNumber);
        String data = buildSignedData();
        values.put("data", data);
        values.put("updateTime", this.updateTime);
        values.put("userType", this.userType);
        values.put("isValid", this.isValid);
        values.put("autoLogin", this.autoLogin);
        return values;
    }

    /**
     * Joins seven items (mac, model, deviceVersion, imei, the imsi argument, a fixed literal and
     * the decimal timestamp), puts an eight-character window of the doubled segment after each,
     * and returns the MD5 of the whole.
     */
    private static String buildDeviceKey(String mac, String model,
                                         String deviceVersion, String imei, String imsi, String dpi,
                                         long timestamp) {
        String timestampString = Long.toString(timestamp);
        String[] keyArray = new String[7];
        keyArray[0] = mac;
        keyArray[1] = model;
        keyArray[2] = deviceVersion;
        keyArray[3] = imei;
        keyArray[4] = imsi;
        keyArray[5] = "aa";
        keyArray[6] = timestampString;

        LogUtils.debug("localkey", "mac:" + mac);
        LogUtils.debug("localkey", "model:" + model);
        LogUtils.debug("localkey", "deviceVersion:" + deviceVersion);
        LogUtils.debug("localkey", "imei:" + imei);
        LogUtils.debug("localkey", "imsi:" + imsi);
        LogUtils.debug("localkey", "dpi:" + dpi);

        String seg = "多点探索多点快乐";
        int segLength = seg.length();
        // Doubling the segment lets substring(min, min + segLength) start at any offset up to
        // segLength - 1 without running past the end.
        String segAll = seg + seg;
        StringBuffer buffer = new StringBuffer();
        // 每一项后面拼接固定串的一段
        int len = keyArray.length;
        int min = 0;
        // min is recomputed from i on each pass. With 7 items and an 8-character segment, i % 8
        // equals i, so item 0 is followed by characters 0–7 of segAll and item 6 by characters
        // 6–13.
        for (int i = min; i < len; i++) {
            min = i % segLength;
            buffer.append(keyArray[i]).append(segAll.substring(min, min
                    + segLength));
        }
        String md5 = Md5Util.md5(buffer.toString());
        return md5;
    }

    /**
     * Unlike the loaders, this has no seven-day check, and its exceptions reach the caller of
     * toInsertValues or toUpdateValues.
     */
    private String buildSignedData() {
        String data = ViewUtils.toJson(userEntity);
        KSDeviceEntity deviceInfo = DeviceUtils.getDeviceInfo(client.getContext());
        SignCodec encoder = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);

        String key;
        if (userType == 0) {
            key = encoder.signWithTimestamp(deviceInfo.getMac(),
                    deviceInfo.getModel(), deviceInfo.getDeviceVersion(), deviceInfo.getImei(),
                    "imsi", deviceInfo.getDpi(), 0L);

        } else {
            key = encoder.signWithTimestamp(deviceInfo.getMac(),
                    deviceInfo.getModel(), deviceInfo.getDeviceVersion(),
                    deviceInfo.getImei(), deviceInfo.getImsi(), deviceInfo.getDpi(), this.updateTime);
        }

        data = encoder.sign(data, client.getAppEntity().getAppKey(), key);
        return data;
    }

    /**
     * Every load and write path reads the Android context and the app key from this client.
     */
    public UserRecord(SdkContext client) {
        this.client = client;
    }

    public final void setUserType(int userType) {
        this.userType = userType;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUid(String userId) {
        this.userId = userId;
    }

    public final void markValid(int isValid) {
        this.isValid = 1;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final KSUserEntity getUserEntity() {
        return this.userEntity;
    }

    public final void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final void setUserEntity(KSUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final int getAutoLogin() {
        return this.autoLogin;
    }
}

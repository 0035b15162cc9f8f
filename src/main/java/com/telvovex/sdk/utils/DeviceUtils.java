/*
 * Collects device identifiers (MAC, model, OS release, IMEI, IMSI, screen density, local IP) into
 * one KSDeviceEntity kept for the process. It can also reduce that cached entity to an MD5 of a
 * fixed text form. getDeviceInfo has to run first, or getDeviceInfoString returns null.
 */
package com.telvovex.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSDeviceEntity;

public final class DeviceUtils {

    /**
     * Set by the first getDeviceInfo call and never rebuilt, so later changes such as a new local
     * IP are not picked up.
     */
    private static KSDeviceEntity cachedDeviceInfo = null;

    public static KSDeviceEntity getDeviceInfo(Context context) {
        if (cachedDeviceInfo == null) {
            cachedDeviceInfo = new KSDeviceEntity();
            cachedDeviceInfo.setMac(getMacAddress2(context));
            cachedDeviceInfo.setModel(Build.MODEL);

            cachedDeviceInfo.setDeviceVersion(getOsVersion());
            // Needs phone-state permission; without it these calls throw, and imei and imsi stay
            // empty.
            try {
                cachedDeviceInfo.setImei(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                cachedDeviceInfo.setImsi(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
            } catch (SecurityException e) {
            }
            cachedDeviceInfo.setDpi(String.valueOf(context.getResources().getDisplayMetrics().densityDpi));
            cachedDeviceInfo.setIp(ViewUtils.getLocalIp());
        }
        return cachedDeviceInfo;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Lists the fields as name=value pairs in a fixed order and hashes the text, so the same
     * cached values always give the same result; getDeviceInfo does not set versionCode or
     * versionName.
     */
    public static String getDeviceInfoString() {
        if (null == cachedDeviceInfo) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("KSDeviceEntity").append(" [");
            builder.append("mac").append("=").append(cachedDeviceInfo.getMac()).append(", ");
            builder.append("model").append("=").append(cachedDeviceInfo.getModel()).append(", ");
            builder.append("deviceVersion").append("=").append(cachedDeviceInfo.getDeviceVersion()).append(", ");
            builder.append("versionCode").append("=").append(cachedDeviceInfo.getVersionCode()).append(", ");
            builder.append("versionName").append("=").append(cachedDeviceInfo.getVersionName()).append(", ");
            builder.append("imei").append("=").append(cachedDeviceInfo.getImei()).append(", ");
            builder.append("dpi").append("=").append(cachedDeviceInfo.getDpi()).append(", ");
            builder.append("imsi").append("=").append(cachedDeviceInfo.getImsi()).append("]");
            return Md5Util.md5(builder.toString());
        }
    }

    /**
     * A null MAC address from WifiInfo becomes the empty string.
     */
    public static String getMacAddress2(Context context) {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        String macAddr = wifiinfo.getMacAddress();
        return null == macAddr ? "" : macAddr;
    }

    /**
     * Returns the telephony value as given and does no permission handling of its own.
     */
    public static String getSimSerial(Context context) {
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getSimSerialNumber();
    }
}

package com.telvovex.sdk.common.log;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.async.LogPointTask;
import com.telvovex.sdk.common.callback.ResponseCallback;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.DeviceUtils;
import com.miralor.client.entity.KSDeviceEntity;
import com.miralor.client.entity.KSLogEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Log Reporter
 */
public final class LogReporter {

    /** only one instance */
    private static LogReporter instance = null;

    /** private Action Code (moduleName_actionName) */
    private static Map<String, String> eventNames = new HashMap<String, String>();

    static {
        // Maps two-digit business codes to readable action names; the table is not read by any
        // method shown here.
        eventNames.put("02", "login_success");
        eventNames.put("03", "login_fail");
        eventNames.put("04", "user_bind");
        eventNames.put("17", "recharge_start");
        eventNames.put("18", "recharge_success");
        eventNames.put("19", "recharge_fail");
        eventNames.put("20", "recharge_cancel");
        eventNames.put("21", "consume_start");
        eventNames.put("22", "consume_success");
        eventNames.put("23", "consume_fail");
        eventNames.put("24", "crash");
        eventNames.put("99", "user_action");
        eventNames.put("40", "upgrade_install");
    }

    /** Session context */
    private SdkContext config;

    /** mac address of device */
    private String mac = "-";

    /** LAN IP */
    private String lanIp = "-";

    /** identification of user */
    private String uid = "-";

    /** App Tag -- channelNum + appId + version */
    private String appTag = "-";

    /** version code */
    private String version = "-";

    /** status code */
    private String status = "1";

    /** match a version number of SDK */
    private String action = "1.9";

    /** log content */
    private String message = "-";

    /** get instance of LogReporter */
    public static synchronized LogReporter getInstance(SdkContext config) {
        // Only the first caller's SdkContext is kept; later calls get the same instance even if
        // they pass a different context.
        if (instance == null) {
            instance = new LogReporter(config);
        }
        return instance;
    }

    private LogReporter(SdkContext config) {
        this.config = config;

        // Device fields are read once at construction, so a later change of IP or MAC is not
        // picked up.
        this.mac = DeviceUtils.getMacAddress2(this.config.getContext());
        this.lanIp = ViewUtils.getLocalIpAddress();

        // tfile
        String tfilePrefx = this.config.getAppEntity().getChannelNum();
        String tfileAppId = this.config.getAppEntity().getAppId();

        this.version = "1.9";
        // For example channel "c1" and app "a2" give the tag "c1-a2-1.9".
        this.appTag = tfilePrefx + "-" + tfileAppId + "-" + this.version;

        KSDeviceEntity deviceInfo = DeviceUtils.getDeviceInfo(this.config.getContext());
        // A failure to describe the device still lets the reporter be built, with "-" as the
        // content.
        try {
            this.message = describeDevice(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            this.message = "-";
        }
    }

    /**
     * Describes the device as name=value pairs separated by "###".
     *
     * @param deviceInfo the device info
     * @return the string
     * @throws Exception the exception
     */
    private static String describeDevice(KSDeviceEntity deviceInfo) throws Exception {
        StringBuilder sb = new StringBuilder();

        // Only fields declared on the entity class itself are reported; inherited fields are
        // skipped.
        Field[] fields = deviceInfo.getClass().getDeclaredFields();

        for (Field field : fields) {
            int modifiers = field.getModifiers();

            // Each private instance field needs a public no-argument getter named get plus the
            // capitalised field name, otherwise getMethod throws and the whole description falls
            // back to "-".
            if (Modifier.isPrivate(modifiers) && !Modifier.isStatic(modifiers)) {
                String name = field.getName();

                // The default locale is used for upper-casing, so in some locales the first letter
                // may map to a different character and the getter lookup fails.
                String getterName = "get"
                        + name.substring(0, 1).toUpperCase(Locale.getDefault())
                        + name.substring(1);

                Method getter = deviceInfo.getClass().getMethod(getterName);

                Object value = getter.invoke(deviceInfo);

                sb.append(name).append("=").append(value).append("###");
            }
        }
        // Removes the trailing "###" left after the last pair; for example "a=1###b=2###" becomes
        // "a=1###b=2".
        if (sb.length() > 0) {
            sb.delete(sb.length() - 3, sb.length());
        }

        return sb.toString();
    }

    /**
     * Send log.
     *
     * @param bcode business code of the log
     */
    public final void logEvent(String bcode) {
        this.logEvent(bcode, null, null);
    }

    /**
     * Send log.
     *
     * @param bcode   business code of the log
     * @param message extra message appended to the log content
     */
    public final void logEvent(String bcode, String message) {
        this.logEvent(bcode, message, null);
    }

    /**
     * Send log.
     *
     * @param bcode    business code of the log
     * @param message  extra message appended to the log content
     * @param callback callback for the request result
     */
    public final void logEvent(String bcode, String message, ResponseCallback<KSLogEntity> callback) {
        KSLogEntity entity = new KSLogEntity();

        entity.setModule("SDK-CLIENT");
        entity.setLanip(lanIp);
        entity.setMac(mac);
        entity.setUid(uid);
        entity.setTfile(appTag);
        entity.setVersion(version);
        entity.setStatus(status);
        entity.setAction(action);

        entity.setMessage(this.message);

        // The uid is refreshed on every call and kept afterwards, so it stays set even after the
        // session user becomes null.
        if (this.config.getUser() != null) {
            this.uid = this.config.getUser().getUid();
        }

        // Sets the uid again because the value from line 326 may be stale before the refresh
        // above.
        entity.setUid(uid);
        entity.setBcode(bcode);

        if (message != null) {
            // The extra message is appended after the device description using the same "###"
            // separator.
            entity.setMessage(entity.getMessage() + "###" + message);
        }

        // A no-op callback is used when none is supplied, so the task always has a callback.
        if (callback == null) {
            // Dummy implementation
            callback = new NoopLogCallback(this);
        }

        LogPointTask task = new LogPointTask(this.config);
        task.setListener(callback);

        EntityHolder holder = new EntityHolder();
        holder.setEntity(entity);

        // Runs on the shared ApiTask executor, so the upload is asynchronous and this method
        // returns at once.
        task.executeOnExecutor(ApiTask.getExecutor(), holder);
    }

}

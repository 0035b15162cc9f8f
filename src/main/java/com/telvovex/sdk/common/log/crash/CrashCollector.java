/*
 * Wires crash capture and upload: init installs CrashHandler and keeps the CrashFileStore, and
 * submitCrash sends the saved crash.log through LogReporter with code "24". The file is deleted
 * only by SubmitCallback after a successful send, so a failed send leaves it for the next call.
 */
package com.telvovex.sdk.common.log.crash;

import android.content.Context;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.utils.LogUtils;

/**
 * Crash Collector for save and upload crash log in files.
 */
public class CrashCollector {

    /** The Constant TAG. */
    private static final String TAG = CrashCollector.class.getName();

    /** The is init. */
    private static boolean isInit = false;

    /** The log file storage. */
    static CrashFileStore logFileStorage;

    private static LogReporter logAgent;

    private static Context mContext;

    /**
     * Start log collector.
     *
     * @param applicationContext the application context
     */
    public static void init(Context applicationContext) {
        // A null context or a second call is ignored, so the handler is registered once.
        if (applicationContext != null && !isInit) {
            mContext = applicationContext;
            logFileStorage = CrashFileStore.getInstance(applicationContext);
            CrashHandler.getInstance(applicationContext).register();
            isInit = true;
        }
    }

    public static void onNativeCrashed() {
        LogUtils.error("handller", "handle");
        // The exception only marks where the native crash was reported; it is saved like a Java
        // crash and sent at once.
        RuntimeException localRuntimeException = new RuntimeException("crashed here (native trace should follow after the Java trace)");
        CrashHandler handler = CrashHandler.getInstance(mContext);
        handler.register();
        handler.saveCrash(localRuntimeException);
        submitCrash();
    }

    /**
     * Submit the saved crash log.
     */
    public static void submitCrash() {
        logAgent = LogReporter.getInstance(ContextHolder.getInstance().getSession());
        // mContext is set only by init, which also sets logFileStorage.
        if (mContext == null) {
            LogUtils.error(TAG, "please check if init() or not");
            return;
        }

        String crashContent = logFileStorage.readCrashLog();

        if (crashContent != null) {
            LogUtils.info(TAG, "submitCrash");
            logAgent.logEvent("24", "crashInfo=" + crashContent, new SubmitCallback());
        }
    }
}

/*
 * Keeps crash records in one file, crash.log, in the app's internal files directory. saveCrashLog
 * appends to it, readCrashLog returns its whole content, and deleteCrashLog removes it. Records
 * from several crashes therefore build up until a successful upload leads to a delete. One
 * instance is shared and holds the application context.
 */
package com.telvovex.sdk.common.log.crash;

import android.content.Context;

import com.telvovex.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The log file storage.
 */
public class CrashFileStore {

    /** The Constant TAG. */
    private static final String TAG = CrashFileStore.class.getName();

    private static CrashFileStore instance;

    private Context appContext;

    /**
     * construct
     *
     * @param ctx
     *        Context
     */
    private CrashFileStore(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }

    /**
     * get instance of CrashFileStore.
     *
     * @param ctx
     *        Context
     * @return CrashFileStore
     */
    public static synchronized CrashFileStore getInstance(Context ctx) {
        CrashFileStore crashFileStore = null;
        // A null context gives null and no instance is created; a later call with a context still
        // creates it.
        if (ctx == null) {
            LogUtils.error(TAG, "Context is null");
        } else {
            if (instance == null) {
                instance = new CrashFileStore(ctx);
            }
            crashFileStore = instance;
        }
        return crashFileStore;
    }

    /**
     * delete crash log
     *
     * @return boolean
     */
    public final boolean deleteCrashLog() {
        boolean containErr = true;
        File dir = appContext.getFilesDir();
        File file = new File(dir, "crash.log");
        // True only when the file existed and was removed.
        containErr = file.delete();
        return containErr;
    }

    /**
     * Append the crash log content to the internal storage.
     *
     * @param content crash log content
     */
    public final boolean saveCrashLog(String content) {
        boolean success = true;
        try {
            File dir = appContext.getFilesDir();
            // The files directory is created if absent before the file is opened.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, "crash.log");

            // Append mode adds each record after the ones already stored.
            FileOutputStream fos = new FileOutputStream(file, true);
            // Bytes use the platform default charset; null content throws here and is reported as
            // false.
            fos.write(content.getBytes());
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "saveLogFile2Internal failed!");
            success = false;
        }
        return success;
    }

    /**
     * Read the crash log file.
     *
     * @return the String, or null if there is no crash log
     */
    public final String readCrashLog() {
        String result = null;
        FileInputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        File dir = appContext.getFilesDir();
        File file = new File(dir, "crash.log");

        // With no file the result stays null, which submitCrash takes as nothing to send.
        if (!file.exists()) {
            file = null;
        }

        if (file != null) {
            try {
                is = new FileInputStream(file);
                byte[] buffer = new byte[8 * 1024];
                int len;
                try {
                    // Reads in 8 KiB chunks; an error mid-read ends the loop but keeps the bytes
                    // already copied.
                    while ((len = is.read(buffer)) != -1) {
                        // Put the data
                        baos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closing a ByteArrayOutputStream has no effect on its data, so toString
                        // below still works.
                        baos.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An existing but empty file yields an empty string, not null.
            result = baos.toString();
        }
        return result;
    }
}

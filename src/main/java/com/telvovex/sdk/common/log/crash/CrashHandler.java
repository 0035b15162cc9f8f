/*
 * Catches uncaught exceptions process-wide, writes each as one record to crash.log, ends the
 * user-action session with "exit_crash", and then passes the exception on. register must run
 * before any of this happens. It keeps the handler that was installed before, so that handler
 * still runs after the record is saved. The record is sent later by CrashCollector.submitCrash.
 */
package com.telvovex.sdk.common.log.crash;

import android.content.Context;
import android.os.Process;

import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context appContext;

    private static final String TAG = CrashHandler.class.getName();

    /** system default UncaughtExceptionHandler */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * construct
     *
     * @param ctx
     *        Context
     */
    private CrashHandler(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }

    /**
     * getInstance
     *
     * @param ctx
     *        Context
     * @return CrashHandler
     */
    public static CrashHandler getInstance(Context ctx) {
        // A null context gives null; the single instance is created on the first call with a
        // context.
        CrashHandler crashHandler = null;
        if (ctx == null) {
            LogUtils.error(TAG, "Context is null");
        } else {
            if (instance == null) {
                instance = new CrashHandler(ctx);
            }
            crashHandler = instance;
        }
        return crashHandler;
    }

    /**
     * register crash exception
     */
    public final void register() {
        if (this.appContext != null) {
            // The previous handler is saved before being replaced, since uncaughtException
            // forwards to it.
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public final void saveCrash(Throwable paramThrowable) {

        StringBuilder log = new StringBuilder();
        String divider = "$$$";
        String tab = "---";

        long now = System.currentTimeMillis();

        Date date = new Date(now);
        String logTime = "logTime:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);

        String exception = "exception:" + paramThrowable.toString();

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        paramThrowable.printStackTrace(printWriter);

        String dump = stringWriter.toString();

        printWriter.close();

        // Newlines become "$$$" so the record stays on one line, e.g. "a\nb" gives
        // "crashDump:{a$$$b}".
        dump = dump.replace("\n", "$$$");

        String crashDump = "crashDump:{" + dump + "}";

        // Record layout: "&start---$$$", then time, exception and dump each followed by "$$$",
        // then "&end---" and three "$$$".
        log.append("&start").append(tab).append(divider);
        log.append(logTime).append(divider);
        log.append(exception).append(divider);
        log.append(crashDump).append(divider);
        log.append("&end").append(tab).append(divider).append(divider).append(divider);

        String logString = log.toString();
        LogUtils.debug(TAG, logString);

        CrashFileStore.getInstance(appContext).saveCrashLog(logString);

        // This sends the buffered user actions under code "99" if a session is open.
        SessionTracker.getInstance().endSession("exit_crash");

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        this.saveCrash(throwable);
        throwable.printStackTrace();

        // With no earlier handler the process is killed directly.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

}

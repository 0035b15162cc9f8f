/*
 * Keeps the floating ball alive as a started service and lets static helpers drive the shared
 * FloatBallManager singleton without holding a service reference. onCreate initialises the
 * manager, onStartCommand marks the service running and applies any requested status, and
 * onDestroy sends status 12 before resetting it. The static serviceRunning flag gates
 * setBallStatus, so statuses are dropped before the first start command and after destruction.
 */
package com.telvovex.sdk.ui.ball.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.telvovex.sdk.ui.ball.FloatBallManager;
import com.telvovex.sdk.utils.LogUtils;

public class FloatWindowService extends Service {
    private static final String LOG_TAG = FloatWindowService.class.getName();
    private static boolean serviceRunning = false;
    private FloatBallManager ballController;

    /**
     * Forwards only status 1 (logged as OPEN) or 12 (logged as CLOSE); any other value is ignored.
     */
    public static void setBallStatus(int status) {
        if (!serviceRunning) {
            LogUtils.debug(LOG_TAG, "IS_SERVICE_RUNNING=" + serviceRunning);
            return;
        }
        LogUtils.debug(LOG_TAG, "status=" + status);
        FloatBallManager controller = FloatBallManager.getInstance();
        switch (status) {
            case 1:
                LogUtils.debug(LOG_TAG, "OPEN=");
                controller.updateStatus(status);
                break;
            case 12:
                LogUtils.debug(LOG_TAG, "CLOSE=");
                controller.updateStatus(status);
                break;
            default:
                break;
        }
    }

    public static void startBallService(Context context) {
        LogUtils.debug(LOG_TAG, "startBallService");
        FloatBallManager.viewsDirty = true;
        if (!serviceRunning) {
            Intent intent = new Intent(context, FloatWindowService.class);
            context.startService(intent);
        }
    }

    public static void startBallServiceWithBall(Context context) {
        LogUtils.debug(LOG_TAG, "startBallServiceWithBall");
        FloatBallManager.viewsDirty = true;
        if (serviceRunning) {
            FloatBallManager.getInstance().updateStatus(1);
        } else {
            Intent intent = new Intent(context, FloatWindowService.class);
            intent.putExtra("status", 1);
            context.startService(intent);
        }
    }

    public static void stopBallService(Context context) {
        LogUtils.debug(LOG_TAG, "stopBallService");
        context.stopService(new Intent(context, FloatWindowService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Relies on onCreate having assigned the controller first.
        this.ballController.onOrientationChanged();
    }


    @Override
    public void onCreate() {
        LogUtils.debug(LOG_TAG, "onCreate");
        super.onCreate();
        this.ballController = FloatBallManager.getInstance();
        this.ballController.init(this);
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(LOG_TAG, "onDestroy");
        // Closed before reset so the manager acts on its current state; clearing the flag next
        // stops static setBallStatus calls from reaching it.
        this.ballController.updateStatus(12);
        serviceRunning = false;
        this.ballController.reset();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug(LOG_TAG, "onStartCommand");
        if (intent != null) {
            // A start without the extra, as from startBallService, gets -1 and only marks the
            // service running.
            int status = intent.getIntExtra("status", -1);
            serviceRunning = true;
            switch (status) {
                case 1:
                    this.ballController.updateStatus(1);
                    break;
                case 12:
                    this.ballController.updateStatus(12);
                    break;
                default:
                    break;
            }
        }
        super.onStartCommand(intent, flags, startId);
        // 2 is the platform's START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return 2;
    }
}

/*
 * Base for prompt dialogs that a caller shows inside a host Activity under one shared fragment
 * tag, optionally closing themselves after a delay. The host Activity, image loader and screen
 * metrics come in through setters and must be set before show. show uses the Activity, and
 * subclasses read the other two while building their views. Dismissal goes through a fragment
 * transaction on the same Activity.
 */
package com.telvovex.sdk.ui.prompt;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.telvovex.sdk.ui.common.handler.WeakHandler;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.utils.LogUtils;

/**
 * 基础对话框
 */
public class BaseDialogFragment extends DialogFragment {
    private final static String TAG = BaseDialogFragment.class.getName();

    /**
     * 消息延迟关闭的时间
     */
    public static int autoDismissDelay = 1000;
    // 从属的Activity
    private Activity hostActivity;
    // 消息循环
    private WeakHandler<BaseDialogFragment> handler = new WeakHandler<BaseDialogFragment>(this);
    // 消息延迟关闭任务
    private Runnable dismissTask;
    // 图片加载器
    protected DrawableLoader imageLoader;
    // 屏幕配置信息
    protected ScreenMetrics screenInfo;


    /**
     * 设置从属的Activity
     */
    public final void setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    /**
     * 设置图片加载器
     */
    public final void setImageLoader(DrawableLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 设置屏幕配置信息
     */
    public final void setScreenMetrics(ScreenMetrics screenInfo) {
        this.screenInfo = screenInfo;
    }

    /**
     * 显示消息, 可配置是否消息自动关闭
     *
     * @param autoDismiss 是否自动关闭
     */
    public final void show(boolean autoDismiss) {
        LogUtils.debug(TAG, "show");
        LogUtils.debug(TAG, "isFinishing=" + hostActivity + hostActivity.isFinishing());
        if (!hostActivity.isFinishing()) {
            FragmentManager manager = hostActivity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // 移除已经存在了的消息窗口
            Fragment prev = manager.findFragmentByTag("PROMPT");
            if (prev != null) {
                transaction.remove(prev);
            }

            // 添加到Activity
            transaction.add(this, "PROMPT");
            // Allows the commit after the Activity has saved its state instead of throwing.
            transaction.commitAllowingStateLoss();

            // 是否指定自动关闭
            if (autoDismiss) {
                // The DismissTask is created on first use and reused on later calls.
                handler.postDelayed(dismissTask == null ? (dismissTask = new DismissTask(this))
                                : dismissTask, autoDismissDelay);
            }
        }
    }

    @Override
    public void dismiss() {
        LogUtils.debug(TAG, "dismiss");
        // Removes the fragment only when it is attached; otherwise the call does nothing.
        if (isAdded()) {
            FragmentTransaction transaction = hostActivity.getFragmentManager()
                    .beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }
}

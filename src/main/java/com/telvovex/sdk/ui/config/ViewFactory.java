/*
 * Builds small UI pieces bound to one host activity: HTML-styled text, one-dp dividers, an arrow
 * icon, and three dialog fragments already wired with the shared drawable loader, screen metrics
 * and activity. Every dp size is converted with the density of the ScreenMetrics snapshot passed
 * in, not the live display. Dialogs made here are attached and detached through showDialog and
 * dismissDialog, which use the activity's fragment manager.
 */
package com.telvovex.sdk.ui.config;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.prompt.LoadingDialog;
import com.telvovex.sdk.ui.prompt.SuccessDialog;
import com.telvovex.sdk.ui.prompt.TextDialog;

public final class ViewFactory {

    private Activity activity;

    private DrawableLoader drawableLoader;

    private ScreenMetrics metrics;

    public ViewFactory(Activity activity, ScreenMetrics metrics,
                       DrawableLoader drawableLoader) {

        this.activity = activity;
        this.metrics = metrics;
        this.drawableLoader = drawableLoader;
    }

    /**
     * Wraps the text in a font tag coloured through ViewUtils.toColorString; style 1 also wraps it
     * in big, style 2 in small, and any other value leaves the size alone.
     */
    public static Spanned styledText(String text, int color, int style) {
        Spanned result = null;
        switch (style) {
            case 1:
                result = Html.fromHtml("<big><font color='"+ ViewUtils.toColorString(color)+"'>"+text+"</font></big>");
                break;
            case 2:
                result = Html.fromHtml("<small><font color='"+ ViewUtils.toColorString(color)+"'>"+text+"</font></small>");
                break;
            default:
                result = Html.fromHtml("<font color='"+ ViewUtils.toColorString(color)+"'>"+text+"</font>");
                break;
        }
        return result;
    }

    /**
     * The divider uses LinearLayout.LayoutParams, so it is meant for a LinearLayout parent; it is
     * full width and one dp high in a fixed light grey.
     */
    public final View createHorizontalDivider(int size, int color) {
        View v = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1f, metrics.density));
        v.setBackgroundColor(0xffe5e7eb);
        v.setLayoutParams(params);
        return v;
    }

    public final View createVerticalDivider(int size, int color) {
        View v = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(1f, metrics.density), LayoutParams.MATCH_PARENT);
        v.setBackgroundColor(0xffe5e7eb);
        v.setLayoutParams(params);
        return v;
    }

    public final ImageView createArrowIcon() {
        ImageView view = new ImageView(activity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewUtils.dpToPx(12f, metrics.density), ViewUtils.dpToPx(12f, metrics.density));
        // The icon is loaded by file name through the drawable loader and sized to 12 by 12 dp.
        view.setImageDrawable(drawableLoader.loadDrawable("icon_angle_right.png"));
        view.setLayoutParams(params2);
        return view;
    }

    /**
     * Each of the three create methods gives a new dialog the same loader, metrics and host
     * activity before setting the message; nothing appears until the dialog is passed to
     * showDialog.
     */
    public final LoadingDialog createTextItem(String content) {

        LoadingDialog item = new LoadingDialog();
        item.setImageLoader(drawableLoader);
        item.setScreenMetrics(metrics);
        item.setHostActivity(activity);
        item.setMessage(content);
        return item;
    }

    public final SuccessDialog createLabelItem(String content) {

        SuccessDialog item = new SuccessDialog();
        item.setImageLoader(drawableLoader);
        item.setScreenMetrics(metrics);
        item.setHostActivity(activity);
        item.setMessage(content);
        return item;
    }

    public final TextDialog createInfoItem(String content) {

        TextDialog item = new TextDialog();
        item.setImageLoader(drawableLoader);
        item.setScreenMetrics(metrics);
        item.setHostActivity(activity);
        item.setMessage(content);
        return item;
    }

    public final void showDialog(final DialogFragment f) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag is the fragment's class name, so two dialogs of the same class share a tag;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, and the change is lost if that saved state is later restored.
        fragmentTransaction.add(f, f.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void dismissDialog(final DialogFragment f) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Removal uses the same fragment manager and the same state-loss-tolerant commit, so it
        // can also run after the activity has saved its state.
        fragmentTransaction.remove(f);
        fragmentTransaction.commitAllowingStateLoss();
    }
}

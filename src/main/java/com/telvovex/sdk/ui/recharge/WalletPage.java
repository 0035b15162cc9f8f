/*
 * Shows a QR payment screen and runs its countdown. createView builds the title bar, QR image,
 * countdown text and pay-method row, and creates the PayQrPresenter and the handler. push then
 * calls onInit, which fills those views from the presenter, posts a WalletRefreshTask for one
 * second later and starts the payment before the page is pushed. WalletRefreshTask and the result
 * callbacks reach handler, countdownTask and timerText through package fields, and the callbacks
 * remove the task once a result arrives. onDestroy removes the task as well and cancels all
 * payments on PayQrPresenter.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.payment.listener.OnConsumeListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.config.ViewFactory;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.presenter.PayQrPresenter;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;

import java.lang.ref.WeakReference;

public class WalletPage extends Page<PayQrPresenter> {
    private DrawableLoader drawableLoader;
    private ViewFactory spannedFactory;
    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private ScreenMetrics displayInfo;
    /**
     * Built with Handler's no-argument constructor, so it runs posted tasks on the Looper of the
     * thread that creates it in createView.
     */
    static final class WeakHandler extends Handler {
        public WeakHandler(WalletPage pageModel) {
            new WeakReference<>(pageModel);
        }
    }

    @Override
    public final void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        super.onDestroy();
        // The task exists only after onInit has run at least once, so a page destroyed earlier
        // skips the removal.
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        // The cancel runs through a static method on PayQrPresenter rather than through this
        // page's presenter instance.
        PayQrPresenter.cancelAllPayments();
    }

    @Override
    public final Page recreate() {
        WalletPage walletPage = new WalletPage(this.navigator, this.activity);
        walletPage.presenter = this.presenter;
        return walletPage;
    }

    @Override
    public final void push() {
        // onInit reads the views and handler made in createView, so the view must already be built
        // before push is called.
        onInit();
        navigator.pushPage(this);

    }

    private ImageView qrImage;
    private TextView payLabel;
    TextView timerText;

    /**
     * Created in createView and shared with WalletRefreshTask and the result callbacks, which post
     * or remove countdownTask on it.
     */
    Handler handler;

    /**
     * Created once on the first onInit and reused afterwards, so removeCallbacks with this
     * reference cancels whichever tick is pending.
     */
    Runnable countdownTask;
    /**
     * Each call returns a new listener tied to this page; the recharge result reaches this page
     * through its finish method.
     */
    public final OnRechargeListener getRechargeListener() {
        return new RechargeResultListener(this);
    }

    public final OnConsumeListener getConsumeListener() {
        return new ConsumeResultListener(this);
    }

    @Override
    public final void onEvent(NoxEvent noxEvent) {
        // Incoming events are stored on the navigator rather than acted on here.
        this.navigator.setEvent(noxEvent);
    }

    @Override
    public final void onInit() {
        super.onInit();
        String payStatusHint = presenter.getPayTitle();
        titleBar.setTitle(payStatusHint);
        payLabel.setText(presenter.getPayTip());
        qrImage.setImageBitmap(presenter.getQrCode());
        // The countdown hint is parsed as HTML, so markup in it styles the text.
        timerText.setText(Html.fromHtml(presenter.getCountdownHint()));
        // Refresh the countdown text once a second
        if (countdownTask == null) {
            countdownTask = new WalletRefreshTask(this);
        }
        // The first tick runs one second after onInit; each later tick is posted again by
        // WalletRefreshTask itself.
        handler.postDelayed(countdownTask, 1000L);
        // The payment starts only after the QR image, tip text and timer are in place.
        presenter.startPay();
    }
    public WalletPage(PageManager pageManager, Activity activity) {
        super(pageManager, activity);
    }
    final static String TAG = WalletPage.class.getName();
    @Override


    protected final View createView(PageManager pageManager, Activity activity) {
        presenter = new PayQrPresenter(this);
        drawableLoader = DrawableLoader.getInstance(activity);
        this.displayInfo = ScreenMetrics.getInstance(activity);
        this.spannedFactory = new ViewFactory(activity, this.displayInfo, this.drawableLoader);
        // Must exist before onInit, which posts the countdown on it.
        handler = new WeakHandler(this);

        this.rootLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.rootLayout.setOrientation(1);
        this.rootLayout.setBackgroundColor(-920844);
        this.rootLayout.setLayoutParams(layoutParams);
        this.titleBar = new TitleBar(this.activity);
        this.titleBar.setCallback(getPageContainer());
        this.titleBar.addBackButton();
        this.titleBar.setLoadingTitle("夜神钱包");
        this.titleBar.attachViews();
        ScrollView scrollView = new ScrollView(this.activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        LinearLayout payContainer = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        payContainer.setOrientation(1);
        // 16dp of padding on every side, converted to pixels with the screen density; the other dp
        // sizes below are converted the same way.
        payContainer.setPadding(ViewUtils.dpToPx(16.0f, this.displayInfo.density), ViewUtils.dpToPx(16.0f, this.displayInfo.density), ViewUtils.dpToPx(16.0f, this.displayInfo.density), ViewUtils.dpToPx(16.0f, this.displayInfo.density));
        payContainer.setLayoutParams(layoutParams2);
        LinearLayout qrLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams qrLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        qrLayout.setGravity(1);
        qrLayout.setOrientation(1);
        qrLayout.setPadding(ViewUtils.dpToPx(32.0f, this.displayInfo.density), ViewUtils.dpToPx(32.0f, this.displayInfo.density), ViewUtils.dpToPx(32.0f, this.displayInfo.density), ViewUtils.dpToPx(32.0f, this.displayInfo.density));
        qrLayout.setBackgroundDrawable(ViewUtils.createBackgroundDrawable(ViewUtils.dpToPx(1.0f, this.displayInfo.density), -1710101, -1, ViewUtils.dpToPx(1.0f, this.displayInfo.density)));
        qrLayout.setLayoutParams(qrLayoutParams);

        this.qrImage = new ImageView(this.activity);
        // The QR image is a 196dp square with an 8dp gap above the timer text.
        LinearLayout.LayoutParams qrImageParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(196.0f, this.displayInfo.density), ViewUtils.dpToPx(196.0f, this.displayInfo.density));
        qrImageParams.bottomMargin = ViewUtils.dpToPx(8.0f, this.displayInfo.density);
        qrImage.setId(1114176);
        this.qrImage.setLayoutParams(qrImageParams);
        this.timerText = new TextView(this.activity);
        LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(-2, -2);
        ViewUtils.applyTextStyle(this.timerText );
        this.timerText .setTextSize(14.0F);
        this.timerText.setLayoutParams(timerParams);
        qrLayout.addView(this.qrImage);
        qrLayout.addView(this.timerText);
        LinearLayout payMethodLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams payMethodParams = new LinearLayout.LayoutParams(-1, -2);
        payMethodLayout.setPadding(ViewUtils.dpToPx(12.0f, this.displayInfo.density), ViewUtils.dpToPx(12.0f, this.displayInfo.density), ViewUtils.dpToPx(12.0f, this.displayInfo.density), ViewUtils.dpToPx(12.0f, this.displayInfo.density));
        // Horizontal row: the pay icon on the left, the label on the right.
        payMethodLayout.setOrientation(0);
        payMethodLayout.setBackgroundDrawable(ViewUtils.createBackgroundDrawable(ViewUtils.dpToPx(1.0f, this.displayInfo.density), -11314844, -11314844, ViewUtils.dpToPx(2.0f, this.displayInfo.density)));
        payMethodParams.topMargin = ViewUtils.dpToPx(12.0f, this.displayInfo.density);
        payMethodLayout.setLayoutParams(payMethodParams);

        ImageView payIcon = new ImageView(this.activity);
        LinearLayout.LayoutParams payIconParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(40.0f, this.displayInfo.density), ViewUtils.dpToPx(40.0f, this.displayInfo.density));
        payIcon.setImageDrawable(this.drawableLoader.loadDrawable("icon_scanpay.png"));
        payIconParams.rightMargin = ViewUtils.dpToPx(12.0f, this.displayInfo.density);
        payIcon.setLayoutParams(payIconParams);
        this.payLabel = new TextView(this.activity);
        // The label is 40dp tall to line up with the 40dp icon.
        LinearLayout.LayoutParams payLabelParams = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(40.0f, this.displayInfo.density));
        payLabelParams.topMargin = ViewUtils.dpToPx(4.0f, this.displayInfo.density);
        ViewUtils.applyTextStyle(this.payLabel);
        this.payLabel.setTextColor(-1);
        this.payLabel.setLayoutParams(payLabelParams);
        payMethodLayout.addView(payIcon);
        payMethodLayout.addView(this.payLabel);
        payContainer.addView(qrLayout);
        payContainer.addView(payMethodLayout);
        // A ScrollView takes a single direct child, so payContainer wraps the QR block and the
        // pay-method row.
        scrollView.addView(payContainer);
        this.rootLayout.addView(this.titleBar);
        this.rootLayout.addView(scrollView);

        return rootLayout;
    }
}

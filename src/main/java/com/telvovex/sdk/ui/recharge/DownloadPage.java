/*
 * Builds a download screen that shows a QR code in a bordered box under a short instruction.
 * showLoading pushes a reused loading page. createDownloadUrlListener supplies the listener whose
 * DownloadUrlTask, on success, stores the code content in the presenter, calls onInit to render it
 * and pushes this page; onEvent then dismisses the loading page. onInit fills an image view that
 * createView creates, so it has to run after createView.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.listener.OnCommonListener;
import com.telvovex.sdk.ui.common.page.LoadingPage;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.presenter.KeywordPresenter;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;

/**
 * 下载游戏
 *
 */
public class DownloadPage extends Page<KeywordPresenter> {
    /**
     * Package-visible so DownloadUrlListener logs under the same tag.
     */
    static final String logTag = DownloadPage.class.getName();

    private LinearLayout rootLayout;
    private LoadingPage loadingDialog;
    private ScreenMetrics sdkConfig;
    /**
     * Kept as a field because onInit fills it once the content arrives.
     */
    private ImageView qrImage;

    public DownloadPage(PageManager manager, Activity activity) {
        super(manager, activity);
    }

    @Override
    protected final View createView(PageManager manager, Activity activity) {
        // Each view build creates a new presenter, so content set on an earlier one is not carried
        // over.
        super.presenter = new KeywordPresenter(this);
        // Uses ScreenMetrics.refresh rather than getInstance; its density scales every dp size
        // below.
        sdkConfig = ScreenMetrics.refresh(activity);
        rootLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(0xFFF1F2F4);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootParams);

        // title
        TitleBar title = new TitleBar(activity);
        title.setCallback(this.getPageContainer());
        title.addBackButton();
        title.setLoadingTitle("下载游戏");
        title.attachViews();

        ScrollView scrollView = new ScrollView(activity);
        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(sParams);

        LinearLayout contentView = new LinearLayout(activity);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // 16dp padding on all four sides around the text and the QR box.
        contentView.setPadding(ViewUtils.dpToPx(16.0f, sdkConfig.density), ViewUtils.dpToPx(16.0f, sdkConfig.density),
                ViewUtils.dpToPx(16.0f, sdkConfig.density), ViewUtils.dpToPx(16.0f, sdkConfig.density));
        contentView.setLayoutParams(vParams);

        TextView downloadText = new TextView(activity);
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tParams.bottomMargin = ViewUtils.dpToPx(12.0f, sdkConfig.density);
        ViewUtils.setDefaultTextStyle(downloadText);
        downloadText.setText("手机扫描二维码下载游戏");
        downloadText.setLayoutParams(tParams);
        // qrcode
        RelativeLayout qrLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // 32dp inner padding keeps the code away from the frame drawn by the border drawable.
        qrLayout.setPadding(ViewUtils.dpToPx(32.0f, sdkConfig.density), ViewUtils.dpToPx(32.0f, sdkConfig.density),
                ViewUtils.dpToPx(32.0f, sdkConfig.density), ViewUtils.dpToPx(32.0f, sdkConfig.density));
        qrLayout.setBackgroundDrawable(ViewUtils.createBorderDrawable(ViewUtils.dpToPx(1.0f, sdkConfig.density),
                0xFFE5E7EB, 0xFFFFFFFF, ViewUtils.dpToPx(1.0f, sdkConfig.density)));
        qrLayout.setLayoutParams(qrParams);

        qrImage = new ImageView(activity);
        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(196.0f, sdkConfig.density), ViewUtils.dpToPx(196.0f, sdkConfig.density));
        // The 196dp square image is centred in the frame.
        iParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        qrImage.setLayoutParams(iParams);

        qrLayout.addView(qrImage);

        contentView.addView(downloadText);
        contentView.addView(qrLayout);
        scrollView.addView(contentView);
        rootLayout.addView(title);
        rootLayout.addView(scrollView);
        return rootLayout;
    }

    @Override
    public final Page recreate() {
        return new DownloadPage(navigator, activity);
    }

    @Override
    public final void onEvent(NoxEvent event) {
        // Dismisses the loading page if showLoading ever created it; DownloadUrlTask reaches this
        // after both success and failure.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void showLoading() {
        // Only one loading page is built; later calls push the same instance again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingPage(navigator, activity);
            loadingDialog.setTitle("下载游戏");
            loadingDialog.setLoadingText("努力加载中...");
        }
        navigator.pushPage(loadingDialog);
    }

    /**
     * Each call returns a new listener bound to this page, and it passes results on to
     * DownloadUrlTask.
     */
    public final OnCommonListener createDownloadUrlListener() {
        return new DownloadUrlListener(this);
    }

    @Override
    public final void onInit() {
        super.onInit();

        Bitmap bitmap = ViewUtils.createQrCode(presenter.getContent());
        if (bitmap != null) {
            LogUtils.debug(logTag, "二维码转码成功");
            qrImage.setImageBitmap(bitmap);
        }
    }
}

/*
 * Runs the optional-upgrade flow against the test server, with Robolectric playing the download
 * manager and the network state. Init finds a newer version and shows a prompt. The test goes
 * offline, then back to a non-Wi-Fi network, and lets one download fail and a second succeed. It
 * checks the install intents and that the game's init is answered only after the prompt is
 * cancelled. finishDownload plays the system's part.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.telvovex.example.ExampleGameActivity;
import com.telvovex.example.GameSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Installs the TitledRequest shadow for every test in this class, so the SDK's download requests
 * use it.
 */
@Config(shadows = UpgradeJobTest.TitledRequest.class)
public class UpgradeJobTest extends GameSession {

    /** A download without a title reads as "" here, as on a device (Robolectric's cursor fails on it). */
    @Implements(DownloadManager.Request.class)
    public static class TitledRequest extends ShadowDownloadManager.ShadowRequest {
        @Override
        public CharSequence getTitle() {
            return super.getTitle() == null ? "" : super.getTitle();
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    /** The system's side of the SDK's current download: ends it with this status and tells the SDK. */
    private ShadowDownloadManager.ShadowRequest finishDownload(int status) throws Exception {
        // Reads the stored id afresh on each call, so after a retry it finds the new download and
        // not the failed one.
        long id = app.getSharedPreferences("Upgrade", 0).getLong("downloadId", 0);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(id));
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // On success the file must exist at the request's destination with the bytes the
            // server serves at the request's URL, so the parent folders are made first and the
            // whole body is copied in.
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.write(file.toPath(), in.readAllBytes());
            }
        }
        request.setStatus(status);
        // The broadcast carrying the download id is how the SDK learns that the download ended.
        // settle lets its receiver, and any dialog it opens, run before the test looks.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ui.settle();
        return request;
    }

    @Test
    public void optionalUpgradeDownloadsFromTheServerAndAsksToInstall() throws Exception {
        // Robolectric numbers downloads from 0, a device from 1; the SDK reads 0 as "none".
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
        String url = "http://127.0.0.1:" + server.getPort() + "/apk/game-2.0.apk";
        server.addApp(ExampleGameActivity.APP_ID, ExampleGameActivity.APP_KEY);
        server.setUpgrade(ExampleGameActivity.APP_ID, 99, "2.0", url, 1);
        ui.click("Init");
        assertTrue(ui.describe(), ui.shows("Version 2.0") && ui.shows("稍后更新"));
        ui.screenshot("upgrade-prompt");

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // Keeps the current network so it can be restored. With no active network, the update
        // click shows the offline message instead of downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        ui.click("立即更新");
        assertTrue(ui.describe(), ui.shows("当前网络不可用，请检查您的网络！"));
        ui.screenshot("upgrade-offline");
        // The restored network is not Wi-Fi, so the retry asks before downloading.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        ui.click("重试");
        assertTrue(ui.describe(), ui.shows("目前处于非WiFi网络下，是否继续下载新版本？"));
        ui.screenshot("upgrade-not-wifi");
        ui.click("继续");
        assertTrue(ui.describe(), ui.shows("新版本下载中，请耐心等待..."));
        ui.screenshot("upgrade-progress");

        finishDownload(DownloadManager.STATUS_FAILED);
        ui.screenshot("upgrade-failed");
        ui.click("重试");
        ui.click("继续");
        // Retry and continue start a new download, which finishDownload finds by its newly stored
        // id.
        ShadowDownloadManager.ShadowRequest request = finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(url, request.getUri().toString());
        // Completion alone opens the installer once, as an ACTION_VIEW intent for a package file;
        // the install button below sends a second one.
        assertEquals(1, ui.outside.size());
        Intent install = ui.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(ui.describe(), ui.shows("新版本已经下载完成，请立即安装。"));
        ui.screenshot("upgrade-ready");
        ui.click("安装");
        assertEquals(2, ui.outside.size());

        // While the upgrade dialog is up, the game has had no init answer; cancelling the dialog
        // lets init finish.
        assertEquals(null, game.last("init"));
        ui.click("取消");
        assertTrue(game.last("init"), game.last("init").startsWith("init: status=1005"));
    }
}

/*
 * Drives an in-app upgrade on Android's DownloadManager: checkUpgrade asks the server for a
 * release, startDownload queues the package, and checkDownloaded and installApk verify it and open
 * the system installer. The methods share state through a private SharedPreferences file named
 * Upgrade, whose downloadId, versionCode, md5, channelMd5 and finish keys persist across calls and
 * restarts. A package is accepted only once its hash matches the server MD5; the channel is then
 * written into the APK and the new hash and finish flag are stored.
 */
package com.telvovex.sdk.account;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.telvovex.sdk.common.ServiceContext;
import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.LogReporter;
import com.telvovex.sdk.upgrade.listener.OnUpgradeCheckListener;
import com.telvovex.sdk.upgrade.reciever.UpgradeCompleteReceiver;
import com.telvovex.sdk.upgrade.request.UpgradeRequest;
import com.telvovex.sdk.upgrade.state.UpgradeState;
import com.telvovex.sdk.utils.AppUtils;
import com.miralor.client.entity.KSAppEntity;
import com.miralor.client.entity.KSAppUpgradeEntity;

import java.io.File;

public final class AppUpgrader extends ServiceContext {
    private UpgradeCompleteReceiver completeReceiver;
    private LogReporter logger;
    private UpgradeRequest upgradeChecker;
    private DownloadManager downloadManager;


    public AppUpgrader(SdkContext sdk, Context context, KSAppEntity appEntity) {
        super(sdk, context, appEntity);
        this.logger = LogReporter.getInstance(sdk);
        this.upgradeChecker = new UpgradeRequest(sdk);
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    /**
     * Returns at once; the answer arrives through UpgradeCheckCallback, which compares the server
     * version with the same installed version code sent here.
     */
    public final void checkUpgrade(final OnUpgradeCheckListener listener) {
        KSAppUpgradeEntity entity = new KSAppUpgradeEntity();
        entity.setAppId(this.sdk.getAppEntity().getAppId());
        entity.setChannelNum(this.sdk.getAppEntity().getChannelNum());
        entity.setVersionCode(AppUtils.getVersionCode(this.context));
        this.upgradeChecker.requestUpgrade(entity, new UpgradeCheckCallback(this, listener));
    }


    /**
     * Tells whether an existing download can serve the offered upgrade: 1910 when the file is
     * present and verified, 1907 when a fresh download is needed. Preferences change only when the
     * raw file first matches the server MD5.
     */
    public final NoxEvent<KSAppUpgradeEntity> checkDownloaded(KSAppUpgradeEntity entity) {

        SharedPreferences preferences = this.context.getSharedPreferences("Upgrade", Context.MODE_PRIVATE);
        long downloadId = preferences.getLong("downloadId", 0L);
        boolean finish = preferences.getBoolean("finish", false);
        String packageMD5 = entity.getPackageMD5();
        String channelMd5 = preferences.getString("channelMd5", "");
        int cachedVersionCode = preferences.getInt("versionCode", 0);
        int newVersionCode = entity.getVersionCode();

        NoxEvent<KSAppUpgradeEntity> event = new NoxEvent<KSAppUpgradeEntity>(1907);
        NoxEvent<KSAppUpgradeEntity> finishedEvent = new NoxEvent<KSAppUpgradeEntity>(1910);

        //起始校验
        if (downloadId <= 0 || newVersionCode != cachedVersionCode) {
            // Reached when no id is stored or the cached version differs from the offered one,
            // e.g. cached 11 against offered 12, so a package for another release is not reused.
            return event;
        }

        Uri destinationUri = this.downloadManager.getUriForDownloadedFile(downloadId);
        if (destinationUri == null) {
            return event;
        }

        String file = localFile(this.downloadManager, downloadId);
        if (file == null || file.equals("") || !new File(file).exists()) {
            return event;
        }

        // With finish set and a channel hash stored, the package is treated as ready without
        // hashing the file again.
        if (finish && channelMd5 != null && !channelMd5.equals("")) {
            return finishedEvent;
        } else {
            // Otherwise the raw download must equal the server MD5 string exactly; this comparison
            // is case-sensitive, and any mismatch returns 1907.
            if (Md5Util.md5File(new File(file)).equals(packageMD5)) {
                //写入渠道号
                AppUtils.writeChannelToApk(file);
                // Hashing after the channel write makes channelMd5 describe the file as it is now;
                // installApk later checks against this value instead of the server MD5.
                String channelMD5 = Md5Util.md5File(new File(file));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("channelMd5", channelMD5);
                editor.putBoolean("finish", true);
                editor.putInt("status", 1916);
                editor.putString("message", NoxStatusMsg.getMsg(1916));
                editor.commit();
                return finishedEvent;
            } else {
                return event;
            }
        }
    }


    /**
     * Replaces any earlier download with one for the entity and returns 1907 once queued, or 1905
     * for a null entity; completion reaches the UpgradeCompleteReceiver registered below, not the
     * caller.
     */
    public final NoxEvent<KSAppUpgradeEntity> startDownload(KSAppUpgradeEntity entity, boolean downloadByWifi) {
        if (entity == null) {
            return new NoxEvent<KSAppUpgradeEntity>(1905);
        }


        SharedPreferences preferences = this.context.getSharedPreferences("Upgrade", Context.MODE_PRIVATE);
        long downloadId = preferences.getLong("downloadId", 0L);
        // The old task is removed before the preferences are cleared, because afterwards no stored
        // id refers to it any more.
        if (downloadId > 0) {
            this.downloadManager.remove(downloadId);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing also drops finish, channelMd5 and status, so flags left by the previous package
        // cannot make the new one look verified.
        editor.clear();
        editor.commit();


        String url = entity.getUpgradeUrl();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // With downloadByWifi only Wi-Fi is allowed; without it no network type restriction is
        // set, though roaming is refused in both cases.
        if (downloadByWifi)
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(1);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.sdk.getAppEntity().getPackageName() + "/" + this.sdk.getAppEntity().getAppName() + ".apk");
        request.setDescription(AppUtils.getAppName(this.context) + "");

        long nowDownloadId = this.downloadManager.enqueue(request);

        // 保存数据
        SharedPreferences.Editor mEditor = this.context.getSharedPreferences("Upgrade",
                Context.MODE_PRIVATE).edit();
        mEditor.putString("appId", entity.getAppId());
        mEditor.putString("appName", this.sdk.getAppEntity().getAppName());
        mEditor.putString("channelNum", entity.getChannelNum());
        mEditor.putString("upgradeUrl", entity.getUpgradeUrl());
        // These keys are what checkDownloaded, queryDownloadStatus and installApk read later;
        // status starts at 1913, the same default queryDownloadStatus falls back to.
        mEditor.putLong("downloadId", nowDownloadId);
        mEditor.putString("md5", entity.getPackageMD5());
        mEditor.putInt("versionCode", entity.getVersionCode());
        mEditor.putInt("forceUpgrade", entity.getForceUpgrade());
        mEditor.putInt("status", 1913);
        mEditor.putString("message", "");
        mEditor.commit();

        this.cancelReceiver();
        this.completeReceiver = new UpgradeCompleteReceiver(this.sdk, this.downloadManager);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.context.registerReceiver(this.completeReceiver, intentFilter);

        return new NoxEvent<KSAppUpgradeEntity>(1907);
    }


    /**
     * Does nothing when no receiver is held; nulling the field stops a second call from
     * unregistering the same receiver again.
     */
    public final void cancelReceiver() {
        if (this.completeReceiver != null) {
            this.context.unregisterReceiver(this.completeReceiver);
            this.completeReceiver = null;
        }
    }


    /**
     * Returns DownloadManager's count of removed downloads, or -1 when no id is stored; the stored
     * preferences are not changed in either case.
     */
    public final int removeDownload() {
        SharedPreferences preferences = this.context.getSharedPreferences("Upgrade", Context.MODE_PRIVATE);
        long downloadId = preferences.getLong("downloadId", 0L);
        if (downloadId > 0) {
            return this.downloadManager.remove(downloadId);
        } else {
            this.cancelReceiver();
            return -1;
        }
    }


    /**
     * Returns null when no id is stored or DownloadManager has no row for it; otherwise the cursor
     * supplies state, reason text and byte counts, and forced mirrors the stored finish flag.
     */
    public final UpgradeState queryDownloadStatus() {
        SharedPreferences preferences = this.context.getSharedPreferences("Upgrade", Context.MODE_PRIVATE);
        long downloadId = preferences.getLong("downloadId", 0L);
        boolean finish = preferences.getBoolean("finish", false);

        //下载任务状态
        int status = preferences.getInt("status", 1913);
        //下载任务信息
        String message = preferences.getString("message", "");

        UpgradeState downloadState = null;
        if (downloadId > 0) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = this.downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int status_query = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                int size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int downloadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                downloadState = new UpgradeState();
                downloadState.setState(status_query);
                downloadState.setMessage(UpgradeState.ErrorMessages.getMessage(reason));
                downloadState.setDownloaded(size);
                downloadState.setCount(downloadSize);
            }
            if (downloadState != null)
                downloadState.setForced(finish);
        }
        return downloadState;
    }


    /**
     * Opens the system installer on the stored download and returns 1909, or 1908 when no id is
     * stored, the file is unfinished or a hash check fails. Before finish is set it checks the
     * server MD5 and writes the channel; afterwards it checks the stored channel hash.
     */
    public final NoxEvent<KSAppUpgradeEntity> installApk() {
        SharedPreferences preferences = this.context.getSharedPreferences("Upgrade", Context.MODE_PRIVATE);
        long downloadId = preferences.getLong("downloadId", 0L);
        boolean finish = preferences.getBoolean("finish", false);

        if (downloadId > 0) {
            Uri apkUri = this.downloadManager.getUriForDownloadedFile(downloadId);
            if (apkUri == null) {
                return new NoxEvent<KSAppUpgradeEntity>(1908);
            } else {
                String file = localFile(this.downloadManager, downloadId);
                // A mismatch here returns before anything is written, so finish stays false and
                // the next call repeats the server MD5 check.
                if (!finish) {
                    String packageMD5 = preferences.getString("md5", "");
                    if (!matchesMd5(file, packageMD5)) {
                        return new NoxEvent<KSAppUpgradeEntity>(1908);
                    }
                    //写入渠道号
                    AppUtils.writeChannelToApk(file);
                    SharedPreferences.Editor editor = this.context.getSharedPreferences("Upgrade",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("channelMd5", Md5Util.md5File(new File(file)));
                    editor.putBoolean("finish", true);
                    editor.putInt("status", 1909);
                    editor.putString("message", NoxStatusMsg.getMsg(1909));
                    editor.commit();
                } else {
                    String channelMd5 = preferences.getString("channelMd5", "");
                    // When no channel hash is stored this check is skipped; otherwise the file
                    // must still match the hash recorded after the channel was written.
                    if (channelMd5 != null && !channelMd5.equals("") && !matchesMd5(file, channelMd5)) {
                        return new NoxEvent<KSAppUpgradeEntity>(1908);
                    }
                }
                this.logger.logEvent("40");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(270532608);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                this.context.startActivity(intent);
                return new NoxEvent<KSAppUpgradeEntity>(1909);
            }

        }

        return new NoxEvent<KSAppUpgradeEntity>(1908);
    }

    // getUriForDownloadedFile gives a content uri, not a path: the file is read from the local uri.
    public static String localFile(DownloadManager downloadManager, long downloadId) {
        // Returns null when the query yields no row or the row has no local uri; the cursor is
        // closed on both paths before parsing.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        String local = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
        if (cursor != null) cursor.close();
        return local == null ? null : Uri.parse(local).getPath();
    }

    /**
     * False for a null or empty path or digest and for a missing file; digests that differ only in
     * letter case still match.
     */
    private static boolean matchesMd5(String file, String expectedMd5) {
        if (file == null || file.equals("") || expectedMd5 == null || expectedMd5.equals("")) {
            return false;
        }
        File apkFile = new File(file);
        return apkFile.exists() && expectedMd5.equalsIgnoreCase(Md5Util.md5File(apkFile));
    }

}

/*
 * Handles a finished-download broadcast for an app upgrade, but only when its download id matches
 * the "downloadId" stored in the "Upgrade" preferences. It then maps the upgrade state held by the
 * SdkContext to a status code and message kept in those preferences. After a successful download
 * whose MD5 matches the stored "md5", it writes the channel into the APK, records the new MD5 and
 * a finish flag, asks the SdkContext to install, and saves the install result as the latest
 * status.
 */
package com.telvovex.sdk.upgrade.reciever;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvovex.sdk.account.AppUpgrader;
import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.crypto.Md5Util;
import com.telvovex.sdk.common.common.NoxStatusMsg;
import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.upgrade.state.UpgradeState;
import com.telvovex.sdk.utils.AppUtils;
import com.miralor.client.entity.KSAppUpgradeEntity;

import java.io.File;

public class UpgradeCompleteReceiver extends BroadcastReceiver {
	private SdkContext callback;
	private DownloadManager downloadManager;

	public UpgradeCompleteReceiver(SdkContext callback, DownloadManager downloadManager) {
		this.callback = callback;
		this.downloadManager = downloadManager;
	}

	/**
	 * Takes the message text for the code from NoxStatusMsg, so the stored code and message stay
	 * paired.
	 */
	private void saveStatus(SharedPreferences spf, int pStatus) {
		saveStatus(spf, pStatus, NoxStatusMsg.getMsg(pStatus));
	}

	/**
	 * commit writes synchronously, so the status is on disk before onReceive returns, and each
	 * call replaces the previous status and message.
	 */
	private static void saveStatus(SharedPreferences spf, int pStatus, String pMessage) {
		// 保存最近状态，用于恢复
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt("status", pStatus);
		editor.putString("message", pMessage);
		editor.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1 and a missing stored id gives 0, so neither case can match, and
		// broadcasts for other downloads are ignored.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences spf = context.getSharedPreferences("Upgrade", Context.MODE_PRIVATE);
			long lastId = spf.getLong("downloadId", 0);

			if (downloadId == lastId) {
				UpgradeState currentTask = callback.getUpgradeConfig();
				if (null != currentTask) {
					int status = currentTask.getState();
					switch (status) {
						case DownloadManager.STATUS_SUCCESSFUL:
							String newApk = AppUpgrader.localFile(downloadManager, lastId);
							// The digest is taken before the channel write because the stored md5
							// describes the file as downloaded; an empty stored md5 counts as a
							// mismatch and leads to 1917.
							String md5 = Md5Util.md5File(new File(newApk));
							String oldMd5 = spf.getString("md5", "");

							if (!oldMd5.equals("") && md5.equals(oldMd5)) {
								AppUtils.writeChannelToApk(newApk);

								// 保存最近状态，用于恢复
								String md5Channel = Md5Util.md5File(new File(newApk));
								SharedPreferences channelSpf =
										callback.getContext().getSharedPreferences(
												"Upgrade",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = channelSpf.edit();
								editor.putString("channelMd5", md5Channel);

								editor.putBoolean("finish", true);
								editor.putInt("status", 1916);
								editor.putString("message", NoxStatusMsg.getMsg(1916));
								// These values are committed before installApk runs, and the
								// status and message from the install event then replace the
								// status just written.
								editor.commit();

								NoxEvent<KSAppUpgradeEntity> latestEvent =
										callback.installApk();
								saveStatus(spf, latestEvent.getStatus(), latestEvent.getMessage());
							} else {
								saveStatus(spf, 1917);
							}
							break;
						case DownloadManager.STATUS_PAUSED:
							saveStatus(spf, 1914);
							break;
						case DownloadManager.STATUS_FAILED:
							saveStatus(spf, 1915);
							break;
						default:
							saveStatus(spf, 1918);
							break;
					}
				}

			}
	}

}

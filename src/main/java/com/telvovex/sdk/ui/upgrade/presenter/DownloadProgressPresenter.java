/*
 * Holds download state for the upgrade page and turns it into display text. setDownloadInfo stores
 * the latest UpgradeState and records its count in a sliding window of up to five samples.
 * getSpeedText averages the growth across that window. getProgressText and getProgressPercent read
 * the stored state. setUpgradeEntity stores the entity and tells the page through onEvent. The
 * network type is read once at construction and can be replaced through setCurrentIndex.
 */
package com.telvovex.sdk.ui.upgrade.presenter;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.upgrade.UpgradePage;
import com.telvovex.sdk.upgrade.state.UpgradeState;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppUpgradeEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DownloadProgressPresenter extends Presenter<UpgradePage> {

	private final static String LOG_TAG = DownloadProgressPresenter.class.getName();

	private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");

	private UpgradeState downloadInfo;
	private KSAppUpgradeEntity upgradeEntity;
	private ArrayList<Integer> speedSamples;
	//当前的网络类型
	private int currentIndex;
	public DownloadProgressPresenter(UpgradePage downloadPage) {
		super(downloadPage);
		downloadInfo = new UpgradeState();
		upgradeEntity = new KSAppUpgradeEntity();
		// The window is seeded with one zero sample, so the first setDownloadInfo call already
		// gives two points and a speed can be computed.
		speedSamples = new ArrayList<Integer>(5);
		speedSamples.add(0, 0);
		currentIndex= ViewUtils.getNetworkType(page.getActivity());
	}

	private static String formatSize(float size) {
		StringBuilder builder = new StringBuilder("");
		// Thresholds are strict. For example, 1572864 bytes prints as "1.50MB", but exactly 1024
		// falls through to the byte branch as "1024.0B".
		if (size > 1073741824.0f) {
			builder.append(DECIMAL_FORMAT.format(size / 1073741824.0f)).append("GB");

		} else if (size > 1048576.0f) {
			builder.append(DECIMAL_FORMAT.format(size / 1048576.0f)).append("MB");

		} else if (size > 1024.0f) {
			builder.append(DECIMAL_FORMAT.format(size / 1024.0f)).append("KB");

		} else {
			builder.append(size).append("B");
		}

		return builder.toString();
	}

	public final String getSpeedText() {
		float limit = -1.0f;
		int size = speedSamples.size();

		if (size >= 2) {
			// This is the average growth per sample step. For samples [0, 1000, 3000] it is (3000
			// − 0) / 2 = 1500, which passes the 1024 test and prints "1.46KB/s". With fewer than
			// two samples, or a shrinking count, the rate is negative and the text is "--MB/s".
			limit = (float) (speedSamples.get(size - 1) - speedSamples.get(0)) / (size - 1);
		}

		StringBuilder builder = new StringBuilder("");
		if (limit < 0) {
			return "--MB/s";

		} else if (limit > 1073741824.0f) {
			builder.append(DECIMAL_FORMAT.format(limit / 1073741824.0f)).append("GB/s");

		} else if (limit > 1048576.0f) {
			builder.append(DECIMAL_FORMAT.format(limit / 1048576.0f)).append("MB/s");

		} else if (limit > 1024.0f) {
			builder.append(DECIMAL_FORMAT.format(limit / 1024.0f)).append("KB/s");

		} else {
			builder.append(limit).append("B/s");
		}

		return builder.toString();
	}

	public final void setCurrentIndex(int currentIndex) {
		this.currentIndex=currentIndex;
	}

	public final void setDownloadInfo(UpgradeState downloadInfo) {
		this.downloadInfo = downloadInfo;

		int size = speedSamples.size();
		// Once five samples are held, the oldest is dropped and the new one appended, so the
		// window always spans at most four steps.
		if (size < 5) {
			speedSamples.add(size, downloadInfo.getCount());
		} else {
			speedSamples.remove(0);
			speedSamples.add(4, downloadInfo.getCount());
		}
	}

	public final void setUpgradeEntity(KSAppUpgradeEntity entity) {
		upgradeEntity = entity;
		LogUtils.debug(LOG_TAG, "ksAppUpgradeEntity:" + upgradeEntity.toString());
		page.onEvent(new NoxEvent(0));
	}

	public final String getProgressText() {
		StringBuilder builder = new StringBuilder(formatSize(downloadInfo.getCount()));
		builder.append("/").append(formatSize(downloadInfo.getDownloaded()));
		return builder.toString();
	}

	public final int getDownloadedBytes() {
		return downloadInfo.getCount();
	}

	public final int getProgressPercent() {
		// The counts are divided as floats, then scaled and truncated: 512 of 2048 gives 25. A
		// zero divisor makes the float result non-finite, and the int cast turns it into
		// Integer.MAX_VALUE or 0.
		return (int) ((float) downloadInfo.getCount() / downloadInfo.getDownloaded() * 100);
	}

	public final KSAppUpgradeEntity getUpgradeEntity() {
		return upgradeEntity;
	}

	public final UpgradeState getDownloadInfo() {
		return downloadInfo;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}
}

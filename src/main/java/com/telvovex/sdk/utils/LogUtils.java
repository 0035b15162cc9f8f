/*
 * Gates Android logging behind a debug flag that starts off. loadDebugFlag turns it on only when
 * the private file "noxcache" passes the signing codec's check against a signature built from the
 * app info and the current day, and the resulting JSON has isDebug true. Once on, the flag stays
 * on for the process, and each log method writes to Logcat.
 */
package com.telvovex.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.telvovex.sdk.common.crypto.ComponentFactory;
import com.telvovex.sdk.common.crypto.SignCodec;
import com.miralor.client.entity.KSAppEntity;

import java.io.InputStream;

import org.json.JSONObject;

/** 日志调试工具
 */
public final class LogUtils {
	// default debug is off
	private static boolean debugEnabled = false;

	/**
	 * load whether the debug is on or off
	 */
	public static void loadDebugFlag(Context context) {
		// nothing to reload once debug is on
		if (debugEnabled) {
			return;
		}
	InputStream input=null;
		try {
			input = context.openFileInput("noxcache");
			byte[] bytes = new byte[4096];
			StringBuffer buffer = new StringBuffer();
			// The file is read in 4096-byte chunks, each decoded on its own with the platform
			// charset.
			int readed = input.read(bytes);
			while (readed != -1) {
				buffer.append(new String(bytes, 0, readed));
				readed = input.read(bytes);
			}
			KSAppEntity appEntity=AppUtils.getAppInfo(context);
			SignCodec codec = ComponentFactory.create(ComponentFactory.ComponentType.DEFAULT);
			// The last argument is whole days since the epoch, e.g. 172800000 ms gives 2, so this
			// input changes at each UTC midnight.
			String allSign = codec.signWithTimestamp(appEntity.getAppId(),appEntity.getAppName(),appEntity.getPackageName(),appEntity.getChannelNum(),
					"imsi","dpi",System.currentTimeMillis()/(24*3600*1000));
			JSONObject json = new JSONObject(codec.verify(buffer.toString(),appEntity.getAppKey(),allSign));
			// Only an explicit true turns debug on; a missing key or false leaves the flag as it
			// was.
			if (json.has("isDebug") && json.getBoolean("isDebug")) {
				LogUtils.debugEnabled = true;
			}
		} catch (Exception e) {
			// debug stays off
		} finally {
			try {
				if(input!=null){
					input.close();
					input = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 打印调试日志
	 */
	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 打印错误日志
	 */
	public static void error(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tag, msg);
		}
	}

	/**
	 * 打印普通日志
	 */
	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 打印详细日志
	 */
	public static void verbose(String tag, String msg) {
		if (debugEnabled) {
			Log.v(tag, msg);

		}
	}
}

/*
 * md5 encodes text as UTF-8 and hashes it through md5Bytes; md5File hashes a stream. Both build
 * their hex output with toHex.
 */
package com.telvovex.sdk.common.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 摘要工具，结果为32位小写十六进制串
 */
public final class Md5Util {

	public static String md5(String text) {
		try {
			return md5Bytes(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String md5Bytes(byte[] data) {
		// digest() returns a new MessageDigest on each call, so calls share no digest state.
		return toHex(digest().digest(data));
	}

	/**
	 * An unreadable file gives an empty string, which matches no digest.
	 */
	public static String md5File(File file) {
		MessageDigest md = digest();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Reads in 8192-byte chunks, so a large file is hashed without being loaded whole.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				md.update(buffer, 0, read);
			}
			return toHex(md.digest());
		} catch (Exception e) {
			return "";
		} finally {
			// Runs on both the return and the error path; a failure to close is ignored and leaves
			// the result unchanged.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf keeps negative bytes in range: byte -1 gives "ff", and 0x0A gives
			// "0a".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}

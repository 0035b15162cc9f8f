package com.telvovex.sdk.common.crypto;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文编码：以 key 与 token 派生的密钥做 AES/CBC 加密，并附 HmacSHA256 签名，结果为 Base64 串
 * (iv 16字节 + 密文 + 签名前16字节)。
 */
public final class SignCodec {

	/**
	 * The IV is 16 bytes, one AES block; sign writes it first and verify reads it from the first
	 * 16 bytes.
	 */
	private static final int IV_LEN = 16;
	/**
	 * Only the first 16 of the 32 HmacSHA256 bytes are kept, at the end of the output.
	 */
	private static final int MAC_LEN = 16;

	/**
	 * A fresh random IV per call gives different output for equal text. Any failure is rethrown
	 * unchecked. Example: 5 bytes of text pad to 16, so the output is 16+16+16 = 48 bytes, 64
	 * Base64 characters.
	 */
	public String sign(String text, String key, String token) {
		try {
			byte[] iv = new byte[IV_LEN];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveKey(key, token, "enc"), "AES"),
					new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[IV_LEN + body.length + MAC_LEN];
			System.arraycopy(iv, 0, out, 0, IV_LEN);
			System.arraycopy(body, 0, out, IV_LEN, body.length);
			// The MAC covers the IV and the ciphertext, not the plaintext, so either one altered
			// fails verify.
			System.arraycopy(mac(key, token, out, IV_LEN + body.length), 0, out, IV_LEN + body.length, MAC_LEN);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives back the text that sign encoded with the same key and token, or null when the
	 * signature does not match (wrong key or token, altered text). Malformed input throws.
	 */
	public String verify(String text, String key, String token) throws Exception {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		// Even empty text pads to one 16-byte block, so 48 bytes is the shortest output sign can
		// produce.
		if (in.length < IV_LEN + MAC_LEN + 16) {
			throw new IllegalArgumentException("bad content length");
		}
		int bodyEnd = in.length - MAC_LEN;
		byte[] expected = mac(key, token, in, bodyEnd);
		// MessageDigest.isEqual compares in time independent of where the bytes differ. The MAC is
		// checked before any decryption.
		if (!MessageDigest.isEqual(Arrays.copyOf(expected, MAC_LEN), Arrays.copyOfRange(in, bodyEnd, in.length))) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveKey(key, token, "enc"), "AES"),
				new IvParameterSpec(in, 0, IV_LEN));
		return new String(cipher.doFinal(in, IV_LEN, bodyEnd - IV_LEN), "UTF-8");
	}

	/**
	 * Local key: MD5 over the device fields and the timestamp, each followed by a separator.
	 */
	public String signWithTimestamp(String mac, String model, String deviceVersion, String imei,
			String imsi, String dpi, long timestamp) {
		// String concatenation writes a null field as "null", so null and the text "null" give the
		// same key.
		return Md5Util.md5(mac + "|" + model + "|" + deviceVersion + "|" + imei + "|" + imsi + "|" + dpi
				+ "|" + timestamp);
	}

	private static byte[] deriveKey(String key, String token, String use) throws Exception {
		// SHA-256 over "use:key:token", cut to 16 bytes for AES-128. The "enc" and "mac" uses give
		// different keys from the same key and token.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256")
				.digest((use + ":" + key + ":" + token).getBytes("UTF-8")), 16);
	}

	private static byte[] mac(String key, String token, byte[] data, int len) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(deriveKey(key, token, "mac"), "HmacSHA256"));
		mac.update(data, 0, len);
		return mac.doFinal();
	}
}

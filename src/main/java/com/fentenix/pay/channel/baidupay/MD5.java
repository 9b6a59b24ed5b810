/*
 * Hashes data with MD5 and renders bytes as lowercase hex. toMD5 encodes its text as GBK and goes
 * through digestToHex. The md5 and md5Hex overloads take a fresh digest per call and format it
 * with bytesToHexString. md5(String) encodes with the platform default charset, so the two paths
 * can give different hashes for non-ASCII text.
 */
package com.fentenix.pay.channel.baidupay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private MD5() {
	}

	private static synchronized String digestToHex(byte buffer[]) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(buffer);

			StringBuilder sb = new StringBuilder();
			byte[] digest = md5.digest();

			int nDigest = digest.length;
			for (int i = 0; i < nDigest; i++) {
				// ORing with 0xFFFFFF00 forces eight hex digits, so substring(6) keeps the last
				// two with any leading zero: byte 0x0A becomes ffffff0a and then 0a.
				sb.append(Integer.toHexString((digest[i] & 0x000000FF) | 0xFFFFFF00).substring(6));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when MD5 is unavailable, so callers get null.
		return null;
	}

	private static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static MessageDigest getMd5Digest() {
		try {
			return MessageDigest.getInstance("MD5");

		} catch (NoSuchAlgorithmException e) {
			// Should never happen
			throw new RuntimeException(e);
		}
	}

	public static String bytesToHexString(byte[] bytes) {
		return bytesToHexString(bytes, null);
	}

	public static String bytesToHexString(byte bytes[], Character separator) {
		// With separator ':' the bytes 0x0A, 0xFF give 0a:ff; the separator goes only between
		// pairs.
		StringBuffer sb = new StringBuffer((separator == null ? 2 : 3) * bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			int high = bytes[i] >>> 4 & 0xf;
			int low = bytes[i] & 0xf;
			if (i > 0 && separator != null)
				sb.append(separator.charValue());

			sb.append(HEX_CHARS[high]);
			sb.append(HEX_CHARS[low]);
		}
		return sb.toString();
	}

	public static byte[] md5(String data) {
		return md5(data.getBytes());
	}

	public static byte[] md5(byte[] data) {
		return getMd5Digest().digest(data);
	}

	public static String md5Hex(String data) {
		return bytesToHexString(md5(data));
	}

	public static String md5Hex(byte[] data) {
		return bytesToHexString(md5(data));
	}

	public static String toMD5(String source) {
		if (null != source) {
			try {
				return digestToHex(source.getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}

/*
 * Derives a request signature. The input is padded with '0' characters and some of its characters
 * are doubled, then the MD5 of the result is returned as 32 upper-case hex digits. An empty or
 * null input gives an empty string.
 */
package com.sollalix.SollalixSSP.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class SignUtil {
	public static String buildSign(String signStr) {
		if (!TextUtils.isEmpty(signStr)) {
			StringBuffer signBuf = new StringBuffer();
			StringBuffer fullStringBuf = new StringBuffer();
			// pad with '0' up to the next multiple of five
			int cardinality = 5 - signStr.length() % 5;
			fullStringBuf.append(signStr);
			while (cardinality > 0) {
				fullStringBuf.append("0");
				cardinality--;
			}
			cardinality = fullStringBuf.length();
			for (int i = 0; i < cardinality; i++) {
				char b = fullStringBuf.charAt(i);
				signBuf.append(b);
				if (shouldDouble(i))
					signBuf.append(b);
			}
			return md5Hex(signBuf.toString());
		}
		return "";
	}

	// characters at positions whose (index % 7) is even are written twice
	private static boolean shouldDouble(int index) {
		// For example, index 9 gives 9 % 7 = 2 and is doubled, while index 8 gives 1 and is not.
		if ((index % 7 & 1) == 1) {
			return false;
		}
		return true;
	}

	public static final String md5Hex(String szOriginalStr) {
		char szChars[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		String szStr = "";
		try {
			// The bytes use the platform's default charset; any exception leaves the result empty.
			byte[] szStrBytes = szOriginalStr.getBytes();
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.update(szStrBytes);
			byte[] byteResult = messagedigest.digest();
			int length = byteResult.length;
			char szStrChars[] = new char[length * 2];
			int m = 0;
			for (int i = 0; i < length; i++) {
				byte byteMid = byteResult[i];
				// The byte is sign-extended before the shift, so the mask keeps only the high
				// nibble: 0xA7 gives 'A' and then '7'.
				szStrChars[m++] = szChars[byteMid >>> 4 & 0x0f];
				szStrChars[m++] = szChars[byteMid & 0x0f];
			}
			szStr = new String(szStrChars);
		} catch (Exception ex) {
		}
		return szStr;
	}
}

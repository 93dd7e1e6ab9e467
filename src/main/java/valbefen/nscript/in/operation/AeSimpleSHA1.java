/*
 * Turns a string into its SHA-1 digest written as hex text, through one static helper.
 */
package valbefen.nscript.in.operation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA1 {

	/**
	 * SHA-1 of text's ISO-8859-1 bytes as 40 lowercase hex digits, two per byte, so "0" gives
	 * "b6589fc6ab0dc82cf12099d1c2d40ab994e8410c".
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] digest = md.digest(text.getBytes("iso-8859-1"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// b >> 4 sign-extends a negative byte, so the mask keeps only the high nibble. For the
			// byte 0xB6, which is -74, the shift gives -5, and -5 & 0xf is 11, written as 'b'.
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}

/*
 * Converts bytes to and from hexadecimal text with Bouncy Castle's HexEncoder and returns the
 * output as a byte array. Errors are swallowed, so on failure the result holds only what was
 * written before the error, possibly nothing.
 */
package com.ralderia.security.cert.melvevel;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.util.encoders.Encoder;
import org.bouncycastle.util.encoders.HexEncoder;

public class HexCodec {
	private static final Encoder encoder = new HexEncoder();

	public static byte[] encode(byte[] data) {
		return encode(data, 0, data.length);
	}

	public static byte[] encode(byte[] data, int off, int length) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			encoder.encode(data, off, length, out);
		} catch (Exception e) {
		}
		return out.toByteArray();
	}

	public static byte[] decode(String data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			encoder.decode(data, out);
		} catch (Exception e) {
		}
		return out.toByteArray();
	}
}

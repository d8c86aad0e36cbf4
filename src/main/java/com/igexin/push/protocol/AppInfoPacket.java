/*
 * Writes four strings (app key, app id, package name, signature) in that order, each as a one-byte
 * length followed by its bytes, and decode reads them back in the same order. The initializer and
 * the constructor keep every field non-null so encode works on a fresh packet. After clear sets
 * the fields to null, they must be assigned again before encode.
 */
package com.igexin.push.protocol;

public final class AppInfoPacket extends Packet {
	public static final int CMD_ID = 0x06;

	String appId;

	String appKey;

	String pkgName;

	String sign;

	private String getPkgName() {
		return pkgName;
	}

	{
		commandId = CMD_ID;
		headerFlags = 0x14;
		appId = "";
		appKey = "";
		pkgName = "";
		sign = "";
	}

	public AppInfoPacket() {
	}

	/**
	 * A null argument becomes an empty string, which encode writes as a single zero length byte.
	 */
	public AppInfoPacket(String appId, String appKey, String pkgName, String sign) {
		this.appId = appId == null ? "" : appId;
		this.appKey = appKey == null ? "" : appKey;
		this.pkgName = pkgName == null ? "" : pkgName;
		this.sign = sign == null ? "" : sign;
	}

	@Override
	public final void decode(byte[] buf) {
		// A read past the end throws inside the try and is swallowed. Fields parsed before that
		// point keep their new values and the rest keep their old ones.
		int offset = 0;
		try {
			// The one length variable is reused for all four fields, and & 0xff makes each length
			// read as 0..255.
			int appKeyLen = buf[offset] & 0xff;
			offset++;

			appKey = new String(buf, offset, appKeyLen, "utf-8");

			offset += appKeyLen;

			appKeyLen = buf[offset] & 0xff;
			offset++;

			appId = new String(buf, offset, appKeyLen, "utf-8");

			offset += appKeyLen;

			appKeyLen = buf[offset] & 0xff;
			offset++;

			pkgName = new String(buf, offset, appKeyLen, "utf-8");

			offset += appKeyLen;

			appKeyLen = buf[offset] & 0xff;
			offset++;

			sign = new String(buf, offset, appKeyLen, "utf-8");
		} catch (Exception e) {
			
		}

	}

	@Override
	public final void clear() {
		appKey = null;
		appId = null;
		pkgName = null;
		sign = null;
	}

	@Override
	public final byte[] encode() {
		byte[] appKeyBytes = appKey.getBytes();
		byte[] msgBytes = appId.getBytes();
		byte[] pkgBytes = pkgName.getBytes();
		byte[] signBytes = sign.getBytes();

		// Four length bytes plus the field bytes, so all-empty fields give four zero bytes. Each
		// field must encode to at most 255 bytes because its length is cast to one byte.
		byte[] buf = new byte[
		                      1 + appKeyBytes.length + 1 
		                      + msgBytes.length + 1 + pkgBytes.length + 1 + signBytes.length];

		int offset = 0;
		buf[offset] = (byte) appKeyBytes.length;
		offset++;
		System.arraycopy(appKeyBytes, 0, buf, offset, appKeyBytes.length);
		offset += appKeyBytes.length;

		buf[offset] = (byte) msgBytes.length;
		offset++;
		System.arraycopy(msgBytes, 0, buf, offset, msgBytes.length);
		offset += msgBytes.length;

		buf[offset] = (byte) pkgBytes.length;
		offset++;
		System.arraycopy(pkgBytes, 0, buf, offset, pkgBytes.length);
		offset += pkgBytes.length;

		buf[offset] = (byte) signBytes.length;
		offset++;
		System.arraycopy(signBytes, 0, buf, offset, signBytes.length);

		return buf;
	}
}

package com.igexin.push.protocol;

/**
 * One type-length-value entry of a ListPacket; types 1 and 4 carry a UTF-8 text.
 */
public final class TlvItem {
	public byte type;

	public String value;

	public final byte[] encode() {
		byte[] valueBytes = new byte[0];
		if (value != null) {
			try {
				valueBytes = value.getBytes("UTF-8");
			} catch (Exception e) {
			}
		}
		byte[] buf = new byte[2 + valueBytes.length];
		buf[0] = type;
		buf[1] = (byte) valueBytes.length;
		System.arraycopy(valueBytes, 0, buf, 2, valueBytes.length);
		return buf;
	}
}

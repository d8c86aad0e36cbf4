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
		int len = valueBytes.length;
		// The length must fit in the single length byte.
		if (len > 255) {
			len = 255;
			// Steps back over continuation bytes so the cut never splits a character; a 300-byte
			// text with a continuation byte at 255 ends earlier.
			while (len > 0 && (valueBytes[len] & 0xC0) == 0x80) {
				len--;
			}
		}
		byte[] buf = new byte[2 + len];
		buf[0] = type;
		buf[1] = (byte) len;
		System.arraycopy(valueBytes, 0, buf, 2, len);
		return buf;
	}
}

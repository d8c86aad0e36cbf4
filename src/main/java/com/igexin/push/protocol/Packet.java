package com.igexin.push.protocol;

/**
 * Base of the push protocol packets: the command id and header flags that go in front of the
 * body, and the charset marks kept in the low bits of a packet's flag byte.
 */
public abstract class Packet {
	public int commandId;

	public int headerFlags;

	public abstract void decode(byte[] buf);

	public abstract byte[] encode();

	public void clear() {
	}

	protected static String getCharset(byte flags) {
		// Only the low three bits choose the charset; 0, 1 and 5 to 7 all read as UTF-8.
		switch (flags & 0x07) {
		case 2:
			return "UTF-16BE";
		case 3:
			return "UTF-16LE";
		case 4:
			return "GBK";
		default:
			return "UTF-8";
		}
	}

	protected static int getCharsetFlag(String charset) {
		// Plain "UTF-16" is written as big-endian, so it reads back as UTF-16BE.
		if ("UTF-16BE".equalsIgnoreCase(charset) || "UTF-16".equalsIgnoreCase(charset))
			return 2;
		if ("UTF-16LE".equalsIgnoreCase(charset))
			return 3;
		if ("GBK".equalsIgnoreCase(charset))
			return 4;
		// Null or unknown names fall back to 1, which getCharset reads as UTF-8.
		return 1;
	}
}

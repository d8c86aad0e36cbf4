// Stand-in for the GeTui base library's byte helper (com.igexin.base), which is not served.
// Numbers are big-endian; lengths are 7 bits a byte, most significant first, the high bit set on
// every byte but the last.
package com.igexin.base.core.util;

public final class ByteUtil {

	public static int readShort(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
	}

	public static int readInt(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16)
				| ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
	}

	public static long readLong(byte[] buf, int offset) {
		return ((long) readInt(buf, offset) << 32) | (readInt(buf, offset + 4) & 0xffffffffL);
	}

	/** @return the offset after the written bytes */
	public static int writeShort(int value, byte[] buf, int offset) {
		buf[offset] = (byte) (value >> 8);
		buf[offset + 1] = (byte) value;
		return offset + 2;
	}

	/** @return the offset after the written bytes */
	public static int writeInt(int value, byte[] buf, int offset) {
		writeShort(value >>> 16, buf, offset);
		return writeShort(value, buf, offset + 2);
	}

	/** @return the offset after the written bytes */
	public static int writeLong(long value, byte[] buf, int offset) {
		writeInt((int) (value >>> 32), buf, offset);
		return writeInt((int) value, buf, offset + 4);
	}

	/** @return the number of bytes copied */
	public static int copyBytes(byte[] src, int srcOffset, byte[] dest, int destOffset, int len) {
		System.arraycopy(src, srcOffset, dest, destOffset, len);
		return len;
	}

	public static byte[] encodeLength(int len) {
		int n = 1;
		for (int v = len >>> 7; v != 0; v >>>= 7) {
			n++;
		}
		byte[] buf = new byte[n];
		for (int i = n - 1; i >= 0; i--) {
			buf[i] = (byte) ((len & 0x7f) | (i == n - 1 ? 0 : 0x80));
			len >>>= 7;
		}
		return buf;
	}
}

/*
 * Uses the same layout as LoginResultPacket: a flag byte with 0x40 for zipped and 0x80 for token
 * present, then an optional two-byte length and the token in the flag's charset, then an
 * eight-byte sessionId. encode computes the size first, then writes fields in order. Unlike
 * LoginResultPacket, clear also zeroes sessionId.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.util.ByteUtil;

public final class SessionPacket extends Packet {

	public static final int CMD_ID = 0x25;

	public boolean zipped;

	public boolean hasAuth;

	public String charset;

	public String sessionToken;

	public long sessionId;

	{
		commandId = CMD_ID;
	}

	@Override
	public final void decode(byte[] data) {
		int offset = 0;
		byte flags = data[offset];
		zipped = (flags & 0x40) != 0;
		hasAuth = (flags & 0x80) != 0;

		offset++;
		if (hasAuth) {
			charset = getCharset(flags);
			int tokenLen = ByteUtil.readShort(data, offset);
			offset += 2;
			try {
				sessionToken = new String(data, offset, tokenLen, charset);
			} catch (Exception e) {
			}
			offset += tokenLen;
		}
		// sessionId is read only if bytes remain, otherwise it keeps its prior value.
		if (data.length > offset) {
			sessionId = ByteUtil.readLong(data, offset);
		}
	}

	@Override
	public final void clear() {
		sessionToken = null;
		charset = null;
		sessionId = 0;
	}

	@Override
	public final byte[] encode() {
		byte[] tokenBytes = null;
		int tokenBytesLen = 0;
		byte flags = (byte) (zipped ? 0x40 : 0x00);

		int bufLen = 0;
		if (hasAuth) {
			flags |= 0x80;
			bufLen = 3; // 1个标志位 + session数据长度
			// If getBytes throws, tokenBytes stays null and the token is written with length 0.
			try {
				tokenBytes = sessionToken.getBytes(charset);
				tokenBytesLen = tokenBytes.length;
				bufLen += tokenBytesLen;
			} catch (Exception e) {
			}
			flags |= getCharsetFlag(charset);
		} else {
			bufLen = 1;
		}

		bufLen += 8; // 1个sessionId
		byte[] buf = new byte[bufLen];

		int offset = 0;
		buf[offset++] = flags;
		if (hasAuth) {
			// writeShort returns the new offset, so it is assigned. copyBytes returns a count, so
			// it is added.
			offset = ByteUtil.writeShort(tokenBytesLen, buf, offset);
			if (tokenBytes != null) {
				offset += ByteUtil.copyBytes(tokenBytes, 0, buf, offset, tokenBytesLen);
			}
		}
		ByteUtil.writeLong(sessionId, buf, offset);
		return buf;
	}
}

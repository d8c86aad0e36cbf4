/*
 * Login reply layout: a flag byte where 0x40 marks zipped and 0x80 marks an auth token, then, only
 * when the token is present, a two-byte token length and the token in the flag's charset, then an
 * eight-byte session. decode and encode follow this layout.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.log.Logger;
import com.igexin.base.core.util.ByteUtil;

public final class LoginResultPacket extends Packet {
	public static final int CMD_ID = 0x05;

	public boolean zipped;

	public boolean hasAuth;

	public String charset;

	public String sessionToken;

	public long session;

	{
		commandId = CMD_ID;
	}

	@Override
	public final void decode(byte[] buf) {
		int offset = 0;
		byte flags = buf[offset];
		this.zipped = ((flags & 0x40) != 0);
		this.hasAuth = ((flags & 0x80) != 0);
		offset++;
		if (this.hasAuth) {
			this.charset = getCharset(flags);
			int tokenLength = ByteUtil.readShort(buf, offset);
			offset += 2;
			try {
				this.sessionToken = new String(buf, offset, tokenLength, this.charset);
			} catch (Exception e) {
			}
			offset += tokenLength;
		}
		// session is read only if bytes remain, otherwise it keeps its previous value.
		if (buf.length > offset) {
			this.session = ByteUtil.readLong(buf, offset);
			Logger.log("LoginResult|session received");
		}
	}

	@Override
	public final void clear() {
		this.sessionToken = null;
		this.charset = null;
	}

	@Override
	public final byte[] encode() {
		int i = 0;
		// i first accumulates the size: 1 flag byte, or 3 with the token length field, plus the
		// token bytes, plus 8. For example, a 3-byte token gives 14.
		byte flags = (byte) (this.zipped ? 64 : i);
		byte[] tokenBytes = null;
		int tokenLength = 0;
		if (this.hasAuth) {
			// 0xFFFFFF80 cast to a byte is 0x80, the auth bit.
			flags = (byte) (flags | 0xFFFFFF80);
			i = 3;
			try {
				tokenBytes = this.sessionToken.getBytes(this.charset);
				tokenLength = tokenBytes.length;
				i += tokenLength;
			} catch (Exception e) {
			}
			flags = (byte) (flags | getCharsetFlag(this.charset));
		} else {
			i = 1;
		}
		i += 8;
		byte[] buf = new byte[i];
		i = 0;
		buf[(i++)] = flags;
		if (this.hasAuth) {
			// writeShort's return is taken as the new offset, while copyBytes's return is added to
			// it.
			i = ByteUtil.writeShort(tokenLength, buf, i);
			if (tokenBytes != null) {
				i += ByteUtil.copyBytes(tokenBytes, 0, buf, i, tokenLength);
			}
		}
		ByteUtil.writeLong(this.session, buf, i);
		return buf;
	}
}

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
		int i = 0;
		byte b = buf[i];
		this.zipped = ((b & 0x40) != 0);
		this.hasAuth = ((b & 0x80) != 0);
		i++;
		if (this.hasAuth) {
			this.charset = getCharset(b);
			int j = ByteUtil.readShort(buf, i);
			i += 2;
			try {
				this.sessionToken = new String(buf, i, j, this.charset);
			} catch (Exception e) {
			}
			i += j;
		}
		if (buf.length > i) {
			this.session = ByteUtil.readLong(buf, i);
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
		byte b = (byte) (this.zipped ? 64 : i);
		byte[] tokenBytes = null;
		int j = 0;
		if (this.hasAuth) {
			b = (byte) (b | 0xFFFFFF80);
			i = 3;
			try {
				tokenBytes = this.sessionToken.getBytes(this.charset);
				j = tokenBytes.length;
				i += j;
			} catch (Exception e) {
			}
			b = (byte) (b | getCharsetFlag(this.charset));
		} else {
			i = 1;
		}
		i += 8;
		byte[] buf = new byte[i];
		i = 0;
		buf[(i++)] = b;
		if (this.hasAuth) {
			i = ByteUtil.writeShort(j, buf, i);
			if (tokenBytes != null) {
				i += ByteUtil.copyBytes(tokenBytes, 0, buf, i, j);
			}
		}
		ByteUtil.writeLong(this.session, buf, i);
		return buf;
	}
}

/*
 * Uses the same wire layout as DataPacket: a two-byte packetId, a flag byte holding the mode bits
 * (reply 0x80, notify 0x40, raw 0xc0) and the charset, a variable-length payload size with the
 * payload, then a one-byte tag length and the tag. decode and encode mirror each other. encode
 * also sets bit 0x80 of headerFlags when the result reaches PushConfig.largePacketSize. version
 * and record are not part of the buffer.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.util.ByteUtil;
import com.igexin.push.config.PushConfig;
import com.igexin.push.data.bean.PushRecord;

public final class ExtPacket extends Packet {
	public int version = 1;

	public static final int CMD_ID = 0x1b;

	public int flags;

	// 包id
	public int packetId;

	public PushRecord record;

	public String tag;

	public String charset = "UTF-8";

	public Object payload;

	{
		commandId = CMD_ID;
		headerFlags = 0x14;
	}

	@Override
	public final void decode(byte[] buf) {
		int offset = 0;
		packetId = ByteUtil.readShort(buf, offset);
		offset += 2;

		// Only the top two bits are kept as the mode, while getCharset receives the full byte.
		flags = buf[offset] & 0xc0;
		charset = getCharset(buf[offset]);
		
		offset++;

		// parse payload
		int payloadLen = 0;
		do {
			if (offset >= buf.length)
				return;
			payloadLen |= buf[offset] & 0x7f;
			if ((buf[offset] & 0x80) == 0)
				break;
			offset++;
			// Sizes are 7-bit groups, most significant first, and a set high bit means another
			// byte follows. For example, 0x81 0x05 decodes to 133. The function returns before
			// shifting if the result would exceed the buffer length.
			if (payloadLen > (buf.length >> 7))
				return;
			payloadLen <<= 7;
		} while (true);
		offset++;

		// If the declared size overruns the buffer, decode stops and leaves payload and tag as
		// they were.
		if (payloadLen > buf.length - offset)
			return;

		if (payloadLen > 0) {
			if (isRawPayload()) {
				payload = new byte[payloadLen];
				System.arraycopy(buf, offset, payload, 0, payloadLen);
			} else {
				try {
					payload = new String(buf, offset, payloadLen, charset);
				} catch (Exception ex) {
				}
			}
		}

		offset += payloadLen;

		// parse tag
		if (buf.length <= offset)
			return;
		// A tag length past the end makes the String constructor throw, which is swallowed.
		int tagLen = buf[offset] & 0xff;
		offset++;

		try {
			if (buf.length > offset) {
				tag = new String(buf, offset, tagLen, charset);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public final void clear() {
		payload = null;
		tag = null;
	}

	@Override
	public final byte[] encode() {
		byte[] buf = null;

		try {
			byte[] msgBytes = null;
			byte[] tagBytes = null;
			// encode tag and payload
			tagBytes = tag.getBytes(charset);
			// An empty-string payload is written as size 0. A null tag or a payload of the wrong
			// type throws, which is swallowed and returns null.
			if (!"".equals(payload)) {
				if (isRawPayload())
					msgBytes = (byte[]) payload;
				else
					msgBytes = ((String) payload).getBytes(charset);
			}
			// encode packet
			int offset = 0;
			int msgLen = msgBytes == null ? 0 : msgBytes.length;

			byte lenBuf[] = ByteUtil.encodeLength(msgLen);
			// 2 for packetId, 1 for flags, 1 for the tag length, plus the size prefix, the payload
			// and the tag. The tag must be at most 255 bytes.
			buf = new byte[2 + 1 + 1 + lenBuf.length + msgLen + tagBytes.length];

			// write packetId
			ByteUtil.writeShort(packetId, buf, offset);
			offset += 2;

			// write flags
			buf[offset] = (byte) (flags | getCharsetFlag(charset));
			offset++;

			offset += ByteUtil.copyBytes(lenBuf, 0, buf, offset, lenBuf.length);

			// write msgBytes
			if (msgLen > 0) {
				offset += ByteUtil.copyBytes(msgBytes, 0, buf, offset, msgLen);
			}

			buf[offset] = (byte) tagBytes.length;
			offset++;
			offset += ByteUtil.copyBytes(tagBytes, 0, buf, offset, tagBytes.length);

		} catch (Exception e) {
		}
		
		// This runs after the buffer is built, so callers must read headerFlags only after encode.
		// Nothing here clears the bit again.
		if(buf != null && buf.length >= PushConfig.largePacketSize) {
			headerFlags |= 0x80;
		}
		return buf;
	}

	private void setVersion(int version) {
		this.version = version;
	}

	private void setRecord(PushRecord record) {
		this.record = record;
	}

	private boolean isReply() {
		return (flags == 0x80);
	}

	private boolean isNotify() {
		return (flags == 0x40);
	}

	private boolean isRawPayload() {
		return (flags == 0xc0);
	}

	private void setReply() {
		flags = 0x80;
	}

	private void setNotify() {
		flags = 0x40;
	}

	private void setRawPayload() {
		flags = 0xc0;
	}

	private int getVersion() {
		return version;
	}

	private PushRecord getRecord() {
		return record;
	}
}

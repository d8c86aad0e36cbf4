/*
 * Carries a payload and a tag under a packet id. The layout is a two-byte packetId, then a flag
 * byte whose top two bits select reply (0x80), notify (0x40) or raw-bytes payload (0xc0) and whose
 * whole value also gives the charset, then a variable-length payload size, the payload, and a
 * one-byte tag length with the tag. decode fills the public fields from such a buffer and encode
 * builds one from them. The payload is a byte[] only in raw mode and a String otherwise. sendSeq
 * and recvSeq never enter the buffer.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.util.ByteUtil;

public final class DataPacket extends Packet {
	public static final int VERSION = 2;

	public static final int CMD_ID = 0x1c;

	public int flags;

	// 包id
	public int packetId;

	// 发送序列号
	public int sendSeq = 0;

	// 回复序列号
	public int recvSeq = 0;

	public String tag;

	public String charset = "UTF-8";

	public Object payload;

	{
		commandId = CMD_ID;
	}

	@Override
	public final void decode(byte[] buf) {
		int offset = 0;
		packetId = ByteUtil.readShort(buf, offset);
		offset += 2;

		// The mode keeps only the top two bits, while getCharset receives the whole byte.
		flags = buf[offset] & 0xc0;
		charset = getCharset(buf[offset]);
		offset++;

		// parse payload length: 7 bits per byte, high bit means more bytes follow
		int payloadLen = 0;
		do {
			if (offset >= buf.length)
				return;
			payloadLen |= buf[offset] & 0x7f;
			if ((buf[offset] & 0x80) == 0)
				break;
			offset++;
			// Stops before shifting when the value so far, times 128, would exceed the buffer. For
			// example, bytes 0x81 0x05 give 1, then 128, then 128|5 = 133.
			if (payloadLen > (buf.length >> 7))
				return;
			payloadLen <<= 7;
		} while (true);
		// Steps past the last length byte, which the break left unconsumed.
		offset++;

		// A size larger than the remaining bytes leaves payload and tag unchanged.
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
		// A tagLen reaching past the end makes the String constructor throw. The exception is
		// swallowed, so tag keeps its previous value.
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
			// An empty-string payload writes size 0 with no bytes. Any failure, such as a null tag
			// or a payload whose type doesn't match the mode, is swallowed and null is returned.
			if (!"".equals(payload)) {
				if (isRawPayload())
					msgBytes = (byte[]) payload;
				else
					msgBytes = ((String) payload).getBytes(charset);
			}
			// encode packet
			int offset = 0;
			int msgLen = msgBytes == null ? 0 : msgBytes.length;
			byte[] lenBuf = ByteUtil.encodeLength(msgLen);
			// Two bytes for packetId, one flag byte and one tag-length byte, plus the size prefix,
			// the payload and the tag.
			buf = new byte[2 + 1 + 1 + lenBuf.length + msgLen + tagBytes.length];

			// 设置消息的packetId
			ByteUtil.writeShort(packetId, buf, offset);
			offset += 2;

			// 设置flags
			buf[offset] = (byte) (flags | getCharsetFlag(charset));
			offset++;

			offset += ByteUtil.copyBytes(lenBuf, 0, buf, offset, lenBuf.length);

			// 设置msgBytes
			if (msgLen > 0) {
				offset += ByteUtil.copyBytes(msgBytes, 0, buf, offset, msgLen);
			}
			buf[offset] = (byte) tagBytes.length;// 最多255个字节
			offset++;
			offset += ByteUtil.copyBytes(tagBytes, 0, buf, offset, tagBytes.length);
		} catch (Exception e) {
			// buf is still null when the failure happened before it was allocated
		}

		return buf;
	}

	private void setSendSeq(int sendSeq) {
		this.sendSeq = sendSeq;
	}

	private void setRecvSeq(int recvSeq) {
		this.recvSeq = recvSeq;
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

	private int getSendSeq() {
		return sendSeq;
	}

	private int getRecvSeq() {
		return recvSeq;
	}
}

/*
 * Report layout: a two-byte packetId, a flag byte with the mode bits (0x80, 0x40, 0xc0 raw) and
 * the charset, an eight-byte timestamp, a one-byte device id length with the id, a variable-length
 * payload size with the payload, a second variable-length size with raw extra bytes, then a
 * one-byte info length and info. decode stops at the first section that is missing or overruns the
 * buffer, so that field and later ones keep their previous values. encode swallows any failure and
 * returns null, and flags large results in headerFlags.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.util.ByteUtil;
import com.igexin.push.config.PushConfig;

public class ReportPacket extends Packet {
	public static final int CMD_ID = 0x19;

	public int flags;

	public String deviceId;

	// 包id
	public int packetId;

	// 时间戳
	public long timestamp;

	public Object payload;

	public String info = "";

	// 字符串编码
	public String charset = "UTF-8";

	/**
	 * model, osVersion and sdkVersion are neither read by decode nor written by encode.
	 */
	public String model = "none";

	public String osVersion = "none";

	public String sdkVersion = "none";

	public Object extra;

	{
		commandId = CMD_ID;
		headerFlags = 0x14;
	}

	@Override
	public final void decode(byte[] buf) {
		int offset = 0;
		packetId = ByteUtil.readShort(buf, offset);
		offset += 2;

		flags = buf[offset] & 0xc0;
		charset = getCharset(buf[offset]);
		offset++;

		timestamp = ByteUtil.readLong(buf, offset);
		offset += 8;

		int devIdSize = buf[offset] & 0xff;
		offset++;
		try {
			deviceId = new String(buf, offset, devIdSize, charset);
		} catch (Exception e) {
		}

		// A device id length past the end only fails the String. offset still advances, and the
		// size loop below then returns.
		offset += devIdSize;

		int payloadLen = 0;
		do {
			if (offset >= buf.length)
				return;
			// Sizes are 7-bit groups, most significant first. For example, 0x81 0x05 gives 133.
			payloadLen |= buf[offset] & 0x7f;
			if ((buf[offset] & 0x80) == 0)
				break;
			offset++;
			if (payloadLen > (buf.length >> 7))
				return;
			payloadLen <<= 7;
		} while (true);
		offset++;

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

		// Extra uses the same size encoding as the payload but is always kept as raw bytes,
		// whatever the mode.
		int payloadLen2 = 0;
		do {
			if (offset >= buf.length)
				return;
			payloadLen2 |= buf[offset] & 0x7f;
			if ((buf[offset] & 0x80) == 0)
				break;
			offset++;
			if (payloadLen2 > (buf.length >> 7))
				return;
			payloadLen2 <<= 7;
		} while (true);
		offset++;

		if (payloadLen2 > buf.length - offset)
			return;

		if (payloadLen2 > 0) {
			extra = new byte[payloadLen2];
			System.arraycopy(buf, offset, extra, 0, payloadLen2);
		}
		offset += payloadLen2;

		// info is optional and keeps its default or previous value when no byte is left.
		if (buf.length > offset) {
			int infoLen = buf[offset] & 0xff;
			offset++;
			try {
				info = new String(buf, offset, infoLen, charset);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void clear() {
		deviceId = null;
		payload = null;
		extra = null;
		// With charset null, encode fails until charset is set again. decode reassigns it from the
		// flag byte.
		charset = null;
	}

	@Override
	public final byte[] encode() {
		byte[] buf = null;
		try {
			byte[] payloadBytes = null;
			byte[] extraBytes = null;
			byte[] deviceIdBytes = deviceId.getBytes(charset);

			// An empty-string payload is written as size 0 with no bytes.
			if (!"".equals(payload)) {
				if (isRawPayload())
					payloadBytes = (byte[]) payload;
				else
					payloadBytes = ((String) payload).getBytes(charset);
			}

			if (extra != null) {
				extraBytes = (byte[]) extra;
			}

			byte[] infoBytes = info.getBytes(charset);
			int payloadLen = payloadBytes == null ? 0 : payloadBytes.length;
			int extraBytesLen = extraBytes == null ? 0 : extraBytes.length;
			byte payloadLenBuf[] = ByteUtil.encodeLength(payloadLen);
			byte extraBytesLenBuf[] = ByteUtil.encodeLength(extraBytesLen);

			int offset = 0;
			// The 8 is the timestamp, and the two 1s are the device id and info length bytes.
			// deviceId and info must each encode to at most 255 bytes.
			buf = new byte[
					2 + 1 + deviceIdBytes.length + payloadLenBuf.length 
					+ payloadLen + extraBytesLenBuf.length + extraBytesLen + infoBytes.length + 8 + 1 + 1];

			ByteUtil.writeShort(packetId, buf, offset);
			offset += 2;

			// write flags
			buf[offset] = (byte) (flags | getCharsetFlag(charset));
			offset++;

			// write timestamp
			ByteUtil.writeLong(timestamp, buf, offset);
			offset += 8;

			// write deviceId
			buf[offset] = (byte) deviceIdBytes.length;
			offset++;
			offset += ByteUtil.copyBytes(deviceIdBytes, 0, buf, offset, deviceIdBytes.length);

			// write payload
			offset += ByteUtil.copyBytes(payloadLenBuf, 0, buf, offset, payloadLenBuf.length);

			if (payloadLen > 0) {
				offset += ByteUtil.copyBytes(payloadBytes, 0, buf, offset, payloadLen);
			}

			// write extraBytesLen
			offset += ByteUtil.copyBytes(extraBytesLenBuf, 0, buf, offset, extraBytesLenBuf.length);

			// write extraBytes
			if (extraBytesLen > 0) {
				offset += ByteUtil.copyBytes(extraBytes, 0, buf, offset, extraBytesLen);
			}

			// write info
			buf[offset] = (byte) infoBytes.length;
			offset++;
			offset += ByteUtil.copyBytes(infoBytes, 0, buf, offset, infoBytes.length);

		} catch (Exception e) {
		}
		
		// Bit 0x80 is set only after the buffer exists, so headerFlags must be read after encode.
		if(buf != null && buf.length >= PushConfig.largePacketSize) {
			headerFlags |= 0x80;
		}
		return buf;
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

}

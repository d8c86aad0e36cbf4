/*
 * Reads and writes a list message: an eight-byte timestamp, then a four-byte word whose high byte
 * is type and whose low 24 bits are sequence, then a one-byte total length of TLV items followed
 * by the items, then a one-byte message length and the message. On decode, only items of type 1 or
 * 4 get a string value. Other types keep just their type.
 */
package com.igexin.push.protocol;

import com.igexin.base.core.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListPacket extends Packet {
	public static final int CMD_ID = 0x04;

	public long timestamp;

	public byte type;

	public int sequence;

	public String message;

	public List<TlvItem> items;

	{
		commandId = CMD_ID;
		headerFlags = 0x14;
	}

	@Override
	public final void decode(byte[] buf) {
		timestamp = ByteUtil.readLong(buf, 0);
		int offset = 8;

		type = buf[offset];

		// The int is read starting at the type byte, so masking to 24 bits leaves the sequence.
		// For example, bytes 02 00 00 05 give type 2 and sequence 5.
		sequence = ByteUtil.readInt(buf, offset) & 0xffffff;
		offset += 4;

		if (buf.length > offset) {
			int tlvLen = buf[offset] & 0xff;
			offset += 1;
			if (tlvLen > 0) {
				items = new ArrayList<>();
				int tmpOffset = offset;
				// tlvLen counts bytes, not items. Each item is a type byte, a length byte and the
				// value, and the loop ends once offset reaches the end of those bytes.
				for (; offset < tmpOffset + tlvLen;) {
					TlvItem tlvItem = new TlvItem();
					items.add(tlvItem);

					int itemType = buf[offset] & 0xff;
					offset += 1;

					int itemLen = buf[offset] & 0xff;
					offset += 1;
					tlvItem.type = (byte) itemType;

					if ((itemType == 1 || itemType == 4) && itemLen > 0) {
						try {
							tlvItem.value = new String(buf, offset, itemLen, "UTF-8");
						} catch (Exception ex) {}
					}
					offset += itemLen;
				}
			}
		}

		if (buf.length > offset) {
			int msgLen = buf[offset] & 0xff;
			offset += 1;
			message = readString(buf, offset, msgLen);
		}
	}

	private static String readString(byte[] buf, int offset, int msgLen) {
		try {
			return new String(buf, offset, msgLen, "UTF-8");
		} catch (Exception ex) {
		}
		return "";
	}

	@Override
	public final byte[] encode() {
		byte[] tlvBuf = null;

		if (items != null && items.size() > 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (TlvItem tlvItem : items) {
				byte bytes[] = tlvItem.encode();
				try {
					bos.write(bytes);
					// The stream is snapshotted after each write, so the last snapshot holds all
					// items.
					tlvBuf = bos.toByteArray();
				} catch (IOException io) {
				}
			}

			try {
				bos.close();
			} catch (IOException ioe) {
			}
		}
		int tlvBufSize = 0;
		if (tlvBuf != null) {
			tlvBufSize = tlvBuf.length;
		}
		// 12 header bytes, the TLV length byte, the TLV bytes, the message length byte and the
		// message. message must be non-null, and both it and the TLV block must fit in 255 bytes.
		int topBufSize = 12 + (1 + tlvBufSize) + 1 + message.getBytes().length;
		byte[] buf = new byte[topBufSize];

		int offset = 0;
		ByteUtil.writeLong(timestamp, buf, offset);
		offset += 8;

		// sequence must fit in 24 bits or it runs into the type byte.
		ByteUtil.writeInt(type << 24 | sequence, buf, offset);
		offset += 4;

		buf[offset] = (byte) tlvBufSize;
		offset += 1;

		if (tlvBufSize > 0) {
			offset += ByteUtil.copyBytes(tlvBuf, 0, buf, offset, tlvBufSize);
		}
		byte arr[] = message.getBytes();
		buf[offset] = (byte) arr.length;
		offset += 1;
		System.arraycopy(arr, 0, buf, offset, arr.length);

		return buf;
	}
}

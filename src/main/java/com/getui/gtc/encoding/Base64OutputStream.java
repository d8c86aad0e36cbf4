/*
 * Base64-encodes bytes as they are written. write packs up to three bytes into one 24-bit group,
 * and encodeBlock emits four alphabet characters for it, padding with '=' when fewer than three
 * were packed. close must be called so that a trailing partial group is written before the
 * underlying stream is closed.
 */
package com.getui.gtc.encoding;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 编码输出流实现类。
 */
public final class Base64OutputStream extends OutputStream {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private OutputStream out = null;
    private int buffer = 0;
    private int bufferedCount = 0;
    private int lineLength = 0;
    private int lineMax = 0;

    public Base64OutputStream(OutputStream out) {
        this.out = out;
        this.lineMax = 0;
    }

    @Override
    public final void write(int oneByte) throws IOException {

        // Only the low 8 bits of oneByte are kept. The first byte lands in bits 16-23, the second
        // in 8-15 and the third in 0-7.
        this.buffer |= ((oneByte << 24) >>> 8) >>> (this.bufferedCount++ * 8);
        if (this.bufferedCount == 3) {
            this.encodeBlock();
        }
    }

    protected final void encodeBlock() throws IOException {

        if (this.bufferedCount <= 0) {
            return;
        }

        // A CRLF is inserted only when lineMax is positive and the current line has reached it.
        if (this.lineMax > 0 && this.lineLength == this.lineMax) {
            this.out.write("\r\n".getBytes());
            this.lineLength = 0;
        }

        // Each character takes the next 6 bits from the top of the group down. For example, "Man"
        // is 0x4D616E, which splits into 19, 22, 5 and 46 and gives "TWFu"; a lone "M" gives
        // "TQ==".
        char char1 = Base64OutputStream.ALPHABET.charAt((this.buffer << 8) >>> 26);
        char char2 = Base64OutputStream.ALPHABET.charAt((this.buffer << 14) >>> 26);
        char char3 = this.bufferedCount > 1 ? Base64OutputStream.ALPHABET.charAt((this.buffer << 20) >>> 26) : '=';
        char char4 = this.bufferedCount > 2 ? Base64OutputStream.ALPHABET.charAt((this.buffer << 26) >>> 26) : '=';

        this.out.write(char1);
        this.out.write(char2);
        this.out.write(char3);
        this.out.write(char4);

        this.lineLength += 4;

        this.bufferedCount = 0;
        this.buffer = 0;
    }

    @Override
    public final void close() throws IOException {

        this.encodeBlock();
        this.out.close();
    }
}

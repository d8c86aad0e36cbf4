package com.getui.gtc.crypto;

import com.getui.gtc.encoding.Base64OutputStream;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class Rc4Test {
    @Test
    public void encryptsTheKnownVectorAndReadsBack() {
        byte[] plain = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] cipher = Rc4.encrypt(plain, "Key");
        assertEquals("bbf316e8d940af0ad3", hex(cipher));
        assertArrayEquals(plain, Rc4.encrypt(cipher, "Key"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAKeyWithMoreThanThreeShiftOutBytes() {
        Rc4.encrypt(new byte[]{1}, "\u000e\u000e\u000e\u000e");
    }

    @Test
    public void base64StreamPadsAndDecodes() throws Exception {
        for (String s : new String[]{"a", "ab", "abc", "news push"}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Base64OutputStream b64 = new Base64OutputStream(out);
            b64.write(s.getBytes(StandardCharsets.UTF_8));
            b64.close();
            assertEquals(s, new String(Base64.getDecoder().decode(out.toByteArray()), StandardCharsets.UTF_8));
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}

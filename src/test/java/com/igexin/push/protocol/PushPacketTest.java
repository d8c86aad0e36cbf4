/*
 * Round-trips each push protocol packet type through encode and decode and compares the fields.
 * The types covered are AppInfoPacket, DataPacket, ExtPacket, ListPacket, LoginResultPacket,
 * SessionPacket and ReportPacket. Flag bits and options set before encoding decide how payloads
 * and tokens are written. So the tests cover text and byte-array payloads, a long multibyte
 * string, with and without a token, and the header flags ExtPacket computes. Where one output
 * object is reused, the second decode has to overwrite what the first one set.
 */
package com.igexin.push.protocol;

import com.igexin.push.config.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushPacketTest {

    @Test
    public void appInfoPacketRoundTrip() {
        AppInfoPacket in = new AppInfoPacket("app-id", "app-key", "com.pribevan.gdzj", "sig");
        AppInfoPacket out = new AppInfoPacket();
        out.decode(in.encode());
        assertEquals("app-id", out.appId);
        assertEquals("app-key", out.appKey);
        assertEquals("com.pribevan.gdzj", out.pkgName);
        assertEquals("sig", out.sign);
        // decode also restores commandId, which must equal the class's CMD_ID.
        assertEquals(AppInfoPacket.CMD_ID, out.commandId);
    }

    @Test
    public void dataPacketRoundTripWithTextAndRawPayload() {
        DataPacket in = new DataPacket();
        in.packetId = 0x1234;
        in.flags = 0x80;
        in.tag = "tag";
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 300; i++) longText.append('新');
        // Each of the 300 characters takes three bytes in UTF-8, which gives the 900.
        in.payload = longText.toString(); // 900 bytes: a two-byte length
        DataPacket out = new DataPacket();
        out.decode(in.encode());
        assertEquals(0x1234, out.packetId);
        assertEquals(0x80, out.flags);
        assertEquals(longText.toString(), out.payload);
        assertEquals("tag", out.tag);

        // With flags 0xc0 instead of 0x80, a byte-array payload must come back as bytes, and the
        // GBK charset must survive too.
        in.flags = 0xc0;
        in.payload = new byte[]{1, 2, 3};
        in.charset = "GBK";
        // out is reused, so this decode must replace the payload and charset left by the first
        // one.
        out.decode(in.encode());
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) out.payload);
        assertEquals("GBK", out.charset);
    }

    @Test
    public void extPacketRoundTripAndLargeFlag() {
        ExtPacket in = new ExtPacket();
        in.packetId = 7;
        in.flags = 0x40;
        in.tag = "t";
        in.payload = "hello";
        ExtPacket out = new ExtPacket();
        out.decode(in.encode());
        assertEquals(7, out.packetId);
        assertEquals("hello", out.payload);
        assertEquals("t", out.tag);
        // encode computes headerFlags itself: 0x14 for this short payload.
        assertEquals(0x14, in.headerFlags);

        // A payload of largePacketSize 'x' characters makes encode add the 0x80 bit, turning 0x14
        // into 0x94.
        in.payload = new String(new char[PushConfig.largePacketSize]).replace('\0', 'x');
        in.encode();
        assertEquals(0x94, in.headerFlags);
    }

    @Test
    public void listPacketRoundTrip() {
        ListPacket in = new ListPacket();
        in.timestamp = 1700000000123L;
        in.type = 3;
        // 0x123456 needs three bytes, so the sequence field must carry more than a short.
        in.sequence = 0x123456;
        in.message = "msg";
        in.items = new ArrayList<>();
        TlvItem item = new TlvItem();
        item.type = 1;
        item.value = "v1";
        in.items.add(item);
        TlvItem other = new TlvItem();
        other.type = 2;
        other.value = "ignored";
        in.items.add(other);
        ListPacket out = new ListPacket();
        out.decode(in.encode());
        assertEquals(1700000000123L, out.timestamp);
        assertEquals(3, out.type);
        assertEquals(0x123456, out.sequence);
        assertEquals(2, out.items.size());
        assertEquals("v1", out.items.get(0).value);
        // The type 1 item keeps "v1" but the type 2 item decodes with a null value, while both
        // items are still counted.
        assertNull(out.items.get(1).value);
        assertEquals("msg", out.message);
    }

    @Test
    public void loginResultAndSessionPacketsRoundTripWithAndWithoutToken() {
        LoginResultPacket login = new LoginResultPacket();
        login.hasAuth = true;
        login.zipped = true;
        login.charset = "UTF-8";
        login.sessionToken = "token-1";
        login.session = 99L;
        LoginResultPacket loginOut = new LoginResultPacket();
        loginOut.decode(login.encode());
        assertTrue(loginOut.hasAuth && loginOut.zipped);
        assertEquals("token-1", loginOut.sessionToken);
        assertEquals(99L, loginOut.session);

        SessionPacket session = new SessionPacket();
        session.hasAuth = true;
        session.charset = "UTF-16BE";
        // The non-ASCII token in UTF-16BE only reads back if decode uses the charset carried in
        // the packet.
        session.sessionToken = "tök";
        session.sessionId = -5L;
        SessionPacket sessionOut = new SessionPacket();
        sessionOut.decode(session.encode());
        assertEquals("tök", sessionOut.sessionToken);
        assertEquals("UTF-16BE", sessionOut.charset);
        assertEquals(-5L, sessionOut.sessionId);

        // With hasAuth false no token is written, so it decodes as null while sessionId still
        // round-trips.
        session.hasAuth = false;
        sessionOut = new SessionPacket();
        sessionOut.decode(session.encode());
        assertNull(sessionOut.sessionToken);
        assertEquals(-5L, sessionOut.sessionId);
    }

    @Test
    public void reportPacketRoundTrip() {
        ReportPacket in = new ReportPacket();
        in.packetId = 300;
        in.timestamp = 123456789L;
        in.deviceId = "dev-1";
        in.payload = "{\"a\":1}";
        in.extra = new byte[]{9, 8};
        in.info = "info";
        ReportPacket out = new ReportPacket();
        out.decode(in.encode());
        assertEquals(300, out.packetId);
        assertEquals(123456789L, out.timestamp);
        assertEquals("dev-1", out.deviceId);
        assertEquals("{\"a\":1}", out.payload);
        // extra goes in as a byte array and must come back as one.
        assertArrayEquals(new byte[]{9, 8}, (byte[]) out.extra);
        assertEquals("info", out.info);
    }
}

package com.pribevan.video;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A small WAV served as the "video", and waiting on the player threads, for the video tests. */
public class VideoTestSupport {

    /** A mono 8 kHz 8-bit PCM WAV of silence. */
    public static byte[] wav(int seconds) {
        // 8000 one-byte samples per second, so 2 s gives 16000 data bytes.
        int data = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ascii(out, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        // For 2 s that is 16036.
        le(out, 36 + data, 4);
        ascii(out, "WAVEfmt ");
        // fmt chunk: 16 bytes long, format 1 (PCM), 1 channel, 8000 Hz, byte rate 8000 (8000 x 1
        // channel x 1 byte), block align 1, 8 bits per sample.
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, 8000, 4);
        le(out, 8000, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        ascii(out, "data");
        le(out, data, 4);
        // 0x80 is the zero level of unsigned 8-bit PCM, that is, silence.
        for (int i = 0; i < data; i++) out.write(0x80);
        return out.toByteArray();
    }

    /** Sent at twice the playing speed, so a player cannot run past what has arrived. */
    public static MockResponse media(int seconds) {
        // 16000 bytes a second is 2 s of this audio per second.
        return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(wav(seconds)))
                .throttleBody(16000, 1, TimeUnit.SECONDS);
    }

    private static void ascii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) out.write(c);
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        // Little-endian: low byte first.
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xff);
    }

    /** Lets the main looper and the clock the player threads wait on move by ms. */
    public static void idle(long ms) {
        // Steps of 10 ms of looper time, with 5 ms of real sleep each so the player threads can
        // run. 50 ms is 5 steps.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s of real time. The final call turns a timeout into a failed
        // assertion naming what was awaited.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            if (condition.call()) return;
            idle(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** What the video renderer reports when it draws the first frame (no frame is drawn under Robolectric). */
    public static void renderFirstFrame(VideoPlayerView view) {
        // The listener field is reached directly, so the test shares this package with
        // VideoPlayerView.
        view.videoListener.onRenderedFirstFrame();
    }

    /** VideoManager keeps one SimpleCache per process; each test gets its own in its own folder. */
    public static void resetVideoManager(Context context) throws Exception {
        // Reads the private fields "instance" and "cache" by name, so renaming them breaks every
        // video test.
        Field instance = VideoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        VideoManager manager = (VideoManager) instance.get(null);
        if (manager != null) {
            Field cache = VideoManager.class.getDeclaredField("cache");
            cache.setAccessible(true);
            // Releases the cache only if one was made, so its folder is freed before the next test
            // opens a new one.
            if (cache.get(manager) != null) VideoManager.getInstance().getCache(context).release();
        }
        // With the singleton cleared, the next getInstance builds a fresh manager.
        instance.set(null, null);
    }
}

/*
 * Robolectric tests for MediaUploader.uploadAll against VipServerTestBase's server, with canned
 * replies keyed by path. Result records the callbacks: the last progress values, whether done was
 * ever reported, the success lists and the failure code and message. file() writes a zero-filled
 * file of a given size in the temp directory. One test follows the whole image-then-video path and
 * checks what each request carried. The other checks the rejections for an empty batch and a busy
 * uploader, and the failure reported when the token request fails.
 */
package com.pribevan.xsb_uploader_media;

import com.pribevan.xsb_uploader_video.bean.UploadedVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import pribevan.com.xsb_vip.activity.VipServerTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Uploads through the app's network core against a MockWebServer: images one by one, then each video
 * by token, file post (with progress) and save.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploaderTest extends VipServerTestBase {

    /**
     * A non-null videos marks success and a non-null failMessage marks failure; these are the
     * fields that await polls on. onUploadCanceled records nothing.
     */
    static class Result implements UploadProgressCallback {
        List<String> images;
        List<UploadedVideo> videos;
        Integer failCode;
        String failMessage;
        long lastWritten, lastTotal;
        boolean finished;

        @Override
        public void onUploadProgress(long bytesWritten, long total, boolean done, String filePath) {
            lastWritten = bytesWritten;
            lastTotal = total;
            // The flag is or-ed in, so a later progress call with done false cannot clear it.
            finished |= done;
        }

        @Override
        public void onUploadSuccess(List<String> imageUrls, List<UploadedVideo> videos) {
            this.images = imageUrls;
            this.videos = videos;
        }

        @Override
        public void onUploadFailed(int errorCode, String errorMsg) {
            failCode = errorCode;
            failMessage = errorMsg;
        }

        @Override
        public void onUploadCanceled() {
        }
    }

    /**
     * Overwrites any file of the same name. The contents are size zero bytes, so only the length
     * matters.
     */
    private String file(String name, int size) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f.getPath();
    }

    @Test
    public void uploadsImageThenVideoByTokenAndSavesIt() throws Exception {
        // The image reply is a bare JSON string. The token's uploadUrl points back at this
        // server's /api/store so the file post is recorded too, and store answers a plain {}
        // without the ok envelope.
        answers.put("image/upload", ok("\"http://img/a.jpg\""));
        answers.put("video/upload_token", ok("{\"uploadToken\":{\"id\":7,\"cloudType\":1,\"key\":\"k1\",\"token\":\"t1\",\"uploadUrl\":\""
                + server.url("/api/store") + "\"}}"));
        answers.put("store", "{}");
        answers.put("video/save", ok("{\"video_id\":42,\"video_url\":\"http://v/42.mp4\"}"));
        final Result result = new Result();
        new MediaUploader().uploadAll(Collections.singletonList(file("a.jpg", 10)),
                Collections.singletonList(file("clip.mp4", 4096)), result, 1);
        await(() -> result.videos != null || result.failMessage != null);

        assertEquals(Collections.singletonList("http://img/a.jpg"), result.images);
        assertEquals("42", result.videos.get(0).video_id);
        assertEquals("http://v/42.mp4", result.videos.get(0).video_url);
        assertTrue(takeRequest("image/upload").getBody().readUtf8().contains("filename=\"a.jpg\""));
        // file_name must be a date, an underscore, a 36-character UUID and the .mp4 extension.
        assertTrue(takeRequest("video/upload_token").getBody().readUtf8().matches("file_name=\\d{4}-\\d\\d-\\d\\d_[0-9a-f-]{36}\\.mp4"));
        String posted = takeRequest("store").getBody().readUtf8();
        // The multipart post carries the key k1 with Content-Length 2, the token t1, and the file
        // under its own name.
        assertTrue(posted.contains("name=\"key\"\r\nContent-Length: 2\r\n\r\nk1") && posted.contains("t1") && posted.contains("filename=\"clip.mp4\""));
        assertTrue(result.finished);
        assertEquals(result.lastTotal, result.lastWritten);
        // The reported total ends equal to the bytes written and above the 4096 file bytes, so it
        // counts more than the raw file alone.
        assertTrue(result.lastTotal > 4096);
        String saved = takeRequest("video/save").getBody().readUtf8();
        // The save request carries type=1 and id=7, matching the token's cloudType and id.
        assertTrue(saved.contains("type=1") && saved.contains("id=7"));
    }

    @Test
    public void refusesEmptyAndBusyBatchesAndReportsTokenFailure() throws Exception {
        answers.put("video/upload_token", "{\"code\":500,\"message\":\"no token\"}");
        MediaUploader uploader = new MediaUploader();
        Result empty = new Result();
        // An empty batch fails at once with -2000. A second call made while the first is still
        // running fails with -1000. The first call then fails with -1 and the server's message,
        // and never reports videos.
        uploader.uploadAll(null, new ArrayList<String>(), empty, 1);
        assertEquals(Integer.valueOf(-2000), empty.failCode);

        Result first = new Result();
        Result second = new Result();
        uploader.uploadAll(null, Collections.singletonList(file("b.mp4", 10)), first, 1);
        uploader.uploadAll(null, Collections.singletonList(file("b.mp4", 10)), second, 1);
        assertEquals(Integer.valueOf(-1000), second.failCode);

        await(() -> first.failMessage != null);
        assertEquals(Integer.valueOf(-1), first.failCode);
        assertEquals("no token", first.failMessage);
        assertNull(first.videos);
    }
}

/*
 * Checks two FileUtils helpers under Robolectric. openFile must start a view intent for an
 * existing file through a content URI with a read grant, and must refuse a missing file.
 * getNetErrorCode must map network exceptions to string resource ids. Each test takes the
 * application from RuntimeEnvironment and reads the activities it started from its shadow.
 */
package com.pribevan.utils;

import com.pribevan.xsb_core_net.XSBNetErrorCode;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.pribevan.xsb_core_net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void openFileSendsAContentUriFromTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is written so that it exists; the second test shows that openFile refuses a
        // file that is not there.
        File file = new File(app.getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes("US-ASCII"));
        }

        assertTrue(FileUtils.openFile(app, file));

        // Takes the intent that openFile started; a null here would fail on getData.
        Intent started = shadowOf(app).getNextStartedActivity();
        Uri uri = started.getData();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("content", uri.getScheme());
        assertEquals("com.pribevan.gdzj.provider", uri.getAuthority());
        assertEquals("application/pdf", started.getType());
        // The receiving app can read a content URI only with this grant flag set.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // getFileType is checked on the same path, so the .pdf suffix gives FileType.PDF, in line
        // with the MIME type asserted above.
        assertEquals(FileType.PDF, FileUtils.getFileType(file.getPath()));
    }

    @Test
    public void openFileRefusesAMissingFile() {
        Application app = RuntimeEnvironment.getApplication();
        // No file is created at this path, so openFile returns false.
        assertFalse(FileUtils.openFile(app, new File(app.getCacheDir(), "gone.pdf")));
        // A null next activity means nothing was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void networkErrorsMapToTheirMessages() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(XSBNetErrorCode.NET_connection, FileUtils.getNetErrorCode(new ConnectException()));
        assertEquals(XSBNetErrorCode.NET_Unknown, FileUtils.getNetErrorCode(new UnknownHostException()));
        // a read timeout is an InterruptedIOException too, but keeps its own message
        assertEquals(XSBNetErrorCode.NET_timeOut, FileUtils.getNetErrorCode(new SocketTimeoutException()));
        // A plain InterruptedIOException, not a timeout, gets the intercept code.
        assertEquals(XSBNetErrorCode.NET_intercept, FileUtils.getNetErrorCode(new InterruptedIOException()));
        // An exception with no mapping yields 0 rather than a resource id.
        assertEquals(0, FileUtils.getNetErrorCode(new IllegalStateException()));
        // The resolved strings are compared too, so the timeout id must name a real string
        // resource.
        assertEquals(app.getString(XSBNetErrorCode.NET_timeOut), app.getString(FileUtils.getNetErrorCode(new SocketTimeoutException())));
    }
}

/*
 * Holds the headers and body of a successful response. writeToFile copies the body to a file in 1
 * KB chunks. toString decodes the body as text, using the charset named in the content-type
 * header, or UTF-8 when none is given.
 */
package com.getui.gtc.http;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import com.getui.gtc.core.util.encoding.StreamUtils;
import com.getui.gtc.log.Logger;

public final class Response2 {
    public Map<String, List<String>> headers;
    public byte[] body;
    int contentLength;

    /**
     * Package-private, so only code in this package can build a response.
     */
    Response2() {
    }

    public final void writeToFile(File f) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new ByteArrayInputStream(this.body);
            // FileOutputStream creates the file, or truncates it if it already exists.
            os = new FileOutputStream(f);
            byte[] tmp = new byte[1024];
            int len = -1;
            while ((len = is.read(tmp)) != -1) {
                os.write(tmp, 0, len);
            }
        } catch (IOException e) {
            // Failures are only logged, so the caller cannot tell whether the file was fully
            // written.
            Logger.warn(e.toString());
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
        }
    }

    @Override
    public final String toString() {
        String charset = "utf-8";
        // The header lookup uses exactly the key "content-type".
        List<String> contentTypes = headers.get("content-type");
        if (contentTypes != null) {
            for (String contentType : contentTypes) {
                for (String param : contentType.split(";")) {
                    String p = param.trim();
                    // For example, `text/html; charset="GBK"` yields GBK. If several parameters
                    // match, the last one wins.
                    if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                        charset = p.substring(8).trim().replace("\"", "");
                    }
                }
            }
        }
        // Charset.forName throws if the header names a charset the platform does not support.
        return new String(this.body, Charset.forName(charset));
    }
}

/*
 * Sends one blocking HTTP request per execute call through HttpURLConnection. The timeouts,
 * caching, redirects and SSL factory are static, so every request from every client shares them.
 * Only a 200 response becomes a Response2 holding the full body in memory. Any other status, and
 * any failure, is logged and rethrown to the caller. getInstance returns one shared client, and
 * newCall wraps a Request in a RealCall tied to that client's Dispatcher.
 */
package com.getui.gtc.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.getui.gtc.core.util.encoding.StreamUtils;
import com.getui.gtc.log.Logger;

public final class HttpClient {
    private static int connectTimeout = 5000;
    private static int readTimeout = 5000;
    private static boolean useCaches;
    private static boolean followRedirects = true;
    private static SSLSocketFactory sslSocketFactory;

    /**
     * Each client owns its own Dispatcher, so async limits apply per client instance.
     */
    Dispatcher dispatcher;

    public HttpClient() {
        this.dispatcher = new Dispatcher();
    }

    public static HttpClient getInstance() {
        // The Holder class creates the shared instance the first time getInstance is called.
        return Holder.instance;
    }

    public static Response2 execute(Call call) throws IOException {
        Response2 response = null;
        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection conn = null;
        try {
            Request request = call.request();
            URL url = request.url;

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(request.method);
            if ("POST".equals(conn.getRequestMethod().toUpperCase())) {
                conn.setDoOutput(true);
            }
            conn.setDoInput(true);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(useCaches);
            conn.setInstanceFollowRedirects(followRedirects);
            // This default is set before the custom headers, so a "Content-Type" entry in
            // request.headers replaces it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The custom socket factory applies only to https URLs, and only once sslSocketFactory
            // has been set.
            if ("https".equals(conn.getURL().getProtocol())) {
                if (sslSocketFactory != null) {
                    ( ( HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                }
            }
            Map<String, List<String>> headers = request.headers;
            if (headers != null && headers.size() > 0) {
                // Multiple values for one header are joined with commas, e.g. ["a", "b"] becomes
                // "a,b".
                for (String key : headers.keySet()) {
                    List<String> values = headers.get(key);
                    Iterator<String> it = values.iterator();
                    StringBuilder sb = new StringBuilder();
                    while (it.hasNext()) {
                        String item = it.next();
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(item);
                    }
                    conn.setRequestProperty(key, sb.toString());
                }
            }
            conn.connect();
            if (conn.getDoOutput() && request.body != null) {
                os = conn.getOutputStream();
                // The body must be written before getResponseCode, which completes the request and
                // reads the reply.
                os.write(request.body);
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                if (conn.getContentLength() < Integer.MAX_VALUE) {
                    baos = new ByteArrayOutputStream();
                    StreamUtils.copy(is, baos);

                    Map<String, List<String>> responseHeaders = conn.getHeaderFields();
                    byte[] responseBody = baos.toByteArray();
                    // getContentLength is -1 when the server sends no length, so contentLength may
                    // be -1 even though body holds the data.
                    int responseLength = conn.getContentLength();
                    response = new Response2();
                    response.headers = responseHeaders;
                    response.body = responseBody;
                    response.contentLength = responseLength;
                } else {
                    throw new Exception("response body is too large to byte[]");
                }
            } else {
                // Any status other than 200 is treated as failure, including other 2xx codes and
                // any unfollowed redirect.
                throw new Exception("http response code = " + code);
            }
        } catch (Exception e) {
            Logger.warn(e.toString());
            // The original exception is thrown on unchanged, including the Exceptions created
            // above, even though they are checked. The throw keyword only satisfies the compiler,
            // because sneakyThrow never returns.
            throw HttpClient.<RuntimeException>sneakyThrow(e);
        } finally {
            // This cleanup runs after success too; the body was already copied into a byte array,
            // so the Response2 does not depend on the connection.
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
            if (conn != null) conn.disconnect();
            StreamUtils.closeQuietly(baos);
        }
        return response;
    }

    public final Call newCall(Request request) {
        // This only builds the call; the request is sent later through RealCall.
        return new RealCall(this, request);
    }

    // Rethrows the caught exception unchanged, also when it is a checked one not declared above.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final class Holder {
        private static HttpClient instance = new HttpClient();
    }

}

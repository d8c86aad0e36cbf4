/*
 * Bundles a request's URL, method, body and headers, which may hold several values per name, into
 * final fields that the package's client code reads.
 */
package com.getui.gtc.http;

import java.util.List;
import java.util.Map;
import java.net.URL;

/**
 * One HTTP request: address, method, headers and body.
 */
public final class Request {
    final URL url;
    final String method;
    final Map<String, List<String>> headers;
    final byte[] body;

    public Request(URL url, String method, Map<String, List<String>> headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}

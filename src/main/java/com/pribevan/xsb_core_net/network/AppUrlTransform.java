/*
 * Joins a path to the base URL with exactly one slash between them: base x/ with path /y gives
 * x/y, base x with path y gives x/y, and base x/ with path y gives x/y.
 */
package com.pribevan.xsb_core_net.network;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * 把接口路径变成完整地址：接在应用的接口地址（XSBCoreApplication.getBaseUrl()）后面
 */
public class AppUrlTransform {

    public String onUrlTransform(String url) {
        String base = XSBCoreApplication.getInstance().getBaseUrl();
        // With no base URL set yet, the path is returned as it is, so the request goes out with a
        // relative address.
        if (base == null) return url;
        if (url == null) return base;
        if (base.endsWith("/") && url.startsWith("/")) return base + url.substring(1);
        if (!base.endsWith("/") && !url.startsWith("/")) return base + "/" + url;
        return base + url;
    }
}

/*
 * Builds the TLS pieces for an OkHttp client from platform defaults: the first X509TrustManager of
 * the default TrustManagerFactory, an SSLContext that uses it, and OkHttp's own host name
 * verifier. The trust manager and socket factory are exposed as a pair because OkHttp's
 * sslSocketFactory setter takes both. Construction throws IllegalStateException if any step fails.
 */
package com.core.network.okhttp;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * OkHttp 的 https 配置：系统信任的证书、系统的主机名校验
 */
public class SSLSocketManager {
    private final X509TrustManager trustManager;
    private final SSLSocketFactory sslSocketFactory;

    public SSLSocketManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed CA certificates.
            factory.init((KeyStore) null);
            X509TrustManager x509 = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    x509 = (X509TrustManager) manager;
                    break;
                }
            }
            // Thrown inside the try, so it reaches the caller wrapped in a second
            // IllegalStateException.
            if (x509 == null) throw new IllegalStateException("no X509TrustManager");
            SSLContext context = SSLContext.getInstance("TLS");
            // Key managers are null, so no client certificate is offered.
            context.init(null, new TrustManager[]{x509}, new SecureRandom());
            trustManager = x509;
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }
}

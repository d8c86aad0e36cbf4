/*
 * Builds and runs the uploader's two HTTP requests: a GET that fetches a submit key, and a POST
 * that sends a report encrypted with that key. Both run synchronously on the shared HttpClients
 * client. Each returns the raw Response, or null when an input is missing, encryption fails or the
 * call throws IOException. Callers therefore treat null as a failure and must close any non-null
 * response.
 */
package com.galnetra.analytics.report.upload;

import android.content.Context;
import android.net.Uri;

import com.galnetra.analytics.config.ServerConfig;
import com.galnetra.analytics.util.AESUtils;
import com.galnetra.analytics.util.DeviceUtils;
import com.galnetra.analytics.util.HashUtils;
import com.galnetra.analytics.util.Logger;
import com.galnetra.analytics.util.MetaDataUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * ServerApis creates {@link ServerRequest} which provided by
 * {@link KeyFetchApi},
 * {@link SubmitApi}.
 */
final class ServerApis {

    private static final String TAG = "ServerApis";

    public static ServerRequest createKeyFetchApi() {
        return new KeyFetchApi();
    }

    public static ServerRequest createSubmitApi(String body, String key) {
        return new SubmitApi(body, key);
    }

    public interface ServerRequest {

        /**
         * 返回空时表示遇到一个错误
         */
        Response execute(Context context);
    }

    /**
     * Identifies the app by a hash of its package name and app key, along with the device's unique
     * id.
     */
    static final class KeyFetchApi implements ServerRequest {

        @Override
        public Response execute(Context context) {

            // The app key comes from MetaDataUtils under "SHWANALYTICS_APPKEY"; with no app key,
            // no request is made.
            String appKey = MetaDataUtils.getString(context, "SHWANALYTICS_APPKEY");
            if (appKey == null || appKey.length() <= 0) {
                return null;
            }

            String pkg = context.getPackageName();

            String appKeyHash = null;
            try {
                // The package name and app key are joined with no separator, so the package "a.b"
                // with the key "k" is hashed as "a.bk".
                appKeyHash = HashUtils.hash(pkg + appKey);

            } catch (NoSuchAlgorithmException e) {
                Logger.w(TAG, "KeyFetchApi: failed to make hash for appKey", e);
                return null;
            }

            String uniqueId = DeviceUtils.getUniqueId(context);
            if (uniqueId == null || uniqueId.length() <= 0) {
                Logger.e(TAG, "KeyFetchApi: unable to obtain uniqueId for this device");
                return null;
            }

            Request request = new Request.Builder()
                    .get()
                    .url(buildKeyFetchUrl(appKeyHash, pkg, uniqueId))
                    .build();
            Call call = HttpClients.getInstance().getClient().newCall(request);

            try {
                // execute blocks the calling thread until the server replies or the client gives
                // up.
                return call.execute();

            } catch (IOException e) {
                Logger.w(TAG, "KeyFetchApi: query key failed", e);
                return null;
            }
        }

        private static String buildKeyFetchUrl(String appKeyHash,
                                               String packageName,
                                               String uniqueId) {
            // Parameters are added straight after keyUrl, so it must already end with "?" or "&";
            // each value is escaped with Uri.encode.
            return ServerConfig.keyUrl
                    + "appkeyx=" + Uri.encode(appKeyHash)
                    + "&pkg=" + Uri.encode(packageName)
                    + "&uid=" + Uri.encode(uniqueId);
        }

    }

    /**
     * Posts one report body, encrypted with the key it was created with.
     */
    static final class SubmitApi implements ServerRequest {

        private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");

        private final String content;
        private final String key;

        /**
         * For submit
         */
        public SubmitApi(final String content, final String key) {
            this.content = content;
            this.key = key;
        }

        @Override
        public Response execute(final Context context) {

            String uniqueId = DeviceUtils.getUniqueId(context);
            if (uniqueId == null || uniqueId.length() <= 0) {
                Logger.e(TAG, "SubmitApi: unable to obtain uniqueId for this device");
                return null;
            }

            String encrypted = null;
            try {
                // The submit key fetched from the server is also the encryption key, so a stale
                // key yields content the server rejects with a token code.
                encrypted = AESUtils.encrypt(key, content);

            } catch (AESUtils.SymmetricEncrpytionException e) {
                Logger.w(TAG, "SubmitApi: failed to encrypt data", e);
                return null;
            }

            if (encrypted == null || encrypted.length() <= 0) {
                Logger.e(TAG, "SubmitApi: encryption result is empty string");
                return null;
            }

            String pkg = context.getPackageName();
            // The ciphertext is sent as plain UTF-8 text, not as JSON.
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE, encrypted);
            Request request = new Request.Builder()
                    .post(requestBody)
                    .url(buildSubmitUrl(uniqueId, pkg))
                    .build();
            Call call = HttpClients.getInstance().getClient().newCall(request);

            try {
                return call.execute();

            } catch (IOException e) {
                Logger.w(TAG, "SubmitApi: submit content failed", e);
                return null;
            }

        }

        private static String buildSubmitUrl(String uniqueId,
                                             String packageName) {
            // type is fixed at 1; submitUrl, like keyUrl, must already end in a query separator.
            return ServerConfig.submitUrl + "type=1"
                    + "&uid=" + Uri.encode(uniqueId)
                    + "&pkg=" + Uri.encode(packageName);
        }

    }
}

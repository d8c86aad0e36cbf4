/*
 * Sends queued report files and single report bodies to a submit endpoint, using a server-issued
 * key kept in a local cache. upload checks the network, the rate limiter and the shared
 * ReportState flag, then marks the state UPLOADING. It sends the prioritized batch, and the normal
 * batch only when asked, and always restores UPLOAD_FINISHED. Every send gets its key through
 * getKey, which calls requestKey when the cache is empty. postAndParse makes the HTTP call and
 * turns the reply into JSON. The server's "code" field then decides whether to delete a file,
 * refresh the key, record a retry time or stop early.
 */
package com.galnetra.analytics.report.upload;

import android.content.Context;
import android.text.TextUtils;

import com.galnetra.analytics.ReportFolders;
import com.galnetra.analytics.report.ReportHelper;
import com.galnetra.analytics.report.ReportState;
import com.galnetra.analytics.util.Logger;
import com.galnetra.analytics.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader {

    private static final String TAG = "SHWReport";
    private final Context context;

    /**
     * Consulted once per upload call, and updated from the ratelimit fields of submit and
     * key-fetch replies.
     */
    private final RateLimiter rateLimiter;
    /**
     * Holds the current key: requestKey writes it, while getKey and refreshKey read it back.
     */
    private final KeyCache keyCache;

    public ReportUploader(final Context context) {

        this.context = context;
        rateLimiter = new RateLimiter(context);
        keyCache = new KeyCache(context);
    }

    /**
     * @param prioritizedOnly 是否只上传优先级高的数据
     */
    public void upload(final boolean prioritizedOnly) {

        // Returns before any state change, so a missed run leaves ReportState untouched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.i(TAG, "no network available, skip reporting this time");
            return;
        }

        if (!rateLimiter.check()) {
            Logger.w(TAG, "rateLimit has been ran out");
            return;
        }

        if (ReportState.getInstance().getState() == ReportState.State.UPLOADING) {
            Logger.w(TAG, "now is uploading");
            return;
        }

        // Set before the batches are read, and reset in the finally block, so an exception thrown
        // by an upload cannot leave the flag at UPLOADING and block later calls.
        ReportState.getInstance().setState(ReportState.State.UPLOADING);
        try {
        Map<ReportFolders.Level, ReportFolders.SinkBatch> batches = ReportFolders.getBatches();
        // uploadBatch drops the boolean from uploadFiles, so a stop signalled during the
        // prioritized batch does not skip the normal batch.
        uploadBatch(batches.get(ReportFolders.Level.PRIORITIZED));
        if (!prioritizedOnly) {
            uploadBatch(batches.get(ReportFolders.Level.NORMAL));
        }
        } finally {
        ReportState.getInstance().setState(ReportState.State.UPLOAD_FINISHED);
        }
    }

    private void uploadBatch(ReportFolders.SinkBatch batch) {
        Collection<File> files = batch.getFiles();
        // An empty or null batch returns before getKey, so no key request is made for it.
        if (files == null || files.size() <= 0) {
            return;
        }

        uploadFiles(files);
    }

    /**
     * 当用户选择绿色通道时，用该方法立即上传当前服务并返回结果
     */
    public boolean sendGreenChannel(String body) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.i(TAG, "no network available, skip reporting this time");
            return false;
        }

        // retry=true allows one resend after a key refresh; the nested call passes false.
        return sendWithRetry(body, true);
    }


    /**
     * Send the specified report syncly with status code support.
     */
    private boolean sendWithRetry(final String body, final boolean retry) {

        // 在这里请求的key同直接发送是没有区别的,只是直接返回结果给用户
        final String key = getKey();

        // An empty key means requestKey could not cache one, so nothing is sent.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        final JSONObject obj;
        final int code;
        try {
            obj = postAndParse(body, key);
            // Null covers no response, an HTTP status other than 200 or 503, or a reply with no
            // body.
            if (obj == null) {
                return false;
            }
            code = obj.getInt("code");
        } catch (IOException e) {
            Logger.w(TAG, "IOException in green channel reporting", e);
            return false;
        } catch (JSONException e) {
            Logger.w(TAG, "JSONException in parsing server response body in green channel", e);
            return false;
        }

        boolean result = false;
        long retryAfter = -1;

        try {
            // The ratelimit fields are read apart from "code": if either is missing, only a
            // warning is logged, retryAfter stays -1 and the switch below still runs.
            int RL_REMAIN = obj.getInt("ubd-ratelimit-remain");
            long RL_RESET = obj.getLong("ubd-ratelimit-reset");
            // Limiter state is updated on success and on 102; on any other code retryAfter stays -1.
            if (code == 1 || code == 102) {
                retryAfter = rateLimiter.update(RL_RESET, RL_REMAIN);
            }

        } catch (JSONException e) {
            Logger.w(TAG, "unable to parse RL_REMAIN or RL_RESET from response");
        }

        // code!=1时，要根据情况选择替换token
        switch (code) {
            case 1:
                // OK
                result = true;
                Logger.i(TAG, "gcchannel reporting succeeded");
                break;
            case 101:
            case 202: //用户token错误，重新请求并重发这一条
                if (retry) {
                    String newKey = refreshKey();
                    // Resends only when the refreshed key differs, so an unchanged key cannot
                    // loop; retry=false stops recursion after one resend, whose result is returned.
                    if (!TextUtils.isEmpty(newKey) && !key.equals(newKey)) {
                        result = sendWithRetry(body, false);
                    }
                }

                break;
            case 102:
                //请求过多，响应header里有退还token的时间
                if (retryAfter > 0) {
                    // request rate limit reached, try later
                    ReportHelper.setRetryAfter(context, retryAfter);
                }
                break;
        }

        // Stays false for every code except 1, unless the single resend after a key refresh
        // succeeded.
        return result;
    }

    /**
     * Send the specified files syncly with status code support.
     *
     * @return true if we should continue next report, false otherwise
     */
    private boolean uploadFiles(Collection<File> files) {

        // One key is reused for every file until a 101, 202 or 103 reply replaces it.
        String key = getKey();
        if (TextUtils.isEmpty(key)) {
            //返回true表示下一个文件夹继续上报
            return true;
        }

        // Counts failures of any kind since the last success, and the loop ends when it reaches
        // 10. With ten files that each get a null reply, the loop stops after the tenth, leaves
        // any later files on disk and returns true.
        int retryAfterIOError = 0;
        final Iterator<File> iterator = files.iterator();
        while (iterator.hasNext() && retryAfterIOError < 10) {

            final File file = iterator.next();
            // Entries that are not regular files are skipped without adding to the failure count.
            if (!file.isFile()) {
                continue;
            }

            final String body;
            try {
                body = FileUtils.readFileToString(file, Charsets.UTF_8);

                JSONObject obj = postAndParse(body, key);
                if (obj == null) {
                    retryAfterIOError++;
                    continue;
                }

                // A reply without "code" throws JSONException, which is counted as a failure in
                // the catch below; the file is kept.
                final int code = obj.getInt("code");
                long retryAfter = -1;
                try {
                    int RL_REMAIN = obj.getInt("ubd-ratelimit-remain");
                    long RL_RESET = obj.getLong("ubd-ratelimit-reset");
                    if (code == 1 || code == 102) {
                        retryAfter = rateLimiter.update(RL_RESET, RL_REMAIN);
                    }

                } catch (JSONException e) {
                    Logger.w(TAG, "unable to parse RL_REMAIN or RL_RESET from response");
                }
                Logger.i(TAG, "returned submit bizCode = " + code);
                switch (code) {
                    case 1:
                        // OK,请求成功
                        FileUtils.deleteQuietly(file);
                        // Removing through the iterator also drops the entry from the caller's
                        // collection, not only from disk.
                        iterator.remove();
                        // 上报成功后重新计数
                        retryAfterIOError = 0;
                        break;
                    case 101: //用户token错误,则请求新的key
                    case 202: //用户token错误,则请求新的key
                        retryAfterIOError++;
                        // The new key is used for the remaining files only; this file is not
                        // resent and stays on disk. If the refresh fails, returning true lets the
                        // caller go on.
                        key = refreshKey();
                        if (TextUtils.isEmpty(key)) {
                            return true;
                        }
                        break;
                    case 301: //服务器出错,结束当前循环
                        return false;

                    case 103: //服务器请求过多，请求新的key
                        retryAfterIOError++;
                        key = refreshKey();
                        if (TextUtils.isEmpty(key)) {
                            return true;
                        }
                        break;
                    case 102: //用户请求过多，结束当前循环
                        // Both branches end the loop with false; a retry time is recorded only
                        // when it is positive.
                        if (retryAfter > 0) {
                            // request rate limit reached, try later
                            ReportHelper.setRetryAfter(context, retryAfter);
                            return false;
                        } else {
                            return false;
                        }
                    case 201: //token为空非法
                        retryAfterIOError++;
                        // The file is handed to ReportHelper.retryLater, and the code still counts
                        // as a failure.
                        ReportHelper.retryLater(context, file);
                        break;
                    default:
                        // An unknown code counts as a failure and leaves the file in place.
                        retryAfterIOError++;
                        break;
                }
            } catch (IOException e) {
                retryAfterIOError++;
                Logger.w(TAG, "IOException when reporting " + file.getPath(), e);
                // Reached when reading the file or the response body fails; the file is handed to
                // ReportHelper.discard.
                ReportHelper.discard(context, file);
            } catch (JSONException e) {
                retryAfterIOError++;
                Logger.w(TAG, "unable to parse CODE from response", e);
            }

        }
        // request done
        return true;
    }

    /**
     * Returns null for failures that throw nothing. The body is read before the finally block
     * closes the response.
     */
    private JSONObject postAndParse(final String body, final String key) throws IOException, JSONException {

        Response response = null;
        try {
            response = ServerApis.createSubmitApi(body, key).execute(context);

            if (response == null) {
                Logger.e(TAG, "Submission response: null response from server, timeout?");
                return null;
            }

            // A 503 body is parsed as well, so its JSON "code" drives the caller's switch just as
            // a 200 body does.
            if (response.code() == 200 || response.code() == 503) {
                if (response.body() == null) {
                    Logger.e(TAG, "Submission response: empty body");
                    return null;
                }

                return new JSONObject(response.body().string());

            } else {
                Logger.w(TAG, "Submission response: HTTP code is " + response.code());
                return null;
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * When the cache is empty, requestKey runs once and the cache is read again. The result can
     * still be null or empty, which every caller checks with TextUtils.isEmpty.
     */
    String getKey() {
        String key = keyCache.get();

        if (key == null || key.length() <= 0) {
            requestKey();
            key = keyCache.get();
        }

        return key;
    }

    /**
     * 请求新的KEY
     */
    private String refreshKey() {
        // Returns a key only when the fetch reported code 1. Null, 301 (from a 503) and every
        // other code give null. If a code-1 reply carried no key, the old cached key comes back,
        // so sendWithRetry sees it as unchanged and does not resend.
        Integer code = requestKey();
        if (code == null) {
            return null;
        }
        if (code != 1) {
            return null;
        } else {
            return keyCache.get();
        }

    }

    /**
     * 尝试请求key，如果是503根据返回值做出301的返回值提示上层，如果是其他错误按null处理
     * 这里做的的是请求key并缓存到本地
     */
    private Integer requestKey() {
        // A null response means the request could not be built or sent.
        Response response = ServerApis.createKeyFetchApi().execute(context);

        //无法连接到server服务器
        if (response == null) {
            Logger.e(TAG, "Key response: is null");
            return null;
        }

        //服务器返回503
        if (response.code() == 503) {
            // A 503 is mapped to 301 without reading the body.
            response.close();
            // 301 here never reaches the cache; refreshKey treats it as a failure like any code
            // other than 1.
            return 301;
        }

        //返回值为空返回null，同样按null处理
        if (response.body() == null) {
            Logger.e(TAG, "Key response: response doesn't have body");
            return null;
        }

        try {
            JSONObject obj = new JSONObject(response.body().string());
            int returnCode = obj.getInt("code");

            JSONObject data = obj.getJSONObject("data");
            String key = null;
            if (data != null) {
                key = data.getString("key");
            }

            try {
                //key获取的流控
                int RL_REMAIN = obj.getInt("ubd-ratelimit-remain");
                long RL_RESET = obj.getLong("ubd-ratelimit-reset");
                // The limiter is updated from the key-fetch reply whatever its code.
                rateLimiter.update(RL_RESET, RL_REMAIN);
            } catch (JSONException e) {
                Logger.w(TAG, "unable to parse RL_REMAIN or RL_RESET from response");
            }

            // An empty or missing key leaves the previously cached key in place.
            if (key != null && key.length() > 0) {
                keyCache.put(key);
            }

            // This code may be other than 1 even when a key was cached above.
            return returnCode;

        } catch (IOException e) {
            Logger.w(TAG, "Key response: read from response body failed", e);
        } catch (JSONException e) {
            Logger.w(TAG, "Key response: read json failed", e);
        } finally {
            response.close();
        }
        return null;
    }


}

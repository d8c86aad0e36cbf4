/*
 * One HTTP request defined by a subclass, which supplies getUrl and optionally parameters, files
 * and headers. exe() builds the Request, registers an ApiCall with ApiCallManager so that
 * cancel(tag) can reach it, and enqueues it on the shared client. On completion the ApiCall is
 * unregistered, the body is parsed into T on OkHttp's thread, and exactly one of onSuccess,
 * onError or onCancel is posted to the main thread. The callback field is read at delivery time,
 * not when exe() is called.
 */
package com.core.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.core.network.api.ApiCall;
import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.core.network.utils.ParamsBuilder;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个接口请求：子类给出地址、参数、文件和返回类型，exe() 发出请求，把 JSON 解析成 T 后在主线程交给回调。
 */
public abstract class BaseTask<T> {
    /**
     * The tag is copied into the ApiCall when exe() runs, so changing it afterwards does not
     * affect calls already sent.
     */
    protected Object tag;
    protected ApiCallback<T> callback;
    /**
     * POST by default; a null value set through setApiType is also treated as POST in
     * buildRequest.
     */
    protected ApiType apiType = ApiType.POST;
    /**
     * Each exe() replaces this field, so only the last call is held; a failed buildRequest leaves
     * the previous value in place.
     */
    private ApiCall apiCall;

    public BaseTask<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public BaseTask<T> setCallback(ApiCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public ApiCallback<T> getCallback() {
        return callback;
    }

    public BaseTask<T> setApiType(ApiType apiType) {
        this.apiType = apiType;
        return this;
    }

    /**
     * 最近一次 exe() 发出的请求，未发出时为 null
     */
    public ApiCall getApiCall() {
        return apiCall;
    }

    /**
     * 完整的请求地址
     */
    protected abstract String getUrl();

    /**
     * A null map means no parameters; ParamsBuilder skips both a null map and null values inside
     * it.
     */
    protected Map<String, Object> getParams() {
        return null;
    }

    /**
     * Read only for POST_UPLOAD; the map goes from field name to local file path.
     */
    protected Map<String, String> getFiles() {
        return null;
    }

    /**
     * Entries with null values are skipped, and header() replaces any earlier value with the same
     * name.
     */
    protected Map<String, String> getHeaders() {
        return null;
    }

    /**
     * 返回数据要解析成的类型；默认取回调所实现的 ApiCallback&lt;X&gt; 中的 X，取不到时为 null
     */
    protected Type getResultType() {
        if (callback == null) return null;
        // Only interfaces declared directly on the callback's own class are inspected. For
        // example, an anonymous new ApiCallback<List<User>>() gives List<User>, while a generic
        // MyCb<X> implements ApiCallback<X> gives the variable X, which isResolved rejects, so the
        // result is null.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ApiCallback.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return isResolved(arg) ? arg : null;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected T parseResult(String body) {
        Type type = getResultType();
        // With no known type, fastjson's generic result (JSONObject, JSONArray or a plain value)
        // is cast to T unchecked, so no type check happens here.
        if (type == null) return (T) JSON.parse(body);
        return JSON.parseObject(body, type);
    }

    /**
     * 失败时给回调的提示，子类可换成自己的文案
     *
     * @param httpCode HTTP 状态码，网络或解析失败时为 -1
     */
    protected String getErrorMessage(int httpCode, Exception e) {
        // An exception's message takes precedence over the status code, and that message may
        // itself be null; without an exception the text is, for example, "HTTP 404".
        if (e != null) return e.getMessage();
        return "HTTP " + httpCode;
    }

    protected Request buildRequest() {
        String url = getUrl();
        Request.Builder builder = new Request.Builder();
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
            }
        }
        ApiType type = apiType == null ? ApiType.POST : apiType;
        switch (type) {
            case GET:
                // GET puts the parameters into the query string and sends no body; HttpUrl.get
                // throws on an invalid URL, and exe reports that as an error.
                builder.url(ParamsBuilder.buildGet(url, getParams())).get();
                break;
            case POST_UPLOAD:
                builder.url(url).post(ParamsBuilder.buildUpload(getParams(), getFiles()));
                break;
            // POST, and any type other than GET or POST_UPLOAD, sends a form body; only
            // POST_UPLOAD reads getFiles.
            default:
                builder.url(url).post(ParamsBuilder.buildPost(getParams()));
                break;
        }
        return builder.build();
    }

    /**
     * 发出请求
     */
    public ApiCall exe() {
        final Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            // 地址不合法等：请求无法发出，按失败回调
            deliverError(getErrorMessage(-1, e), -1);
            // Nothing is registered and null is returned, so callers of exe() must accept a null
            // ApiCall; the error still reaches the callback on the main thread.
            return null;
        }
        if (ApiManager.isDebuggable()) Log.d("BaseTask", request.method() + " " + request.url());
        Call call = ApiManager.getClient().newCall(request);
        // Registering before enqueue lets cancel(tag) reach the call from the moment it is queued.
        final ApiCall thisCall = new ApiCall(call, tag);
        apiCall = thisCall;
        ApiCallManager.get().add(thisCall);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The call is unregistered first on every outcome, so the registry only holds
                // calls still awaiting an answer.
                ApiCallManager.get().remove(thisCall);
                // OkHttp reports a cancelled call through onFailure with an IOException; checking
                // isCanceled turns that into onCancel instead of onError.
                if (call.isCanceled()) {
                    deliverCancel();
                } else {
                    deliverError(getErrorMessage(-1, e), -1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                ApiCallManager.get().remove(thisCall);
                try {
                    // Non-2xx statuses become onError with the status passed as both message input
                    // and code, so 500 gives ("HTTP 500", 500) with the default getErrorMessage.
                    if (!response.isSuccessful()) {
                        deliverError(getErrorMessage(response.code(), null), response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    // Reading and parsing run on OkHttp's worker thread, and only the finished
                    // result is posted; a missing body is parsed as an empty string.
                    String json = body == null ? "" : body.string();
                    if (ApiManager.isDebuggable()) Log.d("BaseTask", request.url() + " -> " + json);
                    T result = parseResult(json);
                    deliverSuccess(result);
                } catch (Exception e) {
                    // A cancel during body reading surfaces as an exception here and is still
                    // reported as onCancel; parse failures become onError with code -1.
                    if (call.isCanceled()) {
                        deliverCancel();
                    } else {
                        deliverError(getErrorMessage(-1, e), -1);
                    }
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a failed status.
                    response.close();
                }
            }
        });
        return thisCall;
    }

    private void deliverSuccess(final T result) {
        // The callback is read when the answer arrives, so a setCallback call made in between
        // changes who is told; with no callback the result is dropped.
        final ApiCallback<T> cb = callback;
        if (cb == null) return;
        ApiManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    private void deliverError(final String message, final int code) {
        final ApiCallback<T> cb = callback;
        if (cb == null) return;
        ApiManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cb.onError(message, code);
            }
        });
    }

    private void deliverCancel() {
        final ApiCallback<T> cb = callback;
        if (cb == null) return;
        ApiManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cb.onCancel();
            }
        });
    }

    /**
     * True only when no type variable or wildcard appears anywhere inside the type. For example,
     * Map<String, List<Integer>> passes, while List<T> and List<?> fail; an array type is judged
     * by its component type.
     */
    private static boolean isResolved(Type type) {
        if (type instanceof Class) return true;
        if (type instanceof TypeVariable) return false;
        if (type instanceof WildcardType) return false;
        if (type instanceof GenericArrayType) return isResolved(((GenericArrayType) type).getGenericComponentType());
        if (type instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (!isResolved(arg)) return false;
            }
            return true;
        }
        return false;
    }
}

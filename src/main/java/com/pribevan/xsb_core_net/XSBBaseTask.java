/*
 * Describes one app API request for the network core's BaseTask, filled through chained setters
 * that return this as XSBBaseTask. The core asks it for the URL, params, files, headers and result
 * type. The path goes through the app's AppUrlTransform, and the params merge the request object's
 * fields with an explicit map. The current session id is sent as a header, and the cache key and
 * mode are only stored here for callers that read them.
 */
package com.pribevan.xsb_core_net;

import com.core.network.BaseTask;
import com.core.network.api.ApiType;
import com.pribevan.xsb_core_net.annotation.MvpNetIsCache;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.basebean.Session;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的接口请求：地址为应用接口地址下的 api，参数取自请求对象（或参数 Map），带上当前会话 id。
 */
public class XSBBaseTask<T> extends BaseTask<T> {
    /**
     * 会话 id 放在这个请求头里
     */
    public static final String HEADER_SESSION_ID = "X-SESSION-ID";

    /**
     * Path relative to the base URL; when it is null, AppUrlTransform returns the bare base URL.
     */
    private String api;
    /**
     * Object whose non-null fields become params through Utils.objectToMap; null gives no fields.
     */
    private Object reuestObject;
    private Map<String, Object> paramsMap;
    /**
     * Maps field names to file paths and is handed to the core unchanged, null included.
     */
    private Map<String, String> filesMap;
    /**
     * When set, it overrides the result type the core would work out.
     */
    private Type returnType;
    private String cacheKey;
    private MvpNetIsCache.CacheMode cacheMode;

    @Override
    public XSBBaseTask<T> setTag(Object tag) {
        // Overridden only to narrow the return type, so a chain can go on to the XSB setters.
        super.setTag(tag);
        return this;
    }

    @Override
    public XSBBaseTask<T> setApiType(ApiType apiType) {
        super.setApiType(apiType);
        return this;
    }

    public XSBBaseTask<T> setApi(String api) {
        this.api = api;
        return this;
    }

    public String getApi() {
        return api;
    }

    public XSBBaseTask<T> setReuestObject(Object reuestObject) {
        this.reuestObject = reuestObject;
        return this;
    }

    public XSBBaseTask<T> setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
        return this;
    }

    public XSBBaseTask<T> setFilesMap(Map<String, String> filesMap) {
        this.filesMap = filesMap;
        return this;
    }

    public XSBBaseTask<T> setReturnType(Type returnType) {
        this.returnType = returnType;
        return this;
    }

    public Type getReturnType() {
        return returnType;
    }

    public XSBBaseTask<T> setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public XSBBaseTask<T> setCacheMode(MvpNetIsCache.CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public MvpNetIsCache.CacheMode getCacheMode() {
        return cacheMode;
    }

    @Override
    protected String getUrl() {
        // Reads the transform and base URL when the request is built, so later changes to either
        // still apply.
        return XSBCoreApplication.getInstance().getUrlTransform().onUrlTransform(api);
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params = Utils.objectToMap(reuestObject);
        // putAll runs after the object's fields, so the map wins on a shared name: page=1 in the
        // object and page=2 in the map sends page=2. Null map values are copied too.
        if (paramsMap != null) params.putAll(paramsMap);
        return params;
    }

    @Override
    protected Map<String, String> getFiles() {
        return filesMap;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map on each call; with no session, or a null id, the request goes out without the
        // header.
        Map<String, String> headers = new HashMap<>();
        Session session = XSBCoreApplication.getInstance().getSessionId();
        if (session != null && session.id != null) headers.put(HEADER_SESSION_ID, session.id);
        return headers;
    }

    @Override
    protected Type getResultType() {
        // Order: the explicit returnType first, then the core's type, then raw RT as the last
        // fallback.
        if (returnType != null) return returnType;
        Type type = super.getResultType();
        return type != null ? type : RT.class;
    }

    @Override
    protected String getErrorMessage(int httpCode, Exception e) {
        // No exception gives the service error text; otherwise the exception's class picks the
        // text through getErrorRes.
        return XSBCoreApplication.getInstance().getString(e == null ? XSBNetErrorCode.API_service_error : XSBNetErrorCode.getErrorRes(e));
    }
}

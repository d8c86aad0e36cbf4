/*
 * Builds request tasks from annotated service interfaces through a dynamic proxy, then runs them
 * and routes the results back to the caller. createService's proxy turns each interface call into
 * an unexecuted XSBBaseTask. createTask first makes sure a session exists, and if none does it
 * queues the request and fetches a session ID. It then applies the task's cache mode and executes
 * the task. Results are delivered by reflection to methods on the tag that carry MvpNetResult with
 * the matching request code. State shared through the application singleton is the queue of
 * requests waiting for a session and getSessionIdApiCallTask, which lets only one session request
 * be pending at a time.
 */
package com.pribevan.xsb_core_net.factory;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.core.network.ApiCallManager;
import com.core.network.ApiManager;
import com.core.network.BaseTask;
import com.core.network.api.ApiCall;
import com.core.network.api.ApiType;
import com.core.network.callback.ApiCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribevan.xsb_core_net.R;
import com.pribevan.xsb_core_net.Utils;
import com.pribevan.xsb_core_net.XSBBaseCallBack;
import com.pribevan.xsb_core_net.XSBBaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.annotation.MvpNetIsCache;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.annotation.POST;
import com.pribevan.xsb_core_net.annotation.UPLOAD;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseRequest;
import com.pribevan.xsb_core_net.basebean.InitSessionResponse;
import com.pribevan.xsb_core_net.basebean.RT;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 接口请求任务创建
 */

public class CreateTaskFactory {
    /**
     * Parsed from a string resource each time createService runs; nothing else in this file reads
     * it.
     */
    public static int successCode;

    @SuppressWarnings("unchecked")
    public static <T> T createService(final Class<T> service) {
        successCode = Integer.parseInt(XSBCoreApplication.getInstance().getString(R.string.successCode));
        Utils.validateServiceInterface(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader()
                , new Class<?>[]{service}
                , new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Calls to methods declared by Object (toString, equals and so on) run
                        // against the handler object and do not build a task.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }

                        //参数
                        Object param = (args == null || args.length == 0) ? null : args[0];

                        //http请求
                        XSBBaseTask xsbBaseTask = new XSBBaseTask();
                        //解析接口，请求参数等
                        parseApi(method, param, args, xsbBaseTask);
                        // The proxy returns the task without executing it; running it is left to
                        // createTask.
                        return xsbBaseTask;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static void parseApi(Method method, Object param, Object[] args, XSBBaseTask xsbBaseTask) {
        String api = null;
        ApiType apiType = ApiType.POST;
        // The raw type of the method's generic return type is kept so that CacheObservable can
        // later parse cached JSON back into it.
        Type rawType = Utils.getRawType(method.getGenericReturnType());
        xsbBaseTask.setReturnType(rawType);

        //get出域名，type（get）,api,请求参数传递给请求
        //post出域名 type(post),api,请求参数传递给请求
        //post出域名，type(post_upload),api,请求参数传递给请求
        if (null != method.getAnnotation(POST.class)) {
            POST postAnnotation = method.getAnnotation(POST.class);
            api = postAnnotation.value();

            // The literal value takes precedence; the urlRes string resource is used only when the
            // value is empty and the resource id is positive.
            if (TextUtils.isEmpty(api) && postAnnotation.urlRes() > 0)
                api = XSBCoreApplication.getInstance().getString(postAnnotation.urlRes());

            xsbBaseTask.setReuestObject(param);
        }

        else if (null != method.getAnnotation(GET.class)) {
            apiType = ApiType.GET;
            //get请求域名+get请求的api
            GET getAnnotation = method.getAnnotation(GET.class);
            api = getAnnotation.value();
            if (TextUtils.isEmpty(api) && getAnnotation.urlRes() > 0)
                api = XSBCoreApplication.getInstance().getString(getAnnotation.urlRes());

            xsbBaseTask.setReuestObject(param);
        }

        //处理文件map
        else if (null != method.getAnnotation(UPLOAD.class)) {
            apiType = ApiType.POST_UPLOAD;
            UPLOAD uploadAnnotation = method.getAnnotation(UPLOAD.class);
            api = uploadAnnotation.value();
            if (TextUtils.isEmpty(api) && uploadAnnotation.urlRes() > 0)
                api = XSBCoreApplication.getInstance().getString(uploadAnnotation.urlRes());

            if (param instanceof Map) {
                Map fileMap = (Map) param;
                xsbBaseTask.setFilesMap(fileMap);
            } else {
                // The exception comes out of invoke, so the call on the proxy itself throws when
                // the argument is not a Map.
                throw new IllegalArgumentException("上传文件 必须是Map<String,String>作为参数");
            }
        }

        xsbBaseTask.setApiType(apiType);
        xsbBaseTask.setApi(api);

        //若该接口需要缓存处理 应在接口抽象方法中实现缓存注解
        if (null != method.getAnnotation(MvpNetIsCache.class)) {
            MvpNetIsCache mvpNetIsCache = method.getAnnotation(MvpNetIsCache.class);
            //将方法携带的缓存数据在接口请求中处理
            xsbBaseTask.setCacheKey(Utils.MD5(api + Utils.paramsToString(args))).setCacheMode(mvpNetIsCache.cacheMode());
        }

    }

    /**
     * Variant without paramsObject, so result handlers receive no trailing parameters argument.
     */
    public static <V, T> ApiCall createTask(V tag, BaseTask<RT<T>> task, int netRequestCode) {
        return createTask(tag, null, task, netRequestCode);
    }

    /**
     * Always queues the request, but starts a session request only when none is pending; every
     * caller gets back that shared session ApiCall, not a handle to its own request.
     */
    public static <V, T> ApiCall getSessionId(V tag, Object paramsObject, BaseTask<RT<T>> task, int netRequestCode) {
        TaskBean<V, T> taskBean = new TaskBean<>(tag, paramsObject, task, netRequestCode);
        XSBCoreApplication.getInstance().putTaskBeanWithNoSession(taskBean);
        // When this is non-null a session request is already running, and this request just waits
        // in the queue for its outcome.
        if (XSBCoreApplication.getInstance().getSessionIdApiCallTask == null) {
            XSBBaseTask<RT<InitSessionResponse>> sessionTask = new XSBBaseTask<>();
            sessionTask.setApiType(ApiType.POST);
            sessionTask.setApi(XSBCoreApplication.getInstance().getInitSessionIdUrl());
                sessionTask.setCallback(new ApiCallback<RT<InitSessionResponse>>() {
                    @Override
                    public void onCancel() {
                        // Clearing the pending call on cancel lets the next request start a fresh
                        // session fetch.
                        XSBCoreApplication.getInstance().getSessionIdApiCallTask = null;
                    }

                    @Override
                    public void onSuccess(RT<InitSessionResponse> result) {
                        handleSessionIdResult(result);
                    }

                    @Override
                    public void onError(String message, int code) {
                        List<TaskBean> taskBeanList = XSBCoreApplication.getInstance().getTaskBeanWithNoSession();
                        if (taskBeanList != null && taskBeanList.size() > 0) {
                            for (TaskBean taskBeanThis : taskBeanList) {
                                // Each queued request receives the error in the same shape as a
                                // normal failure: message and code, plus paramsObject when it has
                                // one.
                                if (taskBeanThis.paramsObject != null) {
                                    CreateTaskFactory.getResultObservable(taskBeanThis.baseTask, taskBeanThis.tag, taskBeanThis.netRequestCode, false, false, message, code, taskBeanThis.paramsObject);
                                } else {
                                    CreateTaskFactory.getResultObservable(taskBeanThis.baseTask, taskBeanThis.tag, taskBeanThis.netRequestCode, false, false, message, code);
                                }
                            }
                            // The queue is emptied only after every waiting request has been
                            // notified.
                            XSBCoreApplication.getInstance().cleanTaskBeanWithNoSession();
                        }
                        XSBCoreApplication.getInstance().getSessionIdApiCallTask = null;
                    }

                    public void handleSessionIdResult(RT<InitSessionResponse> rt) {
                        // initSessionIdSuccess decides whether the response counts as a valid
                        // session.
                        if (XSBCoreApplication.getInstance().initSessionIdSuccess(rt)) {
                            List<TaskBean> taskBeanList = XSBCoreApplication.getInstance().getTaskBeanWithNoSession();
                            if (taskBeanList != null && taskBeanList.size() > 0) {
                                for (TaskBean taskBeanThis : taskBeanList) {
                                    // Each waiting request goes through createTask again; if
                                    // getSessionId still returns null it is simply queued again.
                                    CreateTaskFactory.createTask(taskBeanThis.tag, taskBeanThis.paramsObject, taskBeanThis.baseTask, taskBeanThis.netRequestCode);
                                }
                                XSBCoreApplication.getInstance().cleanTaskBeanWithNoSession();
                            }
                        } else {
                            // A null response is reported as "请求签名无效" with code -1; otherwise the
                            // server's message and code are passed on to every waiting request.
                            this.onError(rt == null ? "请求签名无效" : rt.message, rt == null ? -1 : rt.code);
                        }
                        XSBCoreApplication.getInstance().getSessionIdApiCallTask = null;
                    }
                });

            // The session call carries the tag of whichever request started it.
            XSBCoreApplication.getInstance().getSessionIdApiCallTask = sessionTask.setTag(tag).exe();
        }
        return XSBCoreApplication.getInstance().getSessionIdApiCallTask;
    }

    /**
     * 创建请求
     *
     * @param paramsObject   参数对象
     * @param tag            唯一标记
     * @param task           请求task
     * @param netRequestCode 请求码
     */
    @SuppressWarnings("unchecked")
    public static <V, T> ApiCall createTask(final V tag, final Object paramsObject, final BaseTask<RT<T>> task, final int netRequestCode) {
        //首先判断是否有session
        if (XSBCoreApplication.getInstance().getSessionId() == null) {
            // Returns the session ApiCall; this request is executed later from the session
            // callback.
            return getSessionId(tag, paramsObject, task, netRequestCode);
        }

        task.setTag(tag);
        // Both outcomes are routed through getResultObservable; paramsObject is appended as the
        // last argument only when it is non-null.
        XSBBaseCallBack<T> callback = new XSBBaseCallBack<T>() {
            @Override
            public void onCancel() {
                super.onCancel();
                // Clearing the tag on cancel detaches the request from its caller.
                task.setTag(null);
            }

            @Override
            public void success(T result, boolean isFromCache) {
                if (ApiManager.isDebuggable())
                    Log.e("HttpRetrofitUtils", "--createTask-success-->");
                if (paramsObject != null) {
                    getResultObservable(task, tag, netRequestCode, true, isFromCache, result, paramsObject);
                } else {
                    getResultObservable(task, tag, netRequestCode, true, isFromCache, result);
                }
            }

            @Override
            public void error(String message, int code) {
                if (paramsObject != null) {
                    getResultObservable(task, tag, netRequestCode, false, false, message, code, paramsObject);
                } else {
                    getResultObservable(task, tag, netRequestCode, false, false, message, code);
                }
            }

        };

        task.setCallback(callback);

        // Starts with no error listener; only the AFTER mode below installs one.
        callback.setOnErrorListener(null);
        if (task instanceof XSBBaseTask) {
            final XSBBaseTask<RT<T>> baseTask = (XSBBaseTask<RT<T>>) task;
            MvpNetIsCache.CacheMode cacheMode = baseTask.getCacheMode();
            final String cacheKey = baseTask.getCacheKey();
            final Type returnType = baseTask.getReturnType();
            // Only XSBBaseTask instances whose method had MvpNetIsCache carry a cache mode, so
            // other tasks skip straight to exe.
            if (cacheMode != null) {
                // The cache key is handed to the callback.
                callback.setIsCache(cacheKey);
                switch (cacheMode) {
                    // A cache hit is delivered with isFromCache true and no network call is made;
                    // a miss (onError from CacheObservable) falls through to the network request.
                    case ONLY_IF_SUCCESS:
                        new CacheObservable<RT<T>>(cacheKey, returnType)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<RT<T>>() {
                                    @Override
                                    public void accept(RT<T> fromCache) throws Exception {
                                        if (ApiManager.isDebuggable())
                                            Log.e("HttpRetrofitUtils", "----->fromCache:" + fromCache);
                                        callback.success(fromCache.data, true);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (ApiManager.isDebuggable())
                                            Log.e("HttpRetrofitUtils", "---accept-ONLY_IF_SUCCESS->");
                                        task.exe();
                                    }
                                });
                        // null is returned because the task runs later, inside the cache
                        // subscriber, so there is no ApiCall to hand back yet.
                        return null;
                    // No cache read happens here; the request goes straight to the network below.
                    case ONLY_TO_CACHE:
                        break;
                    // A cache hit is delivered first, flagged as not from cache, and then the
                    // network request runs whether or not the cache hit.
                    case FIRST:
                        new CacheObservable<RT<T>>(cacheKey, returnType)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<RT<T>>() {
                                    @Override
                                    public void accept(RT<T> fromCache) throws Exception {
                                        if (ApiManager.isDebuggable())
                                            Log.e("HttpRetrofitUtils", "----->fromCache:" + fromCache);
                                        callback.success(fromCache.data, false);
                                        task.exe();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        task.exe();
                                    }
                                });
                        return null;
                    case AFTER:
                        // The network runs first; on an error, the cache is tried in its place.
                        callback.setOnErrorListener(new XSBBaseCallBack.OnErrorListener() {
                            @Override
                            @SuppressLint("CheckResult")
                            public void onError(final int code, final String message) {
                                new CacheObservable<RT<T>>(cacheKey, returnType)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new Consumer<RT<T>>() {
                                            @Override
                                            public void accept(RT<T> fromCache) throws Exception {
                                                if (ApiManager.isDebuggable())
                                                    Log.e("HttpRetrofitUtils", "----->fromCache:" + fromCache);
                                                // The listener is removed before either outcome is
                                                // delivered. A cache hit becomes a success, and a
                                                // cache miss passes the original message and code on
                                                // to onError.
                                                callback.setOnErrorListener(null);
                                                callback.success(fromCache.data, false);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                callback.setOnErrorListener(null);
                                                callback.onError(message, code);
                                            }
                                        });
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

        // Reached for no cache mode, ONLY_TO_CACHE, AFTER, and tasks that are not XSBBaseTask.
        return task.exe();
    }


    /**
     * Bypasses the session check, the cache modes and result dispatch; the caller's own callback
     * receives the result.
     */
    public static <V, T> ApiCall createTask(final V tag, String url, Map<String, Object> params, ApiCallback<RT<T>> callback) {
        XSBBaseTask<RT<T>> task = new XSBBaseTask<>();
        task.setApi(url)
                .setParamsMap(params);
        task.setCallback(callback);
        return task.setTag(tag).exe();
    }


    /**
     * Unlike the callback variant, this one goes through createTask, so the session check and
     * MvpNetResult dispatch apply.
     */
    public static <V, T> ApiCall createTask(final V tag, String url, Map<String, Object> params, int code) {
        XSBBaseTask<RT<T>> task = new XSBBaseTask<>();
        task.setApi(url)
                .setParamsMap(params);
        return createTask(tag, task, code);
    }

    /**
     * Same as the callback variant but sends a request object, with the type set to POST
     * explicitly.
     */
    public static <V, T> ApiCall createTask(final V tag, String url, BaseRequest requestObject, ApiCallback<RT<T>> callback) {
        XSBBaseTask<RT<T>> task = new XSBBaseTask<>();
        task.setApi(url)
                .setReuestObject(requestObject);
        task.setCallback(callback);
        task.setApiType(ApiType.POST);
        return task.setTag(tag).exe();
    }

    /**
     * 根据 tag 移除请求
     */
    public static <V> void removeApiCall(final V tag) {
        ApiCallManager.get().cancel(tag);
    }

    @SuppressLint("CheckResult")
    private static <V> void getResultObservable(final BaseTask task, final V tag, final int netRequestCode, final boolean isSuccess, final boolean isFromCache, final Object... args) {
        // With no tag there is nothing to dispatch to, so the result is dropped.
        if (tag == null) return;
        // Lets the application consume a response first; when it does, no handler on the tag is
        // called.
        if (XSBCoreApplication.getInstance().isInterceptResponse(task, tag, netRequestCode, isSuccess, args)) {
            task.setTag(null);
            return;
        }
        // Scans only methods declared directly on the tag's class, not inherited ones; the scan
        // runs on an io thread and the matching methods are invoked on the main thread.
        Observable.fromArray(tag.getClass().getDeclaredMethods())
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Method>() {
                    @Override
                    public boolean test(Method method) throws Exception {
                        if (method.isAnnotationPresent(MvpNetResult.class)) {
                            method.setAccessible(true);
                            MvpNetResult mvpNetResult = method.getAnnotation(MvpNetResult.class);
                            boolean match;
                            // Methods marked isFromCache match only cached successes, while
                            // unmarked methods match on code and success flag. So for request code
                            // 3 with a cached success, both @MvpNetResult(netRequestCode=3,
                            // isSuccess=true, isFromCache=true) and the plain isSuccess=true
                            // handler for code 3 are called.
                            if (isFromCache && isSuccess && mvpNetResult.isFromCache()) {
                                match = netRequestCode == mvpNetResult.netRequestCode() && mvpNetResult.isSuccess() && mvpNetResult.isFromCache();
                            } else {
                                match = netRequestCode == mvpNetResult.netRequestCode() && mvpNetResult.isSuccess() == isSuccess && !mvpNetResult.isFromCache();
                            }
                            return match;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Method>() {
                    @Override
                    public void accept(Method method) throws Exception {
                        try {
                            //直接调用注解了此netrequestcode的方法进行回调
                            method.invoke(tag, args);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            try {
                                // retry without the last argument
                                Object[] objects = new Object[args.length - 1];
                                for (int i = 0; i < objects.length; i++) {
                                    objects[i] = args[i];
                                }
                                method.invoke(tag, objects);
                            } catch (Exception e1) {
                                ThrowableExtension.printStackTrace(e1);
                            }
                        }
                        // Runs after each matched method, whether or not the invoke succeeded.
                        task.setTag(null);
                    }
                });
    }
}

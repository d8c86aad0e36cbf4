/*
 * Unwraps an RT reply from the network layer and sends it to one of two abstract methods. A null
 * reply or a code other than successCode becomes an error. A success is first saved as JSON when a
 * cache key is set, and its data is then passed on with isFromCache false. Every error, including
 * those the network layer reports, goes either to the listener or to error, never to both.
 */
package com.pribevan.xsb_core_net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.core.network.callback.ApiCallback;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * 拆开 RT：code 为 successCode 时把 data 交给 success（设了缓存键时先存缓存），否则交给 error。
 * 设了 OnErrorListener 时失败先交给它。
 */
public abstract class XSBBaseCallBack<T> implements ApiCallback<RT<T>> {
    private OnErrorListener onErrorListener;
    private String cacheKey;

    public interface OnErrorListener {
        void onError(int code, String message);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    /**
     * 成功的返回存进该键的缓存
     */
    public void setIsCache(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(RT<T> result) {
        if (result == null) {
            // A null body is reported as the service error text with code -1.
            onError(XSBCoreApplication.getInstance().getString(R.string.xsb_core_api_service_error), -1);
            return;
        }
        if (result.code != CreateTaskFactory.successCode) {
            onError(result.message, result.code);
            return;
        }
        if (cacheKey != null) {
            // The cache key names both the preferences file and the entry inside it; the whole RT
            // is stored, and its transient isFromCache is left out.
            XSBCoreApplication.getInstance().getSharedPreferences(cacheKey, Context.MODE_PRIVATE)
                    .edit().putString(cacheKey, JSON.toJSONString(result)).apply();
        }
        // apply queues the disk write, so data reaches success without waiting for storage.
        success(result.data, false);
    }

    @Override
    public void onError(String message, int code) {
        // A listener that is set replaces error completely, so the subclass's error is not called.
        if (onErrorListener != null) {
            onErrorListener.onError(code, message);
        } else {
            error(message, code);
        }
    }

    public abstract void success(T result, boolean isFromCache);

    public abstract void error(String message, int code);
}

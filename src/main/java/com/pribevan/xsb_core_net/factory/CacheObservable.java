/*
 * Reads a cached JSON response on subscribe and emits it as a single item. The string is read from
 * a SharedPreferences file named cacheKey, under that same key, and fastjson parses it into
 * returnType; the result is marked isFromCache before it is emitted. A missing entry, or a parse
 * that returns null, becomes onError instead. The read runs on whatever thread subscribes, and the
 * observable calls no onComplete.
 */
package com.pribevan.xsb_core_net.factory;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.RT;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;

import java.lang.reflect.Type;

/**
 * < 缓存的 Observable >
 */
public class CacheObservable<T extends RT> extends Observable<T> {

    private String cacheKey;
    private Type returnType;

    public CacheObservable(String cacheKey, Type returnType) {
        this.cacheKey = cacheKey;
        this.returnType = returnType;

    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // The disposable it hands out does nothing, so disposing does not stop the synchronous
        // read below.
        observer.onSubscribe(Disposables.empty());
        String result;
        result = XSBCoreApplication.getInstance().getSharedPreferences(cacheKey, Context.MODE_PRIVATE).getString(cacheKey, null);
        if (result != null) {
            T fromJsonCache;
            fromJsonCache = convert(result);
            if (fromJsonCache != null) {
                fromJsonCache.isFromCache = true;
                observer.onNext(fromJsonCache);
                return;
            }
        }
        // This error only signals "no usable cache"; the subscribers in CreateTaskFactory react to
        // it by going to the network.
        observer.onError(new IndexOutOfBoundsException("缓存没有数据"));
    }

    @SuppressWarnings("unchecked")
    private T convert(String json) {
        return (T) JSON.parseObject(json, returnType);
    }
}

/*
 * Kept at runtime so the factory can read, for each service method, whether to cache and in which
 * mode. A method that names no mode gets AFTER: the network first, with the cache as fallback.
 */
package com.pribevan.xsb_core_net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口方法的结果要缓存：成功的返回按 接口路径+参数 存下，cacheMode 决定何时读缓存。
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MvpNetIsCache {
    CacheMode cacheMode() default CacheMode.AFTER;

    enum CacheMode {
        /** 有缓存只用缓存，没有才请求网络 */
        ONLY_IF_SUCCESS,
        /** 只请求网络，成功时写缓存 */
        ONLY_TO_CACHE,
        /** 先给缓存，再请求网络 */
        FIRST,
        /** 先请求网络，失败时用缓存 */
        AFTER
    }
}

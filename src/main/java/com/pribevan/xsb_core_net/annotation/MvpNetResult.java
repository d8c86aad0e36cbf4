package com.pribevan.xsb_core_net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 tag 类自己声明的方法上，接收请求码为 netRequestCode 的结果。
 * 成功时参数为 (data[, paramsObject])，失败时为 (String message, int code[, paramsObject])。
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MvpNetResult {
    /**
     * Must equal the request code given when the call is made.
     */
    int netRequestCode() default 0;

    /**
     * false selects the failure signature (message, code).
     */
    boolean isSuccess() default true;

    /**
     * true marks the method that receives data read from cache.
     */
    boolean isFromCache() default false;
}

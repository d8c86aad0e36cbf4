package com.pribevan.xsb_core_net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POST 请求：参数对象的字段放进表单。value 为接口路径（相对于应用的接口地址，或完整的 http 地址）；value 为空时取 urlRes 字符串资源。
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value() default "";

    int urlRes() default 0;
}

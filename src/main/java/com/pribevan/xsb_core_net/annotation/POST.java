/*
 * Kept at runtime so the service factory can read each method's path by reflection; both members
 * default to empty, so one of them has to be set for the path to be usable.
 */
package com.pribevan.xsb_core_net.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POST 请求：参数对象的字段放进表单。value 为接口路径，由应用的 AppUrlTransform 接在接口地址后；value 为空时取 urlRes 字符串资源。
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value() default "";

    /**
     * 0 is never a valid resource id, so it marks this member as unset.
     */
    int urlRes() default 0;
}

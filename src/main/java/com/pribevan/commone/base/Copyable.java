/*
 * Marks objects that are copied as a whole through a public clone method.
 */
package com.pribevan.commone.base;

/**
 * 可整体复制的对象（如接口返回的数据，复制后再修改不影响缓存原值）
 */
public interface Copyable extends Cloneable {
    Object clone();
}

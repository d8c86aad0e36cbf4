/*
 * Marks list items that can each be copied through a public clone method.
 */
package com.pribevan.commone.base;

/**
 * 可复制的列表项，复制列表时逐项 clone
 */
public interface CloneableItem extends Cloneable {
    Object clone();
}

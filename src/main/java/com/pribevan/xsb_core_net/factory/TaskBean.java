/*
 * Holds what is needed to send a request later and deliver its result: the receiving tag, the
 * original parameter object, the task, and the code that matches @MvpNetResult methods.
 */
package com.pribevan.xsb_core_net.factory;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.basebean.RT;

/**
 * 等待会话建立的请求
 */
public class TaskBean<V, T> {
    public V tag;
    public Object paramsObject;
    public BaseTask<RT<T>> baseTask;
    public int netRequestCode;

    public TaskBean(V tag, Object paramsObject, BaseTask<RT<T>> baseTask, int netRequestCode) {
        this.tag = tag;
        this.paramsObject = paramsObject;
        this.baseTask = baseTask;
        this.netRequestCode = netRequestCode;
    }
}

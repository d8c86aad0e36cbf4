package com.pribevan.mvp.presenter;

import com.core.network.BaseTask;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * <p/>
 * 描述：通用的MVPpresenter基类
 */
public class IBasePresenter<V extends IBaseView> {
    /**
     * Cleared to null by onDestroy; getHttpData afterwards hands a null view to CreateTaskFactory.
     */
    public V v;
    public IBasePresenter parent;

    /**
     * A child presenter owns no view: its requests are issued against parent.v and are torn
     * down with it.
     */
    public IBasePresenter(IBasePresenter parent) {
        this.parent = parent;
    }

    public IBasePresenter(V view) {
        this.v = view;
    }
    public IBasePresenter(){
    }

    /** 页面 onResume 时由页面调用 */
    public void onResume() {
    }

    public void onDestroy() {
        // A child only lets go of its parent: the parent's calls and view stay with the parent's
        // page, which destroys them itself.
        CreateTaskFactory.removeApiCall(v);
        v = null;
        parent = null;
    }

    /**
     * 获取RT接口的数据，已做相应处理
     */
    public <T> void getHttpData(BaseTask<RT<T>> apiCall, int requestCode) {
        // A child presenter routes its request through the parent's view, so the task lives and is
        // removed with the parent's view.
        if (null == parent) {
            CreateTaskFactory.createTask(v, apiCall, requestCode);
        } else {
            CreateTaskFactory.createTask(parent.v, apiCall, requestCode);
        }
    }
    /**
     * 获取RT接口的数据，已做相应处理
     */
    public <T> void getHttpData(BaseTask<RT<T>> apiCall,Object tag, int requestCode) {
        // Same routing as the overload above, with the tag passed through to CreateTaskFactory.
        if (null == parent) {
            CreateTaskFactory.createTask(v,tag, apiCall, requestCode);
        } else {
            CreateTaskFactory.createTask(parent.v,tag, apiCall, requestCode);
        }
    }
}

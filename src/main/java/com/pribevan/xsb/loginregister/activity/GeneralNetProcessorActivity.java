/*
 * A base class for login-module screens. Before creation it registers a login-result callback and
 * a lifecycle observer with LoginManager. It also offers a title helper and one error handler that
 * treats two codes as an expired login. Subclasses override createCallBack to get results and call
 * generalNetError from their failure handlers.
 */
package com.pribevan.xsb.loginregister.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb.loginregister.utils.LocalBroadcastHelper;
import com.pribevan.xsb.loginregister.utils.LoginManager;

/**
 * 登录模块页面的基类：统一处理接口与通行证的错误，并把页面交给 LoginManager，
 * 使登录结果能回到等待它的页面（createCallBack 给出接收结果的回调）。
 */
public abstract class GeneralNetProcessorActivity<P extends IBasePresenter> extends BaseActivity<P> {
    /** 登录已失效 */
    public static final int CODE_LOGIN_EXPIRED = 100010;
    /**
     * A second code that generalNetError treats exactly like CODE_LOGIN_EXPIRED.
     */
    public static final int CODE_SESSION_EXPIRED = 50101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // LoginManager binds the callback to this screen when it is created, if it waits for a result.
        LoginManager.getInstance().setCallback(createCallBack());
        // LoginManager observes this page's lifecycle.
        getLifecycle().addObserver(LoginManager.getInstance());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(P presenter) {
    }

    /**
     * 收到登录结果广播时的回调，没有时为 null
     */
    protected LocalBroadcastHelper.ReceiverCallback createCallBack() {
        return null;
    }

    /**
     * 没有 _LayoutAnn 的页面设置标题栏
     */
    protected void initTitle(String title) {
        // A layout with no TitleView under this id leaves the title unset and does nothing.
        View view = findViewById(R.id.xsb_view_title);
        if (view instanceof TitleView) {
            setTitleView(view);
            ((TitleView) view).setTitle(title);
        }
    }

    /**
     * 通用错误处理，返回是否已处理
     *
     * @param finishWhenExpired 登录失效时关闭页面
     * @param handleExpired     处理登录失效（提示重新登录）
     * @param toastOthers       其他错误提示 msg
     */
    public boolean generalNetError(int errorCode, String msg, boolean finishWhenExpired, boolean handleExpired, boolean toastOthers) {
        // The progress view is dismissed before any branch, so every error ends the loading state.
        disMissProgress();
        // With code 50101 and handleExpired true, the toast shows msg, or the default text when
        // msg is empty. The page closes only if finishWhenExpired is set, and the call returns
        // true.
        if (handleExpired && (errorCode == CODE_LOGIN_EXPIRED || errorCode == CODE_SESSION_EXPIRED)) {
            ToastUtils.showTopToast(this, TextUtils.isEmpty(msg) ? "登录已失效，请重新登录" : msg);
            if (finishWhenExpired) {
                finish();
            }
            return true;
        }
        // Any other code is toasted only on request; otherwise it returns false so the caller can
        // show the error its own way.
        if (toastOthers) {
            ToastUtils.showTopToast(this, TextUtils.isEmpty(msg) ? "请求失败，请重试" : msg);
            return true;
        }
        return false;
    }
}

package com.pribevan.xsb.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.settings.R;
import com.pribevan.xsb.settings.presenter.SettingWebPresenter;
import com.pribevan.xsb.settings.response.AgreementResponse;
import com.pribevan.xsb.settings.response.CopyRightResponse;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

/**
 * 协议与声明页：load_type 0 用户协议，1 隐私政策，2 版权声明（也由 settings_web_path 打开）
 */
public class SettingWebActivity extends BaseActivity<SettingWebPresenter> {
    public static final String LOAD_TYPE = "load_type";
    public static final int TYPE_USER_PROTOCOL = 0;
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_COPYRIGHT = 2;

    WebView mWebView;
    /**
     * Read once in initView and used again when the agreement answer arrives, since one response
     * carries both texts.
     */
    int loadType;

    public static void start(Context context, int loadType) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra(LOAD_TYPE, loadType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.settings_activity_web;
    }

    @Override
    public void initView(SettingWebPresenter presenter) {
        mWebView = findViewById(R.id.settings_web_view);
        // A missing extra means the user agreement.
        loadType = getIntent().getIntExtra(LOAD_TYPE, TYPE_USER_PROTOCOL);
        String[] titles = getResources().getStringArray(R.array.settings_web_titles);
        // The title comes from settings_web_titles by index, so a type outside that array leaves
        // the title unset.
        if (titleView != null && loadType >= 0 && loadType < titles.length) titleView.setTitle(titles[loadType]);
        if (loadType == TYPE_COPYRIGHT) {
            presenter.getCopyrightNotice();
        } else {
            presenter.getAgreement();
        }
    }

    @MvpNetResult
    public void getAgreementSuccess(AgreementResponse response) {
        load(loadType == TYPE_PRIVACY ? response.privacy_policy : response.agreement);
    }

    @MvpNetResult(isSuccess = false)
    public void getAgreementFail(String message, int code) {
        ToastUtils.showCornerToast(this, message);
    }

    /**
     * Request code 2 matches SettingWebPresenter.getCopyrightNotice.
     */
    @MvpNetResult(netRequestCode = 2)
    public void getCopyrightNoticeSuccess(CopyRightResponse response) {
        load(response.content);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void getCopyrightNoticeFail(String message, int code) {
        ToastUtils.showCornerToast(this, message);
    }

    /**
     * 地址用网页打开，其余当作 html 内容显示
     */
    private void load(String content) {
        // Null or empty content loads nothing.
        if (TextUtils.isEmpty(content)) return;
        if (content.startsWith("http://") || content.startsWith("https://")) {
            mWebView.loadUrl(content);
        } else {
            // Anything else is rendered as UTF-8 HTML and has no base address.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}

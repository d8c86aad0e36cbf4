/*
 * Shows the user agreement or the privacy policy in a WebView, titled by load_type. An explicit
 * url extra wins; otherwise the address is the app's base URL plus the protocol path and the load
 * type.
 */
package com.pribevan.xsb.loginregister.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * 用户协议（load_type 0）与隐私政策（load_type 1）；url 参数给出时打开该链接
 */
public class UserProtocolActivity extends BaseActivity {
    public static final String PROTOCOL_PATH = "zbtxz/protocol?load_type=";

    @Override
    public void initView(IBasePresenter presenter) {
        int loadType = JumpUtils.getInt("load_type", getIntent());
        // The title bar may be absent, so the title is set only when one exists.
        if (titleView != null) {
            titleView.setTitle(loadType == 1 ? "隐私政策" : "用户协议");
        }
        String url = JumpUtils.getString("url", getIntent());
        if (TextUtils.isEmpty(url)) {
            // Negative load types are clamped, so -1 gives "...protocol?load_type=0", the user
            // agreement.
            url = XSBCoreApplication.getInstance().getBaseUrl() + PROTOCOL_PATH + Math.max(loadType, 0);
        }
        WebView webView = findViewById(R.id.wv_protocol);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}

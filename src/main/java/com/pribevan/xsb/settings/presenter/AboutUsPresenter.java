package com.pribevan.xsb.settings.presenter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.settings.api.SettingsApi;
import com.pribevan.xsb.settings.response.AboutUsCheckVersionResponse;

/**
 * 关于我们：版权信息（请求码 0）、检查版本（请求码 1）、升级提示
 */
public class AboutUsPresenter extends IBasePresenter<IBaseView> {

    public void getCopyrightInfo() {
        getHttpData(SettingsApi.getInstance().getCopyrightInfo(), 0);
    }

    public void checkVersion() {
        getHttpData(SettingsApi.getInstance().checkVersion(), 1);
    }

    /**
     * 当前安装的版本序号，读不到时为 0
     */
    public int getVersionCode(Context context) {
        // Any failure reading package info yields 0.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 升级提示：说明按 HTML 显示，“立即升级”用浏览器打开安装包地址
     */
    public XSBDialog showUpdateDialog(final AboutUsCheckVersionResponse.VersionBean bean) {
        final Context context = v.getMyContext();
        // The remark is parsed as HTML and reduced to trimmed plain text; an empty remark gives
        // the dialog no message.
        XSBDialog dialog = XSBDialog.createDialog(context, "发现新版本 v" + bean.version,
                TextUtils.isEmpty(bean.remark) ? null : Html.fromHtml(bean.remark).toString().trim(), "暂不升级", "立即升级")
                .setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(XSBDialog dialog, boolean isRight) {
                        // Either button closes the dialog first. Only the right one goes on, and
                        // only when there is a package address.
                        dialog.dismiss();
                        if (isRight && !TextUtils.isEmpty(bean.pkg_url)) {
                            try {
                                // Opening the address is left to whatever app handles ACTION_VIEW;
                                // if none does, the error is printed and nothing else happens.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.pkg_url)));
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        return dialog.show(true);
    }
}

/*
 * Builds the settings list from the settings_entries strings. A click opens the font, agreement or
 * about screen according to the row's position, and a logout button is shown to logged-in users.
 * Logout goes through SettingsPresenter; on success the new account and session replace the old
 * ones, push binding is renewed, and the screen finishes with RESULT_OK.
 */
package com.pribevan.xsb.settings.activity;

import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb.settings.R;
import com.pribevan.xsb.settings.presenter.SettingsPresenter;
import com.pribevan.xsb.settings.response.LogoutResponse;
import com.pribevan.xsb.settingview.SettingView;
import com.pribevan.xsb.settingview.item.BasicItemViewH;
import com.pribevan.xsb.settingview.model.SettingItem;
import com.pribevan.xsb.settingview.model.SettingRow;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页（settings_path，我的页打开并等结果）：字体大小、用户协议、关于我们、退出登录。
 * 退出登录成功后以 RESULT_OK 返回。
 */
public class SettingsActivity extends BaseActivity<SettingsPresenter> {
    /**
     * Request code passed when the font screen is opened for a result.
     */
    public static final int REQUEST_FONT = 100;

    SettingView mSettingView;
    TextView mLogout;

    @Override
    public void initView(final SettingsPresenter presenter) {
        mSettingView = findViewById(R.id.settings_list);
        mLogout = findViewById(R.id.settings_logout);
        String[] titles = getResources().getStringArray(R.array.settings_entries);
        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.settings_icon_arrow);
        List<SettingRow> rows = new ArrayList<>();
        // One row per entry, all built alike. The entries' order must match the positions handled
        // in the click switch below.
        for (String title : titles) {
            SettingItem item = new SettingItem();
            item.setTitle(title);
            // Text size is given in pixels converted from 15 dp.
            item.setTitleSize(ScreenUtils2.dp2px(this, 15));
            item.setTitleColor(ContextCompat.getColor(this, com.pribevan.mvp.R.color.color_text_color_important));
            item.setArrow(arrow);
            SettingRow row = new SettingRow();
            row.setItem(item);
            row.setItemView(new BasicItemViewH(this));
            rows.add(row);
        }
        mSettingView.setAdapter(rows);
        mSettingView.setOnSettingViewItemClickListener(new SettingView.OnSettingViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0, 1 and 2 are the first three entries; any further entry does nothing
                // when clicked.
                switch (position) {
                    case 0:
                        FontSettingActivity.startForResult(SettingsActivity.this, REQUEST_FONT);
                        break;
                    case 1:
                        SettingWebActivity.start(SettingsActivity.this, SettingWebActivity.TYPE_USER_PROTOCOL);
                        break;
                    case 2:
                        AboutUsActivity.start(SettingsActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
        // Decided once when the view is built, so a login change while the screen is open does not
        // show or hide the button.
        mLogout.setVisibility(XSBCoreApplication.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout();
            }
        });
    }

    /**
     * 服务端给回匿名账号和会话，换上后重新绑定推送
     */
    @MvpNetResult(netRequestCode = 1)
    public void onLogoutSuccess(LogoutResponse response) {
        XSBCoreApplication.getInstance().setAccount(response.account);
        XSBCoreApplication.getInstance().setSessionId(response.session);
        XSBCoreApplication.getInstance().bindPushCliendId();
        // RESULT_OK tells the caller that logout succeeded; a failure keeps the screen open.
        setResult(RESULT_OK);
        finish();
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void onLogoutFail(String message, int code) {
        ToastUtils.showCornerToast(this, message);
    }
}

package com.pribevan.xsb.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb.settings.util.AppInfoHelper;
import com.pribevan.xsb.settings.presenter.AboutUsPresenter;
import com.pribevan.xsb.settings.response.AboutUsCheckVersionResponse;
import com.pribevan.xsb.settings.response.CopyRightInfoResponse;
import com.pribevan.xsb.settingview.SettingView;
import com.pribevan.xsb.settingview.model.SettingItem;
import com.pribevan.xsb.settingview.model.SettingRow;
import com.pribevan.xsb.settingview.item.BasicItemViewH;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;

import java.util.ArrayList;
import java.util.List;

public class AboutUsActivity extends BaseActivity<AboutUsPresenter> {
    @BindView(R.layout.news_fragment_detail_live_web)
    SettingView mSettingView;
    @BindView(R.layout.loginregister_activity_register_two)
    ImageView mAppIconImage;
    @BindView(R.layout.news_item_news_localnumber_recommend_item)
    TextView mAppNameText;
    @BindView(R.layout.news_item_news_localnumber_recommended_classification)
    TextView mAppVersionText;
    @BindView(R.layout.news_item_news_looper_vertical_layout)
    TextView mCopyright;

    /**
     * Holds the three fixed rows given to mSettingView. Its size, 3, is also the index where
     * checkData places the version row.
     */
    private List<SettingRow> mListData = new ArrayList<>();
    /**
     * The arrow, title size in px and title colour are set in initView and reused by checkData, so
     * checkData relies on initView having run first.
     */
    Drawable arrow;

    int titleSize;
    int titleColor;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(AboutUsPresenter presenter) {
        // Kept in a final local so the anonymous click listener can call the presenter.
        final AboutUsPresenter aboutUsPresenter = presenter;
        arrow = ContextCompat.getDrawable(this, com.pribevan.xsb.settings.R.drawable.settings_icon_arrow);
        // 15 dp converted to pixels for every row title on this screen.
        titleSize = ScreenUtils2.dp2px(this, 15);
        titleColor = ContextCompat.getColor(this, com.pribevan.mvp.R.color.color_text_color_important);
        mAppIconImage.setBackgroundDrawable(AppInfoHelper.getAppIcon(getApplication()));
        mAppNameText.setText(AppInfoHelper.getAppName(getApplication()));
        mAppVersionText.setText(getString(com.pribevan.xsb.settings.R.string.settings_version_name,
                AppInfoHelper.getAppVersion(getApplication())));
        SettingRow protocol = new SettingRow();
        SettingItem protocolItem = new SettingItem();
        protocolItem.setTitle(getString(com.pribevan.xsb.settings.R.string.settings_user_protocol));
        protocolItem.setTitleSize(titleSize);
        protocolItem.setTitleColor(titleColor);
        protocolItem.setArrow(arrow);
        protocol.setItem(protocolItem);
        protocol.setItemView(new BasicItemViewH(this));
        mListData.add(protocol);

        SettingRow privacy = new SettingRow();
        SettingItem privacyItem = new SettingItem();
        privacyItem.setTitle(getString(com.pribevan.xsb.settings.R.string.settings_user_privacy));
        privacyItem.setTitleSize(titleSize);
        privacyItem.setTitleColor(titleColor);
        privacyItem.setArrow(arrow);
        privacy.setItem(privacyItem);
        privacy.setItemView(new BasicItemViewH(this));
        mListData.add(privacy);

        SettingRow copyright = new SettingRow();
        SettingItem copyrightItem = new SettingItem();
        copyrightItem.setTitle("版权声明");
        copyrightItem.setTitleSize(titleSize);
        copyrightItem.setTitleColor(titleColor);
        copyrightItem.setArrow(arrow);
        copyright.setItem(copyrightItem);
        copyright.setItemView(new BasicItemViewH(this));
        mListData.add(copyright);
        mSettingView.setAdapter(mListData);
        mSettingView.setOnSettingViewItemClickListener(new SettingView.OnSettingViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        SettingWebActivity.start(AboutUsActivity.this, 0);
                        break;
                    case 1:
                        SettingWebActivity.start(AboutUsActivity.this, 1);
                        break;
                    case 2:
                        SettingWebActivity.start(AboutUsActivity.this, 2);
                        break;
                    case 3:
                        // Position 3 exists only after checkData adds the version row. versionBean
                        // is null until then, so the click does nothing.
                        if (versionBean != null) {
                            aboutUsPresenter.showUpdateDialog(versionBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Both requests start here. Their replies come back through the annotated result methods
        // below.
        aboutUsPresenter.getCopyrightInfo();
        aboutUsPresenter.checkVersion();

    }


    /**
     * Server version info, stored only when it is newer than the installed version. The click
     * listener reads it.
     */
    AboutUsCheckVersionResponse.VersionBean versionBean;

    /**
     * Success reply for request code 1, the version check. The latest entry is passed to
     * checkData.
     */
    @MvpNetResult(netRequestCode = 1)
    public void getVersionSuccess(AboutUsCheckVersionResponse response) {
        checkData(response.latest);
    }

    /**
     * On a failed version check nothing is shown and no version row is added.
     */
    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void getVersionFail(String netErrorMsg, int netRequestCode) {
    }

    /**
     * Compares the installed version code from the presenter with the server's version_code. For
     * example, installed 20 against server 21 adds a row valued "v" plus the version name, while
     * 21 against 21 adds nothing.
     */
    public void checkData(AboutUsCheckVersionResponse.VersionBean dataBean) {
        if (presenter.getVersionCode(this) < dataBean.version_code) {
            this.versionBean = dataBean;
            SettingRow row = new SettingRow();
            SettingItem rowItem = new SettingItem();
            rowItem.setTitle("最新版本");
            rowItem.setTitleSize(titleSize);
            rowItem.setTitleColor(titleColor);
            rowItem.setArrow(arrow);
            row.setItem(rowItem);
            rowItem.setValue("v" + dataBean.version);
            row.setItemView(new BasicItemViewH(this));
            // Inserted at index mListData.size(), which stays 3 because the row is not added to
            // mListData. This matches case 3 in the click listener.
            mSettingView.initItemView(row, mListData.size());
            mSettingView.addDivider();
        }
    }

    @MvpNetResult(isSuccess = false)
    public void getCopyrightInfoFailed(String netErrorMsg, int netRequestCode) {

    }

    @MvpNetResult
    public void getCopyrightInfoSuccess(CopyRightInfoResponse copyRightInfoResponse) {
        if (null == copyRightInfoResponse) {
            return;
        }
        mCopyright.setText(String.format(getString(com.pribevan.xsb.settings.R.string.settings_copyright),
                copyRightInfoResponse.time, copyRightInfoResponse.copyrightEnglish,
                copyRightInfoResponse.copyrightChinese));
    }
}

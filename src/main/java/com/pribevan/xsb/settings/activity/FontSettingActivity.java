/*
 * Font settings screen with two single-choice lists: text size and typeface. The size list has
 * three rows whose positions 0, 1 and 2 equal SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE. Checking one
 * saves that position under FONT_SIZE_KEY and logs a statistics event. The typeface list has one
 * row per FontManager font-map entry, in map order, plus a final system-font row. Checking one
 * passes the chosen name, or null for the system font, to FontManager.setCurrentFont.
 */
package com.pribevan.xsb.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.R;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.FontManager;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb.choiceview.SingleChoiceView;
import com.pribevan.xsb.choiceview.item.SingleChoiceItemViewH;
import com.pribevan.xsb.settings.SettingsConstants;
import com.pribevan.xsb.settings.presenter.FontSettingPresenter;
import com.pribevan.xsb.settingview.model.SettingItem;
import com.pribevan.xsb.settingview.model.SettingRow;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_statistics.StatisticsEvent;
import com.pribevan.xsb_statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字体设置
 */
public class FontSettingActivity extends BaseActivity<FontSettingPresenter> {

    @BindView(com.pribevan.gdzj.R.layout.imagepicker_xsb_dialog_loading)
    SingleChoiceView mFontChoiceView;
    @BindView(com.pribevan.gdzj.R.layout.imagepicker_xsb_item_video_pic)
    SingleChoiceView mFontSizeChoiceView;
    @BindView(com.pribevan.gdzj.R.layout.news_layout_news_list_title)
    View mDivider;
    @BindView(com.pribevan.gdzj.R.layout.news_item_news_video_list_horizontal_layout)
    View mFontTitle;
    private List<SettingRow> mListData = new ArrayList<>();

    /**
     * Set at construction from the application context, so both values are ready before initView
     * builds any row.
     */
    int titleSize = ScreenUtils2.dp2px(XSBCoreApplication.getInstance(), 15);
    int titleColor = ContextCompat.getColor(XSBCoreApplication.getInstance(), R.color.color_text_color_important);

    @Override
    public void initView(FontSettingPresenter presenter) {
        SettingRow smallRow = new SettingRow();
        // The saved size position, or DEFAULT_FONT_SIZE when nothing is stored. A value outside 0
        // to 2 leaves every size row unchecked.
        int checkState = SPUtil.get().getInt(SettingsConstants.FONT_SIZE_KEY, SettingsConstants.DEFAULT_FONT_SIZE);
        SettingItem smallItem = new SettingItem();
        smallItem.setTitle("小号");
        smallItem.setTitleSize(titleSize);
        smallItem.setTitleColor(titleColor);
        if (checkState==SettingsConstants.SIZE_SMALL){
            smallItem.setChecked(true);
        }else {
            smallItem.setChecked(false);
        }
        smallRow.setItem(smallItem);
        smallRow.setItemView(new SingleChoiceItemViewH(this));
        mListData.add(smallRow);

        SettingRow mediumRow = new SettingRow();
        SettingItem mediumItem = new SettingItem();
        mediumItem.setTitle("中号");
        mediumItem.setTitleSize(titleSize);
        mediumItem.setTitleColor(titleColor);
        if (checkState==SettingsConstants.SIZE_MEDIUM){
            mediumItem.setChecked(true);
        }else {
            mediumItem.setChecked(false);
        }
        mediumRow.setItem(mediumItem);
        mediumRow.setItemView(new SingleChoiceItemViewH(this));
        mListData.add(mediumRow);

        SettingRow largeRow = new SettingRow();
        SettingItem largeItem = new SettingItem();
        largeItem.setTitle("大号");
        largeItem.setTitleSize(titleSize);
        largeItem.setTitleColor(titleColor);
        if (checkState==SettingsConstants.SIZE_LARGE){
            largeItem.setChecked(true);
        }else {
            largeItem.setChecked(false);
        }
        largeRow.setItem(largeItem);
        largeRow.setItemView(new SingleChoiceItemViewH(this));
        mListData.add(largeRow);

        // Row order must stay small, medium, large, because the checked position is stored
        // directly as the size value.
        mFontSizeChoiceView.setAdapter(mListData);
        mFontSizeChoiceView.setOnSingleCheckListener(new SingleChoiceView.OnSingleCheckListener() {
            @Override
            public void onSingleCheck(int checkedPosition) {
                SPUtil.get().put(SettingsConstants.FONT_SIZE_KEY,checkedPosition);
                // Label for the statistics event. Any position other than 0, 1 or 2 logs an empty
                // string.
                String selectorName = "";
                if (checkedPosition == 0) {
                    selectorName = "小";
                } else if (checkedPosition == 1) {
                    selectorName = "中";
                } else if (checkedPosition == 2) {
                    selectorName = "大";
                }
                StatisticsUtil.onEvent(StatisticsEvent.create("点击字体设置", "140004", null,
                        "设置页").addParam("", "se_action", selectorName));
            }
        });

        initFontList();
    }

    private void initFontList() {
        // LinkedHashMap iterates in insertion order, so row positions line up with the map entries
        // when the listener maps a position back.
        final LinkedHashMap<String, ?> fontMap = FontManager.getInstance(this).getFontMap();
        final String currentFont = FontManager.getInstance(this).getCurrentFont();
        final List<SettingRow> choices = new ArrayList<>();
        // A null or empty map gives no font rows, leaving only the system-font row at position 0.
        if (fontMap != null && fontMap.size() > 0) {
            for (Map.Entry<String, ?> entry : fontMap.entrySet()) {
                SettingRow choice = new SettingRow();
                SettingItem settingItem = new SettingItem();
                settingItem.setTitle(entry.getKey());
                settingItem.setTitleSize(titleSize);
                settingItem.setTitleColor(titleColor);
                // A font row is checked when its key equals the current font name.
                settingItem.setChecked(entry.getKey().equals(currentFont));
                choice.setItem(settingItem);
                SingleChoiceItemViewH itemView = new SingleChoiceItemViewH(this);
                ((RoundTextView) itemView.getTitle()).setIsFontAttachedToWindow(false);
                FontManager.getInstance(this).applyCurrentFont(itemView.getTitle());
                FontManager.getInstance(this).applyFontTo(itemView.getTitle(),entry.getKey());
                choice.setItemView(itemView);
                choices.add(choice);
            }
        }
        SettingRow choice = new SettingRow();
        SettingItem settingItem = new SettingItem();
        settingItem.setTitle("系统字体");
        settingItem.setTitleSize(titleSize);
        settingItem.setTitleColor(titleColor);
        // The system-font row counts as selected when FontManager reports no current font (null).
        settingItem.setChecked(null == currentFont);
        choice.setItem(settingItem);
        SingleChoiceItemViewH itemView = new SingleChoiceItemViewH(this);
        ((RoundTextView) itemView.getTitle()).setIsFontAttachedToWindow(false);
        FontManager.getInstance(this).applyCurrentFont(itemView.getTitle());
        // Passing null asks FontManager for the system font on this row's title.
        FontManager.getInstance(this).applyFontTo(itemView.getTitle(),null);
        choice.setItemView(itemView);
        choices.add(choice);
        mFontChoiceView.setAdapter(choices);
        mFontChoiceView.setOnSingleCheckListener(new SingleChoiceView.OnSingleCheckListener() {
            @Override
            public void onSingleCheck(int checkedPosition) {
                // the last entry is the system font
                if (fontMap == null || checkedPosition >= fontMap.size()) {
                    FontManager.getInstance(FontSettingActivity.this).setCurrentFont(null);
                } else {
                    // The row title is the font-map key, because each row was titled with
                    // entry.getKey().
                    FontManager.getInstance(FontSettingActivity.this).setCurrentFont(choices.get(checkedPosition).getItem().getTitle());
                }
            }
        });
        // The list, its heading and its divider are made visible only after the list has its rows
        // and listener.
        mFontChoiceView.setVisibility(View.VISIBLE);
        mFontTitle.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
    }


    /**
     * Opens the screen with startActivityForResult, so the caller receives requestCode back in its
     * result callback.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FontSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Shows scanned text that is not an openable path: initView reads the string stored under
 * SCANNER_RESULT_ACTIVITY_KEY in the launching intent and puts it in the result TextView.
 */
package com.pribevan.scanner.ui;

import android.widget.TextView;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.scanner.R;

/**
 * Desc: 扫描结果页，显示不是可打开路径的扫描内容
 */
public class ScannerResultActivity extends BaseActivity {

    public static final String SCANNER_RESULT_ACTIVITY_KEY = "ScannerResultActivityKey";

    @Override
    public void initView(IBasePresenter presenter) {
        TextView tvResult = findViewById(R.id.tv_scanner_result);
        tvResult.setText(JumpUtils.getString(SCANNER_RESULT_ACTIVITY_KEY, getIntent()));
    }
}

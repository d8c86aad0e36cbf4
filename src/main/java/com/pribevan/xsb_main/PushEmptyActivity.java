/*
 * Ends itself in onCreate right after the superclass call, before any content view is set, so
 * nothing is ever drawn.
 */
package com.pribevan.xsb_main;

import android.app.Activity;
import android.os.Bundle;

/**
 * 推送初始化后启动一次的空页面（不显示内容，立即关闭）；收到推送时不在它上面弹应用内通知
 */
public class PushEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

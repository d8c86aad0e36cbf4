package com.pribevan.web;

import android.widget.ProgressBar;

import com.pribevan.mvp.view.IBaseView;

/**
 * 带加载进度条的网页界面
 */
public interface IProgressWebView extends IWebView, IBaseView {
    /** 网页加载进度条，没有时为 null */
    ProgressBar getProgressBar();
}

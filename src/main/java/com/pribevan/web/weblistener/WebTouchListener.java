/*
 * Focuses the touched view on press and returns false so the WebView still receives every touch
 * event.
 */
package com.pribevan.web.weblistener;

import android.view.MotionEvent;
import android.view.View;

import com.pribevan.mvp.view.IBaseView;

/**
 * 列表中的正文网页：按下时取得焦点（网页里的输入框才能弹出键盘），事件仍交给网页处理
 */
public class WebTouchListener implements View.OnTouchListener {

    /**
     * The screen argument is ignored; each call returns a new stateless listener.
     */
    public static WebTouchListener create(IBaseView v) {
        return new WebTouchListener();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}

/*
 * Lists the splash screen operations SplashPresenter calls: handing over the fetched start-page
 * data, hiding the launch image, showing or hiding the ad page with a fade value, and updating the
 * countdown.
 */
package com.pribevan.xsb_splash.contract;

import com.pribevan.mvp.view.IBaseView;

/**
 * 启动页视图
 */
public interface SplashView extends IBaseView {
    /** 启动页数据已取到（或失败），隐藏启动图并按数据展示广告页或进入主页 */
    void hideLaunchAndHandleResponse();

    /** 倒计时剩余毫秒 */
    void setCountDown(long countDownTime);

    /** animation 为 true 时按 alpha 渐隐启动图，否则直接隐藏 */
    void hideLaunch(float alpha, boolean animation);

    void loadSplashImg();

    void showCountDownTimer(boolean visibility, boolean hasSplash);

    void showSplash(float alpha, boolean animation);

    void hideSplash(float alpha, boolean animation);
}

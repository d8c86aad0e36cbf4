package com.pribevan.xsb_mine.activity;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;

/**
 * 个人信息页（issue L）；注销账号时由 WithDrawAccountActivity 关闭。此处只有注销所需的类本身。
 */
public class MineInfoActivity extends BaseActivity {
    @Override
    public void initView(IBasePresenter presenter) {
    }
}

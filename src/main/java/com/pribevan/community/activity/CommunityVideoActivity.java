/*
 * Hosts one vertical video pager fragment, passing on the launch extras as its arguments and the
 * forumId read through JumpUtils.
 */
package com.pribevan.community.activity;

import android.os.Bundle;

import com.pribevan.community.fragment.CommunityVideoViewPagerFragment;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news.R;

/**
 * 单独打开的社区视频竖向翻页：页面参数（网格带来的列表与位置、标题类型）原样交给翻页 fragment，
 * 板块取参数或链接里的 forumId
 */
public class CommunityVideoActivity extends BaseActivity<IBasePresenter> {

    @Override
    public int layoutId() {
        return R.layout.news_activity_community_video;
    }

    @Override
    public void initView(IBasePresenter presenter) {
        CommunityVideoViewPagerFragment fragment = new CommunityVideoViewPagerFragment();
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle becomes an empty one, so the fragment always has arguments to
        // read.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        fragment.setForum_id(JumpUtils.getString("forumId", getIntent()));
        // commitAllowingStateLoss does not throw if the activity state is already saved, but that
        // commit may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitAllowingStateLoss();
    }
}

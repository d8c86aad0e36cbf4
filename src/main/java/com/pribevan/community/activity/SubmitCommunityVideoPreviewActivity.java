/*
 * Shows the picked video before publishing. initView reads the video path, wires the continue and
 * error views to playStill, and registers the presenter's connectivity receiver. Network type 2 or
 * 3 without the SP flag "wayward_mode" shows the warning layer first; otherwise playback starts at
 * once. onDestroy unregisters that receiver and stops the player.
 */
package com.pribevan.community.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import com.pribevan.community.presenter.SubmitCommunityVideoPreviewPresenter;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 发布前预览所选视频。移动网络下先提示（ll_extra），继续后播放；打开时带了右键标记（不为 -1）时标题栏右侧可删除视频，
 * 删除以 RESULT_OK 返回发布页。
 */
public class SubmitCommunityVideoPreviewActivity extends BaseActivity<SubmitCommunityVideoPreviewPresenter> {
    public VideoPlayerView video_view;
    public View ll_extra;
    public View rtv_error;
    String path;
    BroadcastReceiver netChangeReceiver;

    @Override
    public int layoutId() {
        return R.layout.news_activity_community_submit_video_preview;
    }

    @Override
    public void initView(SubmitCommunityVideoPreviewPresenter presenter) {
        setTitleView(findViewById(R.id.xsb_view_title));
        titleView.setTitle("预览");
        // Any extra value other than the default -1 shows the delete text; the value itself is not
        // read further here.
        if (getIntent().getIntExtra(NewsCommonUtils.COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY, -1) != -1) titleView.setRightOneText("删除");
        video_view = findViewById(R.id.video_view);
        ll_extra = findViewById(R.id.ll_extra);
        rtv_error = findViewById(R.id.rtv_error);
        path = JumpUtils.getString(NewsCommonUtils.COMMUNITY_VIDEO_URI_KEY, getIntent());
        findViewById(R.id.rtv_continue).setOnClickListener(v -> playStill(true));
        rtv_error.setOnClickListener(v -> playStill(true));
        // The receiver is kept in a field so that onDestroy can unregister it.
        registerReceiver(netChangeReceiver = presenter.getNetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        int type = NetworkUtils.getNetworkType(this);
        if ((type == 2 || type == 3) && !SPUtil.get().getBoolean("wayward_mode")) showWarning();
        else playStill(true);
    }

    /** 移动网络提示：暂停并显示继续播放的提示层 */
    public void showWarning() {
        video_view.pause();
        ll_extra.setVisibility(View.VISIBLE);
    }

    /** 收起提示，play 为 true 时播放（尚未开始时从头播放） */
    public void playStill(boolean play) {
        ll_extra.setVisibility(View.GONE);
        rtv_error.setVisibility(View.GONE);
        // The first play hands the stored path to the player to load the video; once the player
        // has a path, later calls use play(true) on the loaded video.
        if (!play) video_view.pause();
        else if (video_view.getPath() == null) video_view.play(path);
        else video_view.play(true);
    }

    @Override
    protected void onRightOneClick(View v) {
        // The caller receives only RESULT_OK, with no data, as its signal to remove the video.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a receiver that was registered is unregistered, since unregistering an unknown
        // receiver throws IllegalArgumentException.
        if (netChangeReceiver != null) unregisterReceiver(netChangeReceiver);
        video_view.stop(true);
    }
}

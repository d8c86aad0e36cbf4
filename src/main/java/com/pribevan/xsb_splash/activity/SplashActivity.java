/*
 * Runs the launch screen: once views are set up it asks the presenter for splash data, and the
 * presenter's callbacks decide whether to hide the launch layout and go to the main screen or show
 * splash content. When the response's page type is 3 or 4, showLooper walks the page list in
 * order. Images advance after each entry's duration through the shared Handler, and videos advance
 * when playback ends. Otherwise one entry is picked at random and shown under the presenter's
 * countdown. Videos not fully cached are skipped and handed to PreloadService to be cached, and
 * the fields response, showSplashBean and isVideo are shared by click handlers, callbacks and
 * onDestroy.
 */
package com.pribevan.xsb_splash.activity;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.video.VideoManager;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.CircleImageView;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_splash.R;
import com.pribevan.xsb_splash.R2;
import com.pribevan.xsb_splash.contract.AnimCallback;
import com.pribevan.xsb_splash.contract.SplashView;
import com.pribevan.xsb_splash.bean.SplashBean;
import com.pribevan.xsb_splash.presenter.SplashPresenter;
import com.pribevan.xsb_splash.response.SplashResponse;
import com.pribevan.xsb_splash.utils.AnimUtils;
import com.pribevan.xsb_splash.utils.ImageUtils;
import com.pribevan.xsb_splash.utils.ScreenUtils;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.Locale;
import java.util.Random;

/**
 * Implements SplashView so the presenter can drive the countdown text and fades; network results
 * come back through the methods marked MvpNetResult with request code 1.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView{
    @BindView(com.pribevan.gdzj.R.layout.default_multi_adapter_loading_horizontal)
    CircleImageView civ_ad_image;
    @BindView(com.pribevan.gdzj.R.layout.default_multi_adapter_loading_vertical)
    View civ_bottomLogo;
    @BindView(com.pribevan.xsb_splash.R.layout.design_layout_tab_icon)
    ImageView civ_logo;
    @BindView(com.pribevan.gdzj.R.layout.loginregister_activity_bind_phone)
    ImageView img_BottomTop;
    @BindView(com.pribevan.gdzj.R.layout.loginregister_dialog_graphic)
    LinearLayout ll_bottom;
    @BindView(com.pribevan.gdzj.R.layout.news_activity_localnumber_list)
    RelativeLayout rl_launch;
    @BindView(com.pribevan.gdzj.R.layout.news_activity_news_comment)
    RelativeLayout rl_splash;
    @BindView(com.pribevan.gdzj.R.layout.news_activity_news_detail_live_comment)
    RoundTextView rtv_app_slogan;
    @BindView(com.pribevan.gdzj.R.layout.news_activity_news_detail_photo)
    RoundTextView rtv_app_title;
    @BindView(com.pribevan.gdzj.R.layout.news_activity_news_detail_pic_browse)
    RoundTextView rtv_countdown;
    @BindView(com.pribevan.gdzj.R.layout.news_activity_news_detail_vertical_video_viewpager)
    RoundTextView rtv_preload;
    @BindView(com.pribevan.gdzj.R.layout.news_item_news_video_list_horizontal_layout)
    VideoPlayerView video_View;
    /**
     * Set only when its page list is non-empty; otherwise it stays null, which
     * hideLaunchAndHandleResponse treats as nothing to show.
     */
    public SplashResponse response;
    /**
     * True when the entry on screen has start_page_type 2; stopVideo and onDestroy release the
     * player only in that case.
     */
    public boolean isVideo;
    public boolean isNews_CommunityVideoActivity;
    /**
     * Entry currently on screen; its position is found again with indexOf whenever the next entry
     * is needed.
     */
    public SplashBean showSplashBean;
    Handler handler = new Handler();
    /**
     * Posted by nextPic to move the looper to the entry after the current one; it does nothing
     * once the activity is finishing, so no views are changed after exit.
     */
    Runnable nextPicRunnable = new Runnable() {
        @Override
        public void run() {
            if (SplashActivity.this.isFinishing()) {
                handler.removeCallbacks(nextPicRunnable);
                return;
            }
            // indexOf returns the first equal entry, or -1 if none, in which case showLooper
            // restarts at index 0.
            int index = response.app_start_page_list.indexOf(showSplashBean);
            showLooper(index + 1);

        }
    };
    /**
     * Format pattern that setCountDown fills with the remaining whole seconds.
     */
    String jumpPlaceholder;
    public boolean isBottomImageLogo_Gone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        jumpPlaceholder = getString(R.string.splash_jump_main);
        super.onCreate(savedInstanceState);
        isNews_CommunityVideoActivity = getResources().getBoolean(R.bool.isNews_CommunityVideoActivity);
        //不是任务栈根时直接跳转主页
        if (!isTaskRoot()) {
            // Without a presenter there is nothing to navigate with, so the activity only
            // finishes.
            if (presenter != null) {
                presenter.turnMain(false, false);
            } else {
                finish();
            }
        }
        rtv_countdown.setVisibility(View.VISIBLE);
    }


    //<editor-fold desc="激活沉浸式状态栏">
    /**
     * 改变状态栏文字颜色
     */
    @Override
    public void setStatusBarTextColor() {
        StatusBarUtils.setStatusBar(this, null);
        StatusBarUtils.setAndroidNativeLightStatusBar(this, false);
        // Vivo and OPPO notched screens keep the default layout; all others are switched to full
        // screen after the status bar is made transparent with light content.
        if (ScreenUtils.hasNotchAtVivo(this)) {
            //vivo全面屏
        } else if (ScreenUtils.hasNotchAtOPPO(this)) {
            //OPPO全面屏
        } else {
            StatusBarUtils.setScreenFull(this, true);
        }
    }

    private void fitNotchScreen() {
        // 倒计时按钮下移到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the countdown button's top margin becomes the stable top inset plus
            // 3 dp; e.g. an inset of 72 px plus 3 dp at density 3 (9 px) gives 81 px.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int statusBarHeight = insets.getStableInsetTop();
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) rtv_countdown.getLayoutParams();
                    lp.topMargin = statusBarHeight + ScreenUtils2.dp2px(SplashActivity.this, 3.0F);
                    // Passing the insets on keeps the decor view's own default inset handling.
                    return v.onApplyWindowInsets(insets);
                }
            });
        }
    }

    //</editor-fold>
    @Override
    public void initView(SplashPresenter presenter) {
        // Type 2 shows only the logo at its natural size and hides the bottom bar; 3 hides title,
        // slogan, logo and launch layout and shows the bottom bar; 4 is like 2 but keeps the
        // bottom bar; any other value leaves the inflated layout as is.
        int isLogo = getResources().getInteger(R.integer.app_splash_logoType);
        isBottomImageLogo_Gone = getResources().getBoolean(R.bool.isBottomImageLogo_Gone);
        if (isLogo == 2) {
            rtv_app_title.setVisibility(View.GONE);
            rtv_app_slogan.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp = civ_logo.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            civ_logo.setLayoutParams(lp);
            civ_logo.setImageResource(R.mipmap.app_splash_logo);
            this.ll_bottom.setVisibility(View.GONE);
        } else if (isLogo == 3) {
            rtv_app_title.setVisibility(View.GONE);
            rtv_app_slogan.setVisibility(View.GONE);
            civ_logo.setVisibility(View.GONE);
            rl_launch.setVisibility(View.GONE);

            ll_bottom.setVisibility(View.VISIBLE);
        } else if (isLogo == 4) {
            rtv_app_title.setVisibility(View.GONE);
            rtv_app_slogan.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp = civ_logo.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            civ_logo.setLayoutParams(lp);
            civ_logo.setImageResource(R.mipmap.app_splash_logo);

            ll_bottom.setVisibility(View.VISIBLE);
        }
        //底部logo
        int ScreenWidth = ScreenUtils2.getScreenWidth(this);
        // Gives the bottom logo full screen width at a 375:126 ratio; multiplying first keeps
        // precision, e.g. 1080 px wide gives 126*1080/375 = 362 px high after integer division.
        int logoHeight = 126 * ScreenWidth / 375;
        if (civ_bottomLogo != null) {
            ViewGroup.LayoutParams lp = civ_bottomLogo.getLayoutParams();
            lp.width = ScreenWidth;
            lp.height = logoHeight;
            civ_bottomLogo.setLayoutParams(lp);
        }

        init();
    }

    public void init() {
        presenter.getSplash();
    }

    /**
     * The countdown button goes straight to main and stops any video; the transparent overlay
     * opens the current entry's link only when it has a URL.
     */
    @OnClick({R2.id.view_tran, R2.id.rtv_countdown})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rtv_countdown) {
            presenter.turnMain(true, true);
            stopVideo();
        } else if (id == R.id.view_tran) {
            if (!TextUtils.isEmpty(showSplashBean.url)) {
                presenter.turnMain(true, false);
                JumpUtils.activityJump(this, showSplashBean.url);
            }
        }
    }

    public void stopVideo() {
        if (isVideo) {
            video_View.release();
        }
    }

    @MvpNetResult(netRequestCode = 1)
    @CallSuper
    public void loadSplashSuccess(SplashResponse response) {
        // A null or empty list is not stored, so the later handling finds no response and goes to
        // main.
        if (response != null && response.app_start_page_list != null && response.app_start_page_list.size() > 0) {
            this.response = response;

        }
        // Failure below also reports loading as done, so the presenter moves on either way.
        presenter.setLoadSuccess(true);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    @CallSuper
    public void loadSplashFail(String errorMsg, int netRequestCode) {
        presenter.setLoadSuccess(true);
    }

    public void hideLaunchAndTurnMain() {
        // Waits 1500 ms before the presenter hides the launch layout and goes to main, so the
        // launch layout stays visible that long when there is no splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.hideLaunchAndTurnMain(true, true);
            }
        }, 1500);
    }

    @Override
    public void hideLaunchAndHandleResponse() {
        if (response == null || response.app_start_page_list == null || response.app_start_page_list.size() == 0) {
            hideLaunchAndTurnMain();
            return;

        }

        // Page types 3 and 4 play every entry in order with a fixed skip label instead of a timed
        // countdown.
        if(response.app_start_page_type==3||response.app_start_page_type==4){
            rtv_countdown.setVisibility(View.VISIBLE);
            showLooper(0);
            rtv_countdown.setText(R.string.splash_jump_main_noTime);
            return;
        }

        rtv_countdown.setVisibility(View.VISIBLE);
        int listSize = response.app_start_page_list.size();
        // A single entry skips the random draw.
        if (listSize == 1) {
            showSplashBean = response.app_start_page_list.get(0);
        } else {
            Random random = new Random();
            int index = random.nextInt(listSize);//生成[0, listSize)内的随机数
            showSplashBean = response.app_start_page_list.get(index);
        }
        showSplashRandom(showSplashBean);
    }

    /**
     * Shows the entry at index and arranges the next one; an index past the end finishes the
     * sequence, e.g. with three entries showLooper(3) goes to main and stops any video.
     */
    public void showLooper(int index) {
        if (index >= response.app_start_page_list.size()) {//全部返回完毕
            presenter.turnMain(true, true);
            stopVideo();
            return;
        }
        rl_splash.setVisibility(View.VISIBLE);
        showSplashBean = response.app_start_page_list.get(index);
        isVideo = showSplashBean.start_page_type == 2;
        if (index == 0) {
            // Only for the first entry, fades the launch layout from 1 to 0 over 1500 ms when it
            // is a video not fully cached, else over 100 ms; at the end the launch layout is
            // removed and the image view set to full alpha.
            AnimUtils.createValueAnim(1, 0, isVideo && VideoManager.getInstance().getCachedPercent(this, showSplashBean.video_url) < 100 ? 1500 : 100, new AnimCallback<Float>() {
                @Override
                public void onUpdate(Float value) {
                    hideLaunch(value, true);
                }

                @Override
                public void onEnd() {
                    hideLaunch(-1, false);
                    showSplash(1, false);
                }

                @Override
                public void onStart() {

                }
            });
        }

        // If the following entry is an image, its picture is preloaded into the disk cache now so
        // the switch is quicker.
        int nextIndex = response.app_start_page_list.indexOf(showSplashBean) + 1;
        if (nextIndex < response.app_start_page_list.size() && response.app_start_page_list.get(nextIndex).start_page_type != 2) {
            //预加载下一张图片
            ImageLoader.with(this).load(response.app_start_page_list.get(nextIndex).pic_url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).preload();
        }

        // 展示图片
        if (!isVideo) {
            video_View.setVisibility(View.GONE);
            civ_ad_image.setVisibility(View.VISIBLE);
            // Whether the picture loads or fails, the entry stays for its duration and then
            // advances, so a broken image does not stop the sequence.
            ImageUtils.loadADImage(this, showSplashBean.pic_url, civ_ad_image, 0, new RequestListener() {

                @Override
                public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    nextPic(showSplashBean.duration);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    nextPic(showSplashBean.duration);
                    return false;
                }
            });
            return;
        }
        // A video that is not fully cached is skipped: caching is queued and the next entry is
        // shown at once through a recursive call.
        if (VideoManager.getInstance().getCachedPercent(this, showSplashBean.video_url) < 100) {
            video_View.setVisibility(View.GONE);
            //预加载视频
            startPreloadService(showSplashBean.video_url);
            showLooper(nextIndex);
            return;
        }
        //显示视频
        ll_bottom.setVisibility(getResources().getBoolean(R.bool.isVideoFullScreen) ? View.GONE : View.VISIBLE);
        video_View.setVisibility(View.VISIBLE);
        civ_ad_image.setVisibility(View.GONE);
        // true makes the end of playback continue the loop instead of going to main.
        initVideoView(true);
    }

    public void nextPic(long duration) {
        img_BottomTop.setVisibility(View.VISIBLE);
        // postDelayed treats the duration as milliseconds and adds 50 ms, e.g. a duration of 3000
        // schedules the next entry at 3050 ms.
        handler.postDelayed(nextPicRunnable, duration + 50);
    }

    public void showSplashRandom(SplashBean splashBean) {
        isVideo = splashBean.start_page_type == 2;
        //没有视频链接或者图片链接就退出
        if ((isVideo && TextUtils.isEmpty(splashBean.video_url)) || (!isVideo && TextUtils.isEmpty(splashBean.pic_url))) {
            hideLaunchAndTurnMain();
            return;
        }

        //不是视频，直接加载图片
        if (!isVideo) {
            // Images start the presenter's countdown for the entry's duration before the picture
            // is loaded; hideLaunchAndShowSplash gets false here and true for videos.
            presenter.hideLaunchAndShowSplash(false);
            presenter.setSplashCountDownTime(splashBean.duration);
            loadSplashImg();
            return;
        }
        // An uncached video is not shown on this launch: caching is queued and the presenter goes
        // straight to main.
        if (VideoManager.getInstance().getCachedPercent(this, splashBean.video_url) < 100) {
            //预加载视频
            startPreloadService(splashBean.video_url);
            presenter.hideLaunchAndTurnMain(true, true);
            return;
        }
        presenter.hideLaunchAndShowSplash(true);
        presenter.setSplashCountDownTime(splashBean.duration);
        video_View.setVisibility(View.VISIBLE);
        civ_ad_image.setVisibility(View.GONE);
        ll_bottom.setVisibility(getResources().getBoolean(R.bool.isVideoFullScreen) ? View.GONE : View.VISIBLE);

        // false makes the end of playback go to main rather than to another entry.
        initVideoView(false);
    }

    @Override
    public void setCountDown(long countDownTime) {
        // Loop types keep the fixed label; others show whole seconds left, e.g. 4999 ms becomes 4
        // after integer division.
        if(response != null && (response.app_start_page_type == 3||response.app_start_page_type == 4)){
            rtv_countdown.setText(R.string.splash_jump_main_noTime);
        }else{
            rtv_countdown.setText(String.format(Locale.CHINESE, jumpPlaceholder, countDownTime / 1000));
        }        
    }

    @Override
    public void hideLaunch(float alpha, boolean animation) {
        // true sets alpha on each fade frame; false is the final step that removes the views. The
        // launch layout is touched only while visible, and the bottom bar only when the bottom
        // logo is configured to be hidden.
        if (animation) {
            if (isRl_launchVisibility()) {
                rl_launch.setAlpha(alpha);
            }
            if (isBottomImageLogo_Gone) {//底部logo需隐藏时，隐藏底部logo所在布局
                ll_bottom.setAlpha(alpha);
            }
        } else {
            if (isRl_launchVisibility()) {
                rl_launch.setVisibility(View.GONE);
            }
            if (isBottomImageLogo_Gone) {//底部logo需隐藏时，隐藏底部logo所在布局
                ll_bottom.setVisibility(View.GONE);
            }
        }
    }

    public boolean isRl_launchVisibility() {
        return rl_launch.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("NewApi")
    @Override
    public void loadSplashImg() {
        // Used by the random single-entry path; once the picture is ready the top overlay image
        // fades in over 100 ms, while a failed load changes nothing here.
        video_View.setVisibility(View.GONE);
        civ_ad_image.setVisibility(View.VISIBLE);
        ImageUtils.loadADImage(this, showSplashBean.pic_url, civ_ad_image, 0, new RequestListener() {
            @Override
            public boolean onLoadFailed(@android.support.annotation.Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                img_BottomTop.setVisibility(View.VISIBLE);
                AnimUtils.createValueAnim(0f, 1f, 100, new AnimCallback<Float>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdate(Float value) {
                        img_BottomTop.setAlpha(value);
                    }

                    @Override
                    public void onEnd() {

                    }
                });
                return false;
            }
        });
    }

    /**
     * 加载视频
     *
     * @param toNextPic true:显示下一张；false：跳转到主页
     */
    private void initVideoView(boolean toNextPic) {
        // Playback errors are routed to the end state, so a broken video still advances or exits.
        video_View.setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
            @Override
            public void onPlaybackError(ExoPlaybackException e, VideoPlayerView view) {
                onStateChanged(VideoPlayerView.STATE_END, view);
            }

            @Override
            public void onStateChanged(int state, VideoPlayerView view) {
                if (state == VideoPlayerView.STATE_END) {
                    if (toNextPic) {
                        int index = response.app_start_page_list.indexOf(showSplashBean);
                        showLooper(index + 1);
                    } else {
                        presenter.turnMain(true, true);
                    }
                }
            }

            @Override
            public void onFirstFrame(VideoPlayerView videoPlayerView) {
            }
        });
        // A single pass with no controls or progress bar, so playback reaches its end state and
        // the view shows only the video.
        video_View.setLoop(false);
        video_View.setNeverShowControl(true);
        video_View.getExo_bottom_progress().setVisibility(View.GONE);
        video_View.getPlayerControlView().setBottomProgressHeight(0);
        video_View.getPlayerControlView().setBottomProgressEnable(false);
        video_View.play(showSplashBean.video_url);
    }

    @Override
    public void showCountDownTimer(boolean visibility, boolean hasSplash) {
        // hasSplash only decides the preload label while the countdown is shown; hiding removes
        // all three views.
        if (visibility) {
            rl_splash.setVisibility(View.VISIBLE);
            rtv_countdown.setVisibility(View.VISIBLE);
            rtv_preload.setVisibility(hasSplash ? View.VISIBLE : View.GONE);
        } else {
            rl_splash.setVisibility(View.GONE);
            rtv_countdown.setVisibility(View.GONE);
            rtv_preload.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSplash(float alpha, boolean animation) {
        // The flag picks the target view, not whether to animate: true sets the video view's
        // alpha, false the image view's.
        if (animation) {
            video_View.setAlpha(alpha);
        } else {
            civ_ad_image.setAlpha(alpha);
        }
    }

    @Override
    public void hideSplash(float alpha, boolean animation) {
        // true sets the alpha during a fade; false removes the splash area and the bottom bar.
        if (animation) {
            rl_splash.setAlpha(alpha);
            ll_bottom.setAlpha(alpha);
        } else {
            rl_splash.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player only for video entries and cancels any pending next-entry step so
        // the runnable cannot touch views after destruction.
        if (video_View != null && isVideo) {
            video_View.release();
        }
        if (handler != null) {
            handler.removeCallbacks(nextPicRunnable);
        }
        super.onDestroy();
    }

    //启动页屏蔽返回键
    @Override
    public void onBackPressed() {

    }


    /**
     * 启动预加载服务
     *
     * @param videoUrl 视频地址
     */
    public void startPreloadService(String videoUrl) {
        Intent intent = new Intent(SplashActivity.this, PreloadService.class);
        // The extra key must match the one PreloadService reads.
        intent.putExtra("SplashPreloadUrl", videoUrl);
        startService(intent);
    }

    /**
     * 启动页预加载的服务
     */
    public static class PreloadService extends IntentService {
        /**
         * IntentService uses this name for its worker thread.
         */
        public PreloadService() {
            super("PreloadService");
        }

        @Override
        protected void onHandleIntent(@android.support.annotation.Nullable Intent intent) {
            // Runs on the IntentService worker thread, one intent at a time, so queuing the cache
            // does not block the UI.
            String preloadUrl = intent.getStringExtra("SplashPreloadUrl");
            VideoManager.getInstance().enqueueCache(this, preloadUrl);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}

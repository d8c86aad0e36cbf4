/*
 * Runs the audio-news detail screen. It reads a NewsBean from the launching intent and uses it to
 * fill the title, the publish time, the cover image, a blurred full-screen backdrop and the share
 * data. It then keeps the play button, buffering spinner, time labels and scrubbable time bar in
 * step with the shared PlayerManager. A PlayerListenerAdapter is registered in initView to push
 * playing, progress and buffering changes into those views, and onDestroy removes it again. Clicks
 * on play, read-article, back and share are routed through onClick, while seeking is handled by
 * the time bar's scrub listener.
 */
package com.pribevan.xsb_news.activity;

import android.graphics.Bitmap;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.torvavel.news.listen.FloatManager;
import cn.torvavel.news.listen.PlayerListenerAdapter;
import cn.torvavel.news.listen.PlayerManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.TimeBar;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.BlurUtils;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.VideoTimeBar;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.selrovel.core.image.glide.ImageLoader;

public class NewsVoiceDetailActivity extends NewsDetailActivity<NewsDetailPresenter> {
    @BindView(R2.id.img_pic)
    ImageView img_pic;
    @BindView(R2.id.img_bgBlur)
    ImageView img_bgBlur;
    @BindView(R2.id.rtv_title)
    TextView rtv_title;
    @BindView(R2.id.rtv_publishTime)
    TextView rtv_publishTime;
    @BindView(R2.id.vr_bottom_time_bar)
    VideoTimeBar vr_bottom_time_bar;
    @BindView(R2.id.rtv_playTime)
    TextView rtv_playTime;
    @BindView(R2.id.rtv_totalTime)
    TextView rtv_totalTime;
    @BindView(R2.id.img_playBtn)
    ImageView img_playBtn;

    @BindView(R2.id.pb_progress)
    ProgressBar pb_progress;

    /**
     * Registered with PlayerManager in initView and removed in onDestroy; the same instance must
     * reach both calls so that removal finds it.
     */
    PlayerListenerAdapter absPlayerCallbacks;

    /**
     * Read from the intent extra; when the extra is absent it stays null, and the header, the
     * images and shareBean are not assigned here.
     */
    NewsBean newsBean;

    /**
     * Overrides the base flag so that it always reports true on this screen.
     */
    @Override
    public boolean isAudioFloatDisable() {
        return true;
    }

    /**
     * Overridden as a no-op, so the base class's version does nothing on this screen.
     */
    @Override
    public void showTitleVoice() {
    }

    /**
     * Overridden as a no-op, so no network receiver is registered by this screen.
     */
    @Override
    public void registerNetReceiver() {
    }

    @Override
    public void initView(@Nullable NewsDetailPresenter mPresenter) {
        StatusBarUtils.setAndroidNativeLightStatusBar(this, false);
        super.initView(mPresenter);

        newsBean = getIntent().getParcelableExtra("TO_VOICE_DETAIL_BEAN_KEY");
        if(newsBean != null){
            //标题
            rtv_title.setText(newsBean.list_title);
            //发布时间
            rtv_publishTime.setText(NewsCommonUtils.displayTimeByMS(newsBean.published_at));
            //获取图片和分享Bean
            String imgUrl = null;
            // Only the first list picture is used; with no pictures imgUrl stays null, and that
            // null goes into the share data and both image loads.
            if(!ViewUtils.isEmpty(newsBean.list_pics)){
                imgUrl = newsBean.list_pics.get(0);
            }
            shareBean = new UMengToolsInit.ShareBean(newsBean.list_title,
                    newsBean.share_url,
                    imgUrl,
                    newsBean.summary);
            //图片
            GlideAppUtils.disPlay(this, imgUrl, img_pic, R.mipmap.news_voice_detail_img_default);
            // A second, bitmap-typed load feeds the backdrop: the listener crops the picture to
            // the screen's aspect ratio and blurs it.
            ImageLoader.with(this)
                    .asBitmap()
                    .load(imgUrl)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // 图片需裁剪
                            int screenWidth = ScreenUtils2.getScreenWidth(NewsVoiceDetailActivity.this); //容器的宽
                            int screenHeight = ScreenUtils2.getScreenHeight(NewsVoiceDetailActivity.this); //容器的高

                            // The chosen scale is the larger of the two per-axis screen/bitmap
                            // ratios, so the scaled picture covers the whole screen and the
                            // overflow on the other axis is cut away.
                            int bitmapWidth = resource.getWidth();
                            int bitmapHeight = resource.getHeight();

                            //使用比例大的
                            float scale = bitmapWidth*screenHeight>bitmapHeight*screenWidth?
                                    screenHeight/(bitmapHeight+0f):screenWidth/(bitmapWidth+0f);

                            //原图中不需要裁剪的范围
                            int noCutWidth = (int)(screenWidth/scale); //原图宽
                            // Example with a 1080x1920 screen and a 1000x500 picture: the picture
                            // is relatively wider, so scale = 1920/500 = 3.84. The kept area is
                            // 281x500 (1080/3.84 truncated, 1920/3.84), and the crop starts at x =
                            // (1000-281)/2 = 359, y = 0, which keeps the horizontal centre.
                            int noCutHeight= (int)(screenHeight/scale);//原图高

                            //图片超出部分需要截去的范围
                            int startW = Math.abs(bitmapWidth - noCutWidth)/2;
                            int startH = Math.abs(bitmapHeight - noCutHeight)/2;

                            Bitmap newBitmap;
                            // If the crop rectangle does not fit inside the bitmap, createBitmap
                            // throws IllegalArgumentException, and the catch falls back to
                            // blurring the whole uncropped image.
                            try{
                                newBitmap = Bitmap.createBitmap(resource, startW, startH, noCutWidth, noCutHeight, null, false);
                            }catch (Exception e){
                                e.printStackTrace();
                                newBitmap = Bitmap.createBitmap(resource);
                            }

                            //模糊
                            Bitmap blurBitmap = BlurUtils.blur(newBitmap, 23,true);
                            // When blur returns null the backdrop is left as it was.
                            if (blurBitmap != null) {
                                img_bgBlur.setImageBitmap(blurBitmap);
                            }
                            // Returning true tells Glide the resource was handled, so the target
                            // never puts the unblurred bitmap on img_bgBlur.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling for
                            // img_bgBlur.
                            return false;
                        }
                    })
                    .into(img_bgBlur);
        }

        absPlayerCallbacks = new PlayerListenerAdapter(){

            @Override
            public void onPlayingChanged(boolean isPlayer) {
                //播放按钮
                img_playBtn.setImageResource(isPlayer ? R.drawable.news_voice_detail_pause_btn : R.drawable.news_voice_detail_play_btn);
            }

            @Override
            public void onProgress(long position, long totalTime) {
                // 更新进度条和时间
                setVoiceTime(position, totalTime);
            }

            @Override
            public void onBufferingChanged(boolean isBuffering) {
                // While buffering, the spinner is shown with the play icon; when buffering ends,
                // the pause icon is set without checking isPlaying.
                if (isBuffering) {
                    ViewUtils.setVisibility(pb_progress, View.VISIBLE);
                    img_playBtn.setImageResource(R.drawable.news_voice_detail_play_btn);
                }else{
                    ViewUtils.setVisibility(pb_progress, View.INVISIBLE);
                    img_playBtn.setImageResource(R.drawable.news_voice_detail_pause_btn);
                }
            }
        };

        // After registering, the current state is read once so the views are correct before the
        // first callback arrives; the buffering flag comes from the float window rather than from
        // PlayerManager.
        PlayerManager.getInstance().addListener(absPlayerCallbacks);
        //播放按钮
        img_playBtn.setImageResource(PlayerManager.getInstance().isPlaying() ? R.drawable.news_voice_detail_pause_btn : R.drawable.news_voice_detail_play_btn);
        //进度条可见性
        ViewUtils.setVisibility(pb_progress, FloatManager.getFloatWindow().isBuffering() ? View.VISIBLE : View.INVISIBLE);
        //时间
        vr_bottom_time_bar.setRound(45);
        setVoiceTime(PlayerManager.getInstance().getPosition(), PlayerManager.getInstance().getDuration());
        //进度条拖动监听
        vr_bottom_time_bar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {

            }
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

            }
            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Seeks to the released position and resumes playback, then sets the pause icon at
                // once instead of waiting for onPlayingChanged.
                PlayerManager.getInstance().seekTo(position);
                PlayerManager.getInstance().playAndShowFloat();
                img_playBtn.setImageResource(R.drawable.news_voice_detail_pause_btn);
            }
        });
    }

    /**
     * Values are in milliseconds and are divided by 1000 before formatting, so 125000 becomes 125
     * seconds. A negative position or a non-positive total leaves that label unchanged, but the
     * time bar still receives both raw values.
     */
    public void setVoiceTime(long position, long totalTime) {
        // 当前播放时间
        if(position >= 0){
            rtv_playTime.setText(NewsCommonUtils.getStringForTime(position/1000));
        }
        if(totalTime > 0){
            //总时间
            rtv_totalTime.setText(NewsCommonUtils.getStringForTime(totalTime/1000));
        }
        vr_bottom_time_bar.setDuration(totalTime);
        vr_bottom_time_bar.setPosition(position);
        // A position of exactly zero while not playing resets the button to play (a started clip's
        // first tick is also at zero).
        if(position == 0 && !PlayerManager.getInstance().isPlaying()){
            img_playBtn.setImageResource(R.drawable.news_voice_detail_play_btn);
        }
    }

    @Override
    @OnClick({R2.id.img_playBtn,
            R2.id.rtv_readNews,
            R2.id.img_back,
            R2.id.img_share})
    public void onClick(View v) {
        int id = v.getId();
        // The toggle is decided by the player's current state, not by the icon shown.
        if (id == R.id.img_playBtn) {//播放按钮
            if(PlayerManager.getInstance().isPlaying()){
                PlayerManager.getInstance().pauseAndShowFloat();
            }else{
                PlayerManager.getInstance().playAndShowFloat();
            }
        } else if (id == R.id.rtv_readNews) {
            //文章跳转
            NewsJumpUtils.openNews(newsBean, this, v);
        } else if (id == R.id.img_back) {
            //返回
            finish();
        } else if (id == R.id.img_share) {//分享
            // Sharing goes through the base class's right-click handling, which has shareBean (set
            // in initView) available.
            onRightClick(v, 4);
        }
    }

    @Override
    @MvpNetResult(netRequestCode = 1)
    @CallSuper
    public void getNewsDetailSuccess(NewsDetailResponse newsDetailResponse) {
        super.getNewsDetailSuccess(newsDetailResponse);
    }

    /**
     * Delegates to the base class; the annotation marks this as the failure path for request code
     * 1.
     */
    @Override
    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void getNewsDetailFail(String errorMsg, int errorCode) {
        super.getNewsDetailFail(errorMsg, errorCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the callbacks stops the shared player from updating the views of a destroyed
        // activity.
        PlayerManager.getInstance().removeListener(absPlayerCallbacks);
    }
}

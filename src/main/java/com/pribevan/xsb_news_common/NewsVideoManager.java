/*
 * Keeps one shared video card and player for news screens and reuses them for every video. A play
 * button set up by bindVideoWithCallback carries its video settings as view tags. Tapping it
 * releases any earlier player, rebinds the card through bindCardView, attaches control, state and
 * progress listeners, and then either starts playback or shows a mobile-data warning. moveCard
 * shifts the single card between the item's container and the activity's decor view, and
 * toggleFullScreen flips the fullScreen flag, icons, system bars and orientation. updateViewState
 * picks the overlay to show, playProgress remembers positions per video path, and a connectivity
 * receiver stops or resumes playback as the network changes.
 */
package com.pribevan.xsb_news_common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.video.PlayerControlView;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.CircleImageView;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.request.NewsReadRequest;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.selrovel.core.image.glide.ImageLoader;

import cn.torvavel.news.listen.ListenManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频
 */
public class NewsVideoManager {
    /**
     * Back button shown over the player in full screen; a tap routes through the player's control
     * click listener exactly like the full-screen icon, so it takes the same toggle path.
     */
    private CircleImageView backButton;
    public RoundTextView titleText;
    public RoundTextView msgText;
    public RoundTextView continueText;
    public RoundTextView errorText;
    /**
     * Share buttons inside the completion layout; each carries the share bean as a tag, which
     * sharePlatform reads back on click.
     */
    private View weiXinShare;
    private View friendShare;
    private View qqShare;
    private View qqZoneShare;
    private View dingdingShare;
    public CardView videoCard;
    /**
     * The singleton holds these views beyond any single bind, so the card and player outlive the
     * screen that created them until exitFullScreen, detachCard or release clears or stops them.
     */
    @SuppressLint("StaticFieldLeak")
    public VideoPlayerView player;
    //标识是否是全屏
    private boolean fullScreen = false;
    /**
     * Network-warning area; the receiver resumes playback on Wi‑Fi only when this (or the error
     * text) is visible.
     */
    LinearLayout extraLayout;
    LinearLayout completeLayout;
    /**
     * Stored by bindCardView from the size passed to the play button.
     */
    public long sizeBytes;
    /**
     * -1 means the card's own corner radius has not been captured yet; toggleFullScreen touches
     * the radius only after bindCardView has stored a real value.
     */
    private float cardRadius = -1;
    /**
     * 播放进度
     */
    private Map<String, Long> playProgress = new HashMap<>();

    /**
     * Private so that getInstance is the only way to reach the single shared manager.
     */
    private NewsVideoManager() {
    }

    /**
     * Lazy holder idiom: the instance is built the first time getInstance touches this class, and
     * JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final NewsVideoManager instance = new NewsVideoManager();
    }

    /**
     * Registers a connectivity receiver on the provider's activity and returns it; the caller owns
     * it and must unregister it from the same activity.
     */
    public BroadcastReceiver registerNetworkReceiver(ActivityProvider detail) {
        Activity activity = detail.getActivity();
        BroadcastReceiver broadcastReceiver = createNetworkReceiver(detail);
        activity.registerReceiver(broadcastReceiver, createNetworkFilter());
        return broadcastReceiver;
    }

    /**
     * Listens only for the connectivity-change action.
     */
    public static IntentFilter createNetworkFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return intentFilter;
    }

    private BroadcastReceiver createNetworkReceiver(ActivityProvider detail) {
        return new BroadcastReceiver() {
            // Counts consecutive Wi‑Fi broadcasts so the Wi‑Fi toast appears once per switch; any
            // non-Wi‑Fi event resets it.
            int i = 0;
            boolean firstIn = true;

            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity is a sticky broadcast, so registering delivers the current state at
                // once; that first delivery is skipped so only real changes react.
                if (firstIn) {
                    firstIn = false;
                    return;
                }
                int currentNetWorkType = NetworkUtils.getNetworkType(context);
                String networkName = networkTypeName(currentNetWorkType);
                LogUtils.d("-----------当前网络----->" + networkName + "------>" + context);
                // Type 0 or any unknown type maps to a null name, so those events are ignored
                // entirely.
                if (TextUtils.isEmpty(networkName)) {
                    return;
                }
                //判断 卡片在不在
                if (videoCard == null || videoCard.getParent() == null || getInstance().player == null || detail.getActivity() != context) {
                    return;
                }
                if (currentNetWorkType == 1) {
                    i++;
                } else {
                    i = 0;
                }
                // Example: three Wi‑Fi events in a row give i = 1, 2, 3, so only the first shows
                // the toast; a mobile event sets i to 0 and always toasts.
                if (i < 2)
                    ToastUtils.showTopToast(detail.getActivity(), String.format("切换至%s", networkName));

                // On mobile data the warning state stops the player and shows the continue prompt.
                if (currentNetWorkType == 3 || currentNetWorkType == 2) {
                    onPlayerVisibilityChanged(context.getResources().getColor(R.color.xsb_videoBg));
                    showNetworkWarning();
                } else if ((currentNetWorkType == 1 && (extraLayout != null && extraLayout.getVisibility() == View.VISIBLE) || errorText != null && errorText.getVisibility() == View.VISIBLE)) {
                    updateViewState(0);
                    player.play();
                }
            }
        };
    }

    /**
     * Maps the network type to a display name: 1 gives "wi-fi", 2 or 3 the mobile-data label, and
     * 0 or anything else null, which callers treat as "ignore".
     */
    public static String networkTypeName(int type) {
        String result = null;
        switch (type) {
            case 0:
                break;
            case 1:
                result = "wi-fi";
                break;
            case 2:
            case 3:
                result = "流量";
                break;
        }
        return result;
    }

    /**
     * Skips the pause once playback has reached its end, so the completed state is left as it is.
     */
    public void pause() {
        if (player != null && !getInstance().player.isPlayingEnd()) {
            player.pause();
        }
    }

    /**
     * Clears the flag and removes the card from whatever parent holds it, releasing the player;
     * used when the item holding the card leaves the window.
     */
    public void exitFullScreen() {
        fullScreen = false;
        getInstance().detachCard();
    }

    public static NewsVideoManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Prepares the shared card for one video: inflates it only the first time, resolves its child
     * views, detaches it from any old parent and wires player, share and retry handlers. The card
     * stays unattached here; moveCard places it later.
     */
    private void bindCardView(final ViewGroup detail, final Context context, final String title, final long sizeBytes, final String videoUrl, final UMengToolsInit.ShareBean shareBean) {
        if (videoCard == null)
            videoCard = (CardView) LayoutInflater.from(context).inflate(R.layout.news_layout_news_detail_video, detail, false);
        // Child views are looked up again on every bind, even when the card is reused, so the
        // fields always match the current card.
        backButton = (CircleImageView) videoCard.findViewById(R.id.civ_videoBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    VideoPlayerView.ControlClickListener controlClickListener = player.getOnControlClickListener();
                    if (controlClickListener != null)
                        controlClickListener.onControlClick(player.getImg_full(), VideoPlayerView.CLICK_FULL_SCREEN);
                }
            }
        });
        titleText = (RoundTextView) videoCard.findViewById(R.id.rtv_videoTitle);
        completeLayout = (LinearLayout) videoCard.findViewById(R.id.ll_complete);
        extraLayout = (LinearLayout) videoCard.findViewById(R.id.ll_extra);
        msgText = (RoundTextView) videoCard.findViewById(R.id.rtv_msg);
        continueText = (RoundTextView) videoCard.findViewById(R.id.rtv_continue);
        errorText = (RoundTextView) videoCard.findViewById(R.id.rtv_error);
        weiXinShare = videoCard.findViewById(R.id.itl_share_weiXin);
        friendShare = videoCard.findViewById(R.id.itl_share_friend);
        qqShare = videoCard.findViewById(R.id.itl_share_QQ);
        qqZoneShare = videoCard.findViewById(R.id.itl_share_qqzone);
        dingdingShare = videoCard.findViewById(R.id.itl_share_dingding);
        if (videoCard != null) cardRadius = videoCard.getRadius();
        // A view can have only one parent, so the card is detached before moveCard adds it
        // elsewhere.
        if (videoCard.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) videoCard.getParent();
            viewGroup.removeView(videoCard);
        }
        // The player is set up only when the field is null; the play-button click nulls it first,
        // so each new video gets its path, tag and listener set here.
        if (player == null) {
            player = (VideoPlayerView) videoCard.findViewById(R.id.pv_playerView);
            player.setPath(videoUrl);
            // The card is repeatedly removed and re-added by moveCard, so the player is configured
            // with false here to keep it alive across those moves.
            player.setReleaseOnDetach(false);
            player.getImg_full().setTag(R.id.videoUrl, videoUrl);
            player.getPlayerControlView().setVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    // In full screen the title and back button follow the controller's visibility;
                    // in windowed mode they stay hidden.
                    if (!isWindowed()) {
                        NewsCommonUtils.setVisibility(titleText, visibility);
                        NewsCommonUtils.setVisibility(backButton, visibility);
                    } else {
                        NewsCommonUtils.setVisibility(titleText, View.GONE);
                        NewsCommonUtils.setVisibility(backButton, View.GONE);
                    }
                }
            });
        }
        // Resets the first-frame flag and shows the cover again, so the new video keeps a poster
        // until its first frame renders.
        player.setOnRenderedFirstFrame(false);
        NewsCommonUtils.setVisibility(player.getCiv_cover(), View.VISIBLE);
        // The URL is kept as a tag so the continue and retry taps replay the video this card was
        // bound with.
        continueText.setTag(R.id.videoUrl, videoUrl);
        errorText.setTag(R.id.videoUrl, videoUrl);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.itl_share_weiXin) {
                    sharePlatform((Activity) context, v, PlatformType.WEIXIN);
                } else if (id == R.id.itl_share_friend) {
                    sharePlatform((Activity) context, v, PlatformType.WEIXIN_CIRCLE);
                } else if (id == R.id.itl_share_QQ) {
                    sharePlatform((Activity) context, v, PlatformType.QQ);
                } else if (id == R.id.itl_share_qqzone) {
                    sharePlatform((Activity) context, v, PlatformType.QZONE);
                } else if (id == R.id.itl_share_dingding) {
                    sharePlatform((Activity) context, v, PlatformType.DINGDING);
                } else if (id == R.id.rtv_continue) {
                    // Continue (after the mobile-data warning) and retry (after an error) both
                    // replay with -100, which makes playVideo resume from the saved position.
                    onPlayerVisibilityChanged(player.getResources().getColor(R.color.xsb_videoBg));
                    playVideo((String) v.getTag(R.id.videoUrl), true, -100);
                } else if (id == R.id.rtv_error) {
                    onPlayerVisibilityChanged(player.getResources().getColor(R.color.xsb_videoBg));
                    playVideo((String) v.getTag(R.id.videoUrl), true, -100);
                }
            }
        };
        weiXinShare.setOnClickListener(onClickListener);
        friendShare.setOnClickListener(onClickListener);
        qqShare.setOnClickListener(onClickListener);
        qqZoneShare.setOnClickListener(onClickListener);
        dingdingShare.setOnClickListener(onClickListener);
        weiXinShare.setTag(R.id.shareBean, shareBean);
        friendShare.setTag(R.id.shareBean, shareBean);
        qqShare.setTag(R.id.shareBean, shareBean);
        qqZoneShare.setTag(R.id.shareBean, shareBean);
        dingdingShare.setTag(R.id.shareBean, shareBean);
        continueText.setOnClickListener(onClickListener);
        errorText.setOnClickListener(onClickListener);
        // Stored for the manager; the value was already resolved by the caller, falling back to a
        // size lookup when none was known.
        this.sizeBytes = sizeBytes;
        msgText.setText(R.string.video_net_warning);
        titleText.setText(title);
        // Stops any current playback before the new video starts.
        release();
        // Each share button is shown only when UMengTools reports that platform as supported on
        // this device, otherwise it is removed from the layout.
        NewsCommonUtils.setVisibility(weiXinShare, UMengTools.isSupported(context, PlatformType.WEIXIN, null) ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(friendShare, UMengTools.isSupported(context, PlatformType.WEIXIN_CIRCLE, null) ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(qqShare, UMengTools.isSupported(context, PlatformType.QQ, null) ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(qqZoneShare, UMengTools.isSupported(context, PlatformType.QZONE, null) ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(dingdingShare, UMengTools.isSupported(context, PlatformType.DINGDING, null) ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the single card from remove into add with the given size and top margin; -1 equals
     * MATCH_PARENT, so callers pass -1, -1, 0 for full screen.
     */
    private void moveCard(ViewGroup remove, ViewGroup add, int width, int height, int topMargin) {
        //移除当前父亲
        if (remove != null && remove.indexOfChild(videoCard) > 0)
            remove.removeView(videoCard);
        // If add already holds the card (at an index above 0), only the layout params are
        // refreshed and the method returns, skipping the fade-in and cover reset.
        if (add != null) {
            if (add.indexOfChild(videoCard) > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoCard.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = topMargin;
                videoCard.setLayoutParams(layoutParams);
                return;
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoCard.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = topMargin;
                videoCard.setLayoutParams(layoutParams);
                add.addView(videoCard);
            }
        }
        // Any running animation is cancelled and cleared first so the new fade-in does not fight a
        // previous one.
        if (add != null) {
            Animation videoAnimation = videoCard.getAnimation();
            if (videoAnimation != null) {
                videoAnimation.cancel();
            }
            videoCard.clearAnimation();
            Animation fadeIn = AnimationUtils.loadAnimation(add.getContext(), R.anim.news_video_alpha_in);
            videoCard.setAnimation(fadeIn);
            fadeIn.start();
        }

        // When the video has finished, the cover is shown again so the moved card shows a poster
        // rather than the last frame.
        if (player != null && player.isPlayingEnd()) {
            player.setOnRenderedFirstFrame(false);
            NewsCommonUtils.setVisibility(player.getCiv_cover(), View.VISIBLE);
        }
    }

    /**
     * Releases the player if one exists; the view references stay in place.
     */
    public void release() {
        if (player != null)
            player.release();
    }

    /**
     * Hides every overlay, starts the URL, then seeks. A progress of -100 means "use the saved
     * position"; getSavedProgress returns -1 when none exists, and only positive values seek.
     * Example: saved 42000 ms with -100 seeks to 42000; none saved gives -1 and playback starts at
     * 0.
     */
    private void playVideo(String url, boolean auto, long progress) {
        updateViewState(0);
        if (player != null) player.play(url);
        //-100 表示使用保存的播放进度
        if (progress == -100) progress = getSavedProgress(url);
        // The seek is issued right after play(url), so it relies on the player created by that
        // call.
        if (progress > 0 && player != null && player.getPlayer() != null)
            player.getPlayer().seekTo(progress);
    }

    /**
     * Switches between windowed and full screen based on the current flag, which is inverted only
     * at the end, so every branch below reads the old state.
     */
    private void toggleFullScreen(BaseActivity activity, ViewGroup card, int width, int height, int topMargin, String url) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Decides the exit path and the orientation change below; see isVerticalVideo for what
        // this actually tests.
        boolean verticalVideo = isVerticalVideo(url);
        //设置圆角
        if (!fullScreen) {
            // Full screen removes the rounded corners; the captured radius is put back on exit.
            if (cardRadius != -1)
                videoCard.setRadius(0);
            // Entering moves the card into the decor view at MATCH_PARENT size with no top margin
            // and shows the title and back button.
            getInstance().moveCard(card, decorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            NewsCommonUtils.setVisibility(titleText, View.VISIBLE);
            NewsCommonUtils.setVisibility(backButton, View.VISIBLE);
        } else {
            if (cardRadius != -1)
                videoCard.setRadius(cardRadius);
            // Leaving full screen for a video whose URL has isVertical=1 removes the card and
            // releases the player instead of returning it to the item; other videos go back to the
            // item at their original size.
            if (!verticalVideo) {
                if (videoCard != null && videoCard.getParent() != null && getInstance().player != null) {
                    ViewGroup viewGroup = (ViewGroup) videoCard.getParent();
                    viewGroup.removeView(getInstance().videoCard);
                    release();
                }
            } else {
                getInstance().moveCard(decorView, card, width, height, topMargin);
            }
            NewsCommonUtils.setVisibility(titleText, View.GONE);
            NewsCommonUtils.setVisibility(backButton, View.GONE);
        }
        LogUtils.d("-------onFullScreenClick---------->" + player + "-->" + verticalVideo);
        if (player != null) {
            final PlayerControlView playerControlView = player.getPlayerControlView();
            if (playerControlView != null) {
                ImageView img_full = player.getImg_full();
                ImageView img_overlayFull = player.getImg_overlayFull();
                // Entering shows the close icon for isVertical=1 videos and the small-screen icon
                // otherwise; leaving restores the full-screen icon.
                if (img_overlayFull != null)
                    img_overlayFull.setImageResource(!fullScreen ? (!verticalVideo ? R.mipmap.app_navigation_icon_close_white : R.mipmap.newsdetailspage_video_icon_smallscreen) : R.mipmap.newsdetailspage_video_icon_fullscreen);
                img_full.setImageResource(!fullScreen ? (!verticalVideo ? R.mipmap.app_navigation_icon_close_white : R.mipmap.newsdetailspage_video_icon_smallscreen) : R.mipmap.newsdetailspage_video_icon_fullscreen);
                playerControlView.requestLayout();
            }
        }
        // Passes the new full-screen state, matching what the share callbacks reapply later from
        // the flipped flag.
        StatusBarUtils.bottomUIMenuVisibility(activity, !fullScreen);
        // Only for videos whose URL lacks isVertical=1: entering makes the activity
        // non-translucent and rotates to sensor landscape; leaving returns to portrait.
        if (verticalVideo) {
            if (!fullScreen)
                StatusBarUtils.convertActivityFromTranslucent(activity);
            activity.setRequestedOrientation(!fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Flipped last so the whole method works from the state it started in.
        fullScreen = !fullScreen;
    }

    /**
     * Sets the flag only; the card, icons and orientation are left untouched.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    //窗口化
    private boolean isWindowed() {
        // Windowed simply means not full screen.
        return !fullScreen;
    }

    /**
     * Returns false only when the URL's isVertical query parameter is exactly "1"; a missing
     * parameter, another value or an opaque URI returns true. Example: "…/a.mp4?isVertical=1"
     * gives false, "…/a.mp4" gives true.
     */
    public boolean isVerticalVideo(String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        return !"1".equals(!uri.isOpaque() ? uri.getQueryParameter("isVertical") : null);
    }

    /**
     * When the item container is detached from the window (for example scrolled away), leaves full
     * screen and releases playback if the card is still inside that container.
     */
    private void addDetachListener(ViewGroup findCardParent) {
        findCardParent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Since videoCard is a CardView, findCardParent returns its direct parent here.
                ViewGroup viewGroup = findCardParent(videoCard);
                LogUtils.d("-----------onViewDetachedFromWindow---------->" + v + "--->" + viewGroup);
                if (viewGroup == v) {
                    exitFullScreen();
                }
            }
        });
    }

    /**
     * Removes the card from its parent and releases the player, only when card, parent and player
     * all exist.
     */
    private void detachCard() {
        if (videoCard != null && videoCard.getParent() != null && getInstance().player != null) {
            ViewGroup viewGroup = (ViewGroup) videoCard.getParent();
            viewGroup.removeView(getInstance().videoCard);
            release();
        }
    }

    /**
     * Returns true when the back press was used to leave full screen, i.e. the flag is set and the
     * card sits directly in this activity's decor view; the caller should then not finish the
     * screen.
     */
    public boolean onBackPressed(Activity activity) {
        boolean result = false;
        // The exit goes through the control click listener so it follows the same toggle path as
        // tapping the icon.
        if (fullScreen && videoCard != null && videoCard.getParent() == activity.getWindow().getDecorView()) {
            result = true;
            if (player != null) {
                VideoPlayerView.ControlClickListener controlClickListener = player.getOnControlClickListener();
                if (controlClickListener != null) {
                    controlClickListener.onControlClick(player.getImg_full(), VideoPlayerView.CLICK_FULL_SCREEN);
                }
            }
        }
        return result;
    }

    /**
     * @param state 0 全部关掉
     *              2 显示播放完成界面
     *              5 网络弹窗
     *              4 播放失败
     */
    private void updateViewState(int state) {
        // States: 0 hides all overlays, 2 shows the completion layout, 4 the error text, 5 the
        // network warning with message and continue; any other value behaves like 0. The cover
        // stays visible until the first frame has rendered.
        if (player != null) {
            NewsCommonUtils.setVisibility(player.getCiv_cover(), player.isOnRenderedFirstFrame() ? View.GONE : View.VISIBLE);
            // Error and warning states stop the player and hide its controller; the overlay is
            // made clickable and its full-screen icon is shown only in full screen, so the user
            // can still leave it.
            if (state == 4 || state == 5) {    //播放失败/网络弹窗，停止播放
                player.getOverlayFrameLayout().setClickable(true);
                player.stop();
                player.hideController();
                NewsCommonUtils.setVisibility(player.getImg_overlayFull(), fullScreen ? View.VISIBLE : View.GONE);
            } else {
                NewsCommonUtils.setVisibility(player.getImg_overlayFull(), View.GONE);
                player.getOverlayFrameLayout().setClickable(false);
            }
        }
        // Each overlay is set explicitly for every state, so switching states never leaves an old
        // overlay on screen.
        NewsCommonUtils.setVisibility(completeLayout, state == 2 ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(extraLayout, state == 5 ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(msgText, state == 5 ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(continueText, state == 5 ? View.VISIBLE : View.GONE);
        NewsCommonUtils.setVisibility(errorText, state == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Logs the error, switches to the error state (4) and replaces the message text;
     * showNetworkWarning restores the original message.
     */
    private void onPlayError(ExoPlaybackException error) {
        error.printStackTrace();
        if (player != null) {
            onPlayerVisibilityChanged(player.getResources().getColor(R.color.xsb_videoBg));
        }
        updateViewState(4);
        if (msgText != null) msgText.setText("视频播放失败");
    }

    //显示播放完成界面
    private void showComplete() {
        // Shows the completion layout with share buttons; it is reached only on playback end when
        // bindShare is true.
        if (player != null) {
            onPlayerVisibilityChanged(player.getResources().getColor(R.color.xsb_videoBg));
        }
        updateViewState(2);
    }

    public void onPlayerVisibilityChanged(int color) {

    }

    public void showNetworkWarning() {
        // Stops playback and shows the warning, resetting the message that onPlayError may have
        // overwritten.
        updateViewState(5);
        if (msgText != null)
            msgText.setText(R.string.video_net_warning);
    }

    /**
     * Shares the bean stored on the tapped button; nothing happens when no bean was bound.
     */
    private void sharePlatform(final Activity activity, View v, PlatformType platformType) {
        UMengToolsInit.ShareBean shareBean = (UMengToolsInit.ShareBean) v.getTag(R.id.shareBean);
        if (shareBean == null)
            return;
        // Sets type to 1 on the bean shared by all five buttons, so the change stays on it for
        // later shares too.
        shareBean.type = 1;
        UMengToolsInit.sharePlatformType(activity, platformType, shareBean, new UMengShareSimpleListener() {
            @Override
            public void onResult(PlatformType platform_type) {
                LogUtils.d("------------onResult---------------->" + fullScreen);
                // Each callback reapplies the system bar visibility for the current full-screen
                // state, since the share screen can change it.
                StatusBarUtils.bottomUIMenuVisibility(activity, NewsVideoManager.this.fullScreen);
            }

            @Override
            public void onError(PlatformType platform_type, String msg) {
                LogUtils.d("-----------------onError----------->" + fullScreen);
                StatusBarUtils.bottomUIMenuVisibility(activity, NewsVideoManager.this.fullScreen);
            }

            @Override
            public void onCancel(PlatformType platform_type) {
                LogUtils.d("----------------onCancel------------>" + fullScreen);
                StatusBarUtils.bottomUIMenuVisibility(activity, NewsVideoManager.this.fullScreen);
            }
        });
    }

    /**
     * Same as bindVideoWithCallback with no state listener; init decides whether a detach listener
     * is added on click.
     */
    public void bindVideo(final ImageView ivPlay, final UMengToolsInit.ShareBean bean, final String videoUrl, final String videoTitle, final long localSize, final ViewGroup decorView, final int width, final int height, final int marginTop, boolean init, NewsBean newsBean) {
        bindVideoWithCallback(ivPlay, bean, videoUrl, videoTitle, localSize, decorView, width, height, marginTop, init, null, newsBean);
    }

    /**
     * Callback for every playback state change; its return value decides whether the completion
     * screen with share buttons is shown at the end.
     */
    public interface OnPlayStateChangeListener {

        boolean onPlayStateChange(int state, VideoPlayerView playerView);
    }

    /**
     * Stores the video settings as tags on the play button and installs its click handler; nothing
     * plays until the tap. The handler reads values back from the tags, so calling this again on
     * the same button replaces them.
     */
    public void bindVideoWithCallback(final ImageView ivPlay, final UMengToolsInit.ShareBean bean, final String videoUrl, final String videoTitle, final long localSize, final ViewGroup decorView, final int width, final int heigh, final int marginTop, final boolean listenerDeach, final OnPlayStateChangeListener onPlayCompleteListener, final NewsBean newsBean) {
        // A size of zero or less falls back to NewsCommonUtils.getVideoSizeBytes for the URL.
        final long sizeBytes = localSize <= 0 ? NewsCommonUtils.getVideoSizeBytes(videoUrl) : localSize;
        ivPlay.setTag(R.id.videoUrl, videoUrl);
        ivPlay.setTag(R.id.videoTitle, videoTitle);
        ivPlay.setTag(R.id.video_size, sizeBytes);
        ivPlay.setTag(R.id.shareBean, bean);
        ivPlay.setTag(R.id.decorView, decorView);
        ivPlay.setTag(R.id.width, width);
        ivPlay.setTag(R.id.height, heigh);
        ivPlay.setTag(R.id.marginTop, 0);
        if (onPlayCompleteListener != null) {
            ivPlay.setTag(R.id.onPlayCompleteListener, onPlayCompleteListener);
        }
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Audio from ListenManager is paused so it does not play over the video.
                if(ListenManager.getInstance().isPlaying()) ListenManager.getInstance().pause();
                if (player != null) {
                    player.release();
                }
                // Nulling the field makes bindCardView configure the player again for this URL.
                player = null;
                final String videoUrl = (String) view.getTag(R.id.videoUrl);
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtils.showTopToast(view.getContext(), "视频地址为空");
                    return;
                }
                String videoTitle = (String) view.getTag(R.id.videoTitle);
                long sizeBytes = (long) view.getTag(R.id.video_size);
                final UMengToolsInit.ShareBean bean = (UMengToolsInit.ShareBean) view.getTag(R.id.shareBean);
                // findCardParent maps the button to the item container that will host the card;
                // the play button and buffering indicator are looked up there.
                final View playButton = findCardParent(view).findViewById(R.id.civ_playButton);
                final View bufferingView = findCardParent(view).findViewById(R.id.exo_buffering);
                // Only when requested, so the card is released when this container leaves the
                // window.
                if (listenerDeach)
                    addDetachListener(findCardParent(view));
                final ViewGroup decorGroup = (ViewGroup) view.getTag(R.id.decorView);
                // Binds with the values read from the tags, so the card uses whatever the latest
                // bind stored on this button.
                NewsVideoManager.getInstance().bindCardView(findCardParent(view), findCardParent(view).getContext(), videoTitle, sizeBytes, videoUrl, bean);
                NewsCommonUtils.setVisibility(playButton, View.GONE);
                NewsCommonUtils.setVisibility(bufferingView, View.VISIBLE);
                final int width = (int) view.getTag(R.id.width);
                final int height = (int) view.getTag(R.id.height);
                final int marginTop = (int) view.getTag(R.id.marginTop);
                NewsVideoManager.getInstance().player.setControlClickListener(new VideoPlayerView.ControlClickListener() {
                    @Override
                    public boolean onControlClick(ImageView imageView, int type) {
                        // Only the full-screen control is handled; returning false lets the player
                        // continue its own handling.
                        if (type == VideoPlayerView.CLICK_FULL_SCREEN) {
                            final BaseActivity activity = (BaseActivity) findCardParent(view).getContext();
                            String url = (String) imageView.getTag(R.id.videoUrl);
                            // For isVertical=1 videos, leaving full screen releases the player, so
                            // the item's play button is shown again and buffering hidden.
                            if (!NewsVideoManager.getInstance().isVerticalVideo(url)) {
                                NewsCommonUtils.setVisibility(playButton, View.VISIBLE);
                                NewsCommonUtils.setVisibility(bufferingView, View.GONE);
                            }
                            NewsVideoManager.getInstance().toggleFullScreen(activity, findCardParent(view), width, height, marginTop, url);
                        }
                        return false;
                    }
                }).setVideoInfoListener(new VideoPlayerView.VideoInfoListener() {
                    // While true, each play state and the first error place the card: into the
                    // item for windowed mode, into the decor view at MATCH_PARENT for full screen.
                    boolean firstPlay = true;

                    @Override
                    public void onStateChanged(int playbackState, VideoPlayerView vpv) {
                        // By default the completion screen is shown only when a share bean exists;
                        // a state listener on the button overrides this with its return value.
                        boolean bindShare = bean != null;
                        if (view.getTag(R.id.onPlayCompleteListener) instanceof OnPlayStateChangeListener) {
                            OnPlayStateChangeListener stateChangeListener = (OnPlayStateChangeListener) view.getTag(R.id.onPlayCompleteListener);
                            if (stateChangeListener != null) {
                                bindShare = stateChangeListener.onPlayStateChange(playbackState, vpv);
                            }
                        }
                        if (playbackState == VideoPlayerView.STATE_PLAY) {
                            if (firstPlay) {
                                // If the target already holds the card, moveCard only refreshes
                                // its layout params, so repeated play states stay light.
                                NewsVideoManager.getInstance().moveCard(NewsVideoManager.getInstance().isWindowed() ? decorGroup : findCardParent(view), NewsVideoManager.getInstance().isWindowed() ? findCardParent(view) : decorGroup,
                                        NewsVideoManager.getInstance().isWindowed() ? width : -1, NewsVideoManager.getInstance().isWindowed() ? height : -1, NewsVideoManager.getInstance().isWindowed() ? marginTop : 0);
                            }
                            NewsCommonUtils.setVisibility(playButton, View.VISIBLE);
                            NewsCommonUtils.setVisibility(bufferingView, View.GONE);
                            // Playback started, so any warning, error or completion overlay is
                            // cleared.
                            NewsVideoManager.this.updateViewState(0);
                            //停止收听播放
                            if(ListenManager.getInstance().isPlaying()){
                                ListenManager.getInstance().pause();
                            }
                        } else if (playbackState == VideoPlayerView.STATE_PAUSE) {
                            //隐藏播放完成界面
                            NewsCommonUtils.setVisibility(NewsVideoManager.getInstance().completeLayout, View.GONE);
                        } else if (playbackState == VideoPlayerView.STATE_END) {
                            //显示播放完成界面
                            if (bindShare) showComplete();
                        }
                    }

                    @Override
                    public void onFirstFrame(VideoPlayerView vpv) {
                        // Clears overlays and reports the article as read once the first frame
                        // renders, only when a news bean was supplied.
                        NewsVideoManager.this.updateViewState(0);
                        if (newsBean != null)
                            CreateTaskFactory.createTask(view.getContext(), CreateTaskFactory.createService(NewsReadService.class).reportRead(new NewsReadRequest(newsBean.id)), 12);
                    }

                    @Override
                    public void onPlaybackError(ExoPlaybackException error, VideoPlayerView vpv) {
                        NewsCommonUtils.setVisibility(playButton, View.VISIBLE);
                        NewsCommonUtils.setVisibility(bufferingView, View.GONE);
                        NewsVideoManager.getInstance().onPlayError(error);
                        // On an error before any play, the card is still placed so the error
                        // overlay can be seen.
                        if (firstPlay)
                            NewsVideoManager.getInstance().moveCard(NewsVideoManager.getInstance().isWindowed() ? decorGroup : findCardParent(view), NewsVideoManager.getInstance().isWindowed() ? findCardParent(view) : decorGroup,
                                    NewsVideoManager.getInstance().isWindowed() ? width : -1, NewsVideoManager.getInstance().isWindowed() ? height : -1, NewsVideoManager.getInstance().isWindowed() ? marginTop : 0);
                    }
                }).setOnUpDateProgressListener(new PlayerControlView.OnUpDateProgressListener() {
                    @Override
                    public void onSeekTo(VideoPlayerView videoPlayerView, long playPosition) {
                        // Seeking resumes playback if the player was paused.
                        if (videoPlayerView != null && !videoPlayerView.isPlaying()) {
                            videoPlayerView.play();
                        }
                    }

                    @Override
                    public void onUpdateProgress(VideoPlayerView videoPlayerView, long duration, long playPosition) {
                        // Reaching the end drops the saved entry, so the next play starts from the
                        // beginning. Example: duration 60000, position 60000 removes it; position
                        // 30000 stores 30000 under the video path.
                        if (playPosition >= duration) {
                            playProgress.remove(videoPlayerView.getPath());
                            return;
                        }
                        playProgress.put(videoPlayerView.getPath(), playPosition);
                    }
                });
                // The mute indicator on the control view is hidden for every video.
                NewsCommonUtils.setVisibility(NewsVideoManager.getInstance().player.getPlayerControlView().getCiv_noVoice(), View.GONE);
                // Read before playback starts so the new play can resume where this URL last
                // stopped.
                long progress = NewsVideoManager.getInstance().getSavedProgress(videoUrl);
                boolean isVerticalVideo = NewsVideoManager.getInstance().isVerticalVideo(videoUrl);
                // For isVertical=1 videos, a tap on the full-screen control is simulated so
                // playback opens in full screen.
                if (!isVerticalVideo) {
                    if (NewsVideoManager.getInstance().player != null) {
                        NewsVideoManager.getInstance().player.getImg_full().performClick();
                    }
                }
                NewsCommonUtils.setVisibility(NewsVideoManager.getInstance().player.getCiv_cover(), View.VISIBLE);
                // Cover scaling: FIT_XY when isVerticalVideo is true, CENTER_CROP otherwise.
                NewsVideoManager.getInstance().player.getCiv_cover().setScaleType(isVerticalVideo ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
                if (bean != null) {
                    // The share bean's image loads into the tapped play button; on success the
                    // same drawable is copied to the player cover. Returning false from both
                    // callbacks lets Glide still deliver the result to its target as usual.
                    ImageLoader.with(view.getContext()).load(bean.imgUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> arg2, DataSource dataSource, boolean isFirstResource) {
                            LogUtils.d("------------onResourceReady--------------->" + drawable);
                            if (drawable != null) {
                                if (NewsVideoManager.getInstance().player.getCiv_cover() != null)
                                    NewsVideoManager.getInstance().player.getCiv_cover().setImageDrawable(drawable);

                            }
                            return false;
                        }
                    }).into((ImageView) view);
                }
                // With the "wayward_mode" preference off, playback starts directly only for
                // network types 0 or 1; any other type places the card and shows the mobile-data
                // warning. With it on, playback starts on any network.
                if (!SPUtil.get().getBoolean("wayward_mode")) {
                    int type = NetworkUtils.getNetworkType(XSBCoreApplication.getInstance());
                    if (type == 0 || type == 1) {
                        NewsVideoManager.getInstance().playVideo(videoUrl, false, progress);
                    } else {
                        NewsVideoManager.getInstance().moveCard(NewsVideoManager.getInstance().isWindowed() ? decorGroup : findCardParent(view), NewsVideoManager.getInstance().isWindowed() ? findCardParent(view) : decorGroup,
                                NewsVideoManager.getInstance().isWindowed() ? width : -1, NewsVideoManager.getInstance().isWindowed() ? height : -1, NewsVideoManager.getInstance().isWindowed() ? marginTop : 0);
                        showNetworkWarning();
                    }
                } else {
                    NewsVideoManager.getInstance().playVideo(videoUrl, false, progress);
                }

            }

        });
    }

    /**
     * Returns the manager's own map, so changes by callers affect saved positions.
     */
    public Map<String, Long> getPlayProgress() {
        return playProgress;
    }

    /**
     * Returns the view's parent when the view or its parent is a CardView, otherwise its
     * grandparent. Example: a button in a FrameLayout inside an item layout gives the item layout.
     * Null input gives null.
     */
    private ViewGroup findCardParent(View it) {
        if (it == null) return null;
        ViewParent parent = it.getParent();
        ViewGroup viewGroup;
        if (it instanceof CardView || parent instanceof CardView) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = (ViewGroup) parent.getParent();
        }
        return viewGroup;
    }

    /**
     * Saved position for the URL, or -1 when none is stored or the entry is null; playVideo seeks
     * only for positive values.
     */
    public long getSavedProgress(String url) {
        long progress = -1;
        if (playProgress.containsKey(url) && playProgress.get(url) != null) {
            progress = playProgress.get(url);
        }
        return progress;
    }
}

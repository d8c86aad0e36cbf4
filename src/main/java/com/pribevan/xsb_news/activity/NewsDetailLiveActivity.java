/*
 * Shows a live broadcast detail page. It reads the value q and an article id from the launching
 * intent, falling back to the parcelled news bean, and has the presenter load the live data and
 * the article detail. The results arrive through @MvpNetResult callbacks, which are matched by
 * request code. The header either plays video from an album of attachments (banner type 2) or
 * shows a looping image pager, and the content tabs, marquee and bottom bar are built from the
 * live response. Once that response arrives, a runnable on itl_msgNotify polls the notice count
 * every ten seconds until onDestroy removes it. Buttons that need a login open the login screen
 * with codes 4001, 5001 or 6001, and onActivityResult replays the original click after a
 * successful login.
 */
package com.pribevan.xsb_news.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.NetworkUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.video.VideoUrlUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.view.tablayout.ViewPagerTabLayout;
import com.pribevan.widget.ChristmasView;
import com.pribevan.widget.MarqueeTextView;
import com.pribevan.widget.StartSnapHelper;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsDetailLiveAlbumAdapter;
import com.pribevan.xsb_news.adapter.NewsDetailLiveContentPagerAdapter;
import com.pribevan.xsb_news.adapter.NewsDetailLivePagerAdapter;
import com.pribevan.xsb_news.bean.NewsDetailLiveContentPagerItem;
import com.pribevan.xsb_news.presenter.NewsDetailLivePresenter;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.request.GetNewsDetailRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveResponseTemplateItem;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

import java.util.Iterator;

public class NewsDetailLiveActivity extends BaseActivity<NewsDetailLivePresenter> {
    /**
     * Key of the intent extra, and of the web_link query parameter, that supplies q, the value the
     * live request is built from.
     */
    public static final String Q_KEY = "q";

    @BindView(R2.id.fl_live) public FrameLayout fl_live;
    @BindView(R2.id.vpl_Live) public VideoPlayerView vpl_Live;
    @BindView(R2.id.ll_videoExtra) public View ll_videoExtra;
    @BindView(R2.id.rtv_VideoContinue) public TextView rtv_VideoContinue;
    @BindView(R2.id.ll_open) public View ll_open;
    @BindView(R2.id.fl_video) public View fl_video;
    @BindView(R2.id.vp_viewpager) public MyViewPager vp_viewpager;
    @BindView(R2.id.rtv_currentTittle) public TextView rtv_currentTittle;
    @BindView(R2.id.ll_video) public View ll_video;
    @BindView(R2.id.ll_point) public LinearLayout ll_point;
    @BindView(R2.id.rcv_album) public RecyclerView rcv_album;
    @BindView(R2.id.ll_liveStatus) public View ll_liveStatus;
    @BindView(R2.id.rtv_messageTitle) public TextView rtv_messageTitle;
    @BindView(R2.id.rtv_message) public TextView rtv_message;
    @BindView(R2.id.rtv_countTimeText) public TextView rtv_countTimeText;
    @BindView(R2.id.rtv_countText) public TextView rtv_countText;
    @BindView(R2.id.civ_openLive) public ImageView civ_openLive;
    @BindView(R2.id.mvp_content) MyViewPager mvp_content;
    @BindView(R2.id.vtb_tabLayout) ViewPagerTabLayout vtb_tabLayout;
    @BindView(R2.id.zan_view) ChristmasView zan_view;
    @BindView(R2.id.itl_bottom_zan) ImgTextLayout itl_bottom_zan;
    @BindView(R2.id.rtv_bottom_comment) TextView rtv_bottom_comment;
    @BindView(R2.id.itl_comment) ImgTextLayout itl_comment;
    @BindView(R2.id.itl_collection) ImgTextLayout itl_collection;
    @BindView(R2.id.rtv_marquee) MarqueeTextView rtv_marquee;
    @BindView(R2.id.civ_titleImg) public ImageView civ_titleImg;
    @BindView(R2.id.loadingView) LoadingView loadingView;

    @BindView(R2.id.itl_msgNotify) public ImgTextLayout itl_msgNotify;
    @BindView(R2.id.civ_share) public ImageView civ_share;
    @BindView(R2.id.civ_back) public ImageView civ_back;

    /**
     * Index into banner.attachment of the album item shown in the player. It starts at 0, album
     * clicks update it, and getNewsDetailLiveSuccess reads it, so a reload keeps the selected
     * item.
     */
    public int currentPosition;
    public NewsDetailLiveResponseTemplateItem currentAlbumBean;
    public String q;
    /**
     * Set to true only when the user presses continue on network type 2 or 3.
     */
    public boolean isPlayWithNet;
    /**
     * Copied from the live response, the same value that replaces request.id.
     */
    public String onair_id;
    /**
     * Built from q in initView. After the live data loads, its id becomes onair_id, and this same
     * object is reused for notice polling and likes.
     */
    NewsDetailLiveRequest request;
    GetNewsDetailRequest getNewsDetailRequest;
    public NewsDetailLiveCommentRequest commentRequest;
    /**
     * Latest live response, null until the first load succeeds. Most click branches check it for
     * null before using it.
     */
    public NewsDetailLiveResponse response;
    public StartSnapHelper startSnapHelper;
    /**
     * Computed once in initView: the item width comes from a dimension resource, and
     * videoAlbumSpace is 10dp converted to pixels.
     */
    public int news_videoAlbum_itemWidth;
    public int videoAlbumSpace;
    NewsDetailLiveAlbumAdapter albumAdapter;
    NewsDetailResponse newsDetailResponse;
    /**
     * Created only on the first call to initShareBean. Later calls keep the first values.
     */
    UMengToolsInit.ShareBean shareBean;
    /**
     * Starts at 1. onBackPressed treats 0 as a state to leave through
     * presenter.changeOrientation(false) rather than by closing the screen.
     */
    public int curOrientation = 1;


    /**
     * Taken from the presenter on every onResume and unregistered in onPause.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Runs once with the presenter. It sizes the player box, resolves q and the article id,
     * creates both requests, wires the album list and its click handler, and starts the first
     * load.
     */
    @Override
    public void initView(NewsDetailLivePresenter presenter) {
        // Share stays hidden until disMissProgress reveals it after a load.
        ViewUtils.setVisibility(civ_share, View.GONE);

        int width = ScreenUtils2.getScreenWidth(this);
        // Keeps the player box at 16:9 of the screen width. For example, a width of 1080 gives
        // 9720 / 16 = 607 with integer division.
        int height = width * 9 / 16;
        ViewGroup.LayoutParams layoutParams = fl_live.getLayoutParams();
        layoutParams.height = height;
        fl_live.setLayoutParams(layoutParams);
        // The intent value wins. Only when it is empty is q taken from the query of the news
        // bean's web_link.
        q = JumpUtils.getString(Q_KEY, getIntent());
        newsBean = getIntent().getParcelableExtra("news_bean");
        if (TextUtils.isEmpty(q) && newsBean != null && !TextUtils.isEmpty(newsBean.web_link)){
            Uri webLink = Uri.parse(newsBean.web_link);
            q = webLink.getQueryParameter(Q_KEY);
        }
        // Falls back to the bean's id only when the extra is null. An empty string is kept as it
        // is.
        String id = JumpUtils.getString("id", getIntent());

        if (id == null && newsBean != null){
            id = newsBean.id;
        }
        getNewsDetailRequest = new GetNewsDetailRequest(id, JumpUtils.getString("from_channel", getIntent()));
        request = new NewsDetailLiveRequest(q);
        // The image banner pager scrolls in a loop; startLoop and stopLoop turn auto-advance on
        // and off later.
        vp_viewpager.setCanLoop(true);
        rcv_album.setAdapter(albumAdapter = new NewsDetailLiveAlbumAdapter());
        startSnapHelper = new StartSnapHelper();
        startSnapHelper.attachToRecyclerView(rcv_album);
        videoAlbumSpace = ScreenUtils2.dip2px(this, 10.0F);
        news_videoAlbum_itemWidth = (int) this.getResources().getDimension(R.dimen.news_detail_live_album_width);

        presenter.initPlayerView();

        // The listener is also kept in onAlbumClickListener, so getNewsDetailLiveSuccess can call
        // it directly to auto-play the first item.
        albumAdapter.setOnAlbumClickListener(onAlbumClickListener = new NewsDetailLiveAlbumAdapter.AlbumClickListener() {
            @Override
            public void onAlbumClick(int position, NewsDetailLiveResponseTemplateItem item) {
                // Selection is stored before the list is moved, so the presenter and the adapter
                // see the new item.
                currentPosition = position;
                currentAlbumBean = item;
                //移动RcyclerView
                presenter.moveRcl_videoAlbumItem(currentPosition);
                albumAdapter.notifyDataSetChanged();
                if (currentAlbumBean != null){
                    rtv_currentTittle.setText(currentAlbumBean.tab);
                    // The looping image banner is stopped and hidden and the video player is shown
                    // in its place, with the item's cover image until playback starts.
                    vp_viewpager.stopLoop();
                    ViewUtils.setVisibility(vp_viewpager, View.GONE);
                    ViewUtils.setVisibility(vpl_Live, View.VISIBLE);
                    //加载封面图
                    ViewUtils.setVisibility(vpl_Live.getCiv_cover(), View.VISIBLE);
                    GlideAppUtils.disPlay(NewsDetailLiveActivity.this, currentAlbumBean.image, vpl_Live.getCiv_cover());
                    vpl_Live.setOnRenderedFirstFrame(false);

                    // Live mode depends only on the URL type; live_status_int is passed in but not
                    // used by setIsLive.
                    setIsLive(currentAlbumBean.url, response.live_status_int);
                    // Status 2 or 4 releases the old stream and plays the new one at once. Any
                    // other status hides the controls, lets the presenter show the status panel,
                    // and only sets the path without playing.
                    if (response.live_status_int == 2 || response.live_status_int == 4){
                        vpl_Live.release();
                        playLive(currentAlbumBean.url);
                    }else{
                        vpl_Live.setNeverShowControl(true);
                        presenter.showLiveStatus();
                        vpl_Live.release();
                        vpl_Live.setPath(currentAlbumBean.url);
                    }
                    ViewUtils.setVisibility(rtv_currentTittle, View.VISIBLE);
                }
            }
        });
        ViewUtils.setVisibility(itl_msgNotify, View.VISIBLE);
        presenter.initItl_msgNotify();
        // The first load is started here. The LoadingView reload listener below repeats it with
        // the same two requests.
        loadData();
        if (loadingView != null) {
            loadingView.setListener(new LoadingView.ReloadListener() {
                @Override
                public boolean reLoad(View v) {
                    loadData();
                    return false;
                }
            });
        }
    }

    /**
     * Shows the player controls and hides the status panel. Playback starts only when the banner
     * is a video album (type 2), so for an image banner only the view changes happen.
     */
    public void playLive(String url) {
        vpl_Live.setNeverShowControl(false);
        ViewUtils.setVisibility(ll_liveStatus, View.GONE);
        if (response != null && response.template != null && response.template.banner != null && response.template.banner.type == 2){
            vpl_Live.play(url);
        }
    }

    /**
     * Shows the inline spinner only when the layout has a LoadingView, then sends both requests
     * through one presenter call.
     */
    public void loadData() {
        if (loadingView!=null){
            showProgressDialog("正在加载");
        }
        presenter.loadData(request, getNewsDetailRequest);
    }

    /**
     * Result of request code 4. When no bean came with the intent, the article becomes newsBean.
     * Its followed flag is then copied in and the collection label is refreshed.
     */
    @MvpNetResult(netRequestCode = 4)
    public void getNewsDetailSuccess(NewsDetailResponse response){
        this.newsDetailResponse = response;
        if (response != null && response.article != null){
            if (newsBean == null){
                newsBean = response.article;
            }
            newsBean.followed = response.article.followed;
            NewsDetailPresenter.setBottomCollectionText(itl_collection, newsBean.followed);
        }
    }

    /**
     * Only the first call builds the bean; later calls with different values do nothing.
     */
    public void initShareBean(String share_title, String share_url, String share_image, String share_desc) {
        if (shareBean == null){
            shareBean = new UMengToolsInit.ShareBean(share_title, share_url, share_image, share_desc);
        }
    }

    /**
     * Marks the player as live only for a non-null URL whose VideoUrlUtils type is 2. A null URL
     * always means not live.
     */
    public void setIsLive(String url, int live_status_int) {
        vpl_Live.setIsLive(url == null ? false : (2 == VideoUrlUtils.getUrlType(url)));
    }
    /**
     * Result of the live request. The response is stored before the activity_status check, so a
     * page with status 2 or 3 still keeps it, but it only shows the ended state and builds nothing
     * else.
     */
    @MvpNetResult
    public void getNewsDetailLiveSuccess(NewsDetailLiveResponse response){
        this.response = response;
        if (response.activity_status == 2 || response.activity_status == 3){
            ViewUtils.showLoadError(loadingView, LoadingView.CODE_END);
            return;
        }
        disMissProgress();
        presenter.showLiveStatus();
        if (response.template != null && response.template.banner != null){
            // The album strip appears only for a video banner with more than one attachment. For
            // example, one attachment hides it and two show it.
            boolean isVisible = response.template.banner.type == 2 && ViewUtils.size(response.template.banner.attachment) > 1;
            ViewUtils.setVisibility(rcv_album, isVisible ? View.VISIBLE : View.GONE);
            if (response.template.banner.type == 2) {
                // Uses currentPosition, 0 on the first load. This assumes the attachment list
                // exists and holds at least that many items.
                currentAlbumBean = response.template.banner.attachment.get(currentPosition);
                albumAdapter.setData(response.template.banner.attachment);
                rtv_currentTittle.setText(currentAlbumBean.tab);
                GlideAppUtils.disPlay(NewsDetailLiveActivity.this, currentAlbumBean.image, vpl_Live.getCiv_cover());
                // For live status 2, the first item plays at once when the saved wayward_mode flag
                // is on or the network type is neither 2 nor 3. Otherwise the presenter shows its
                // prompt (showExtra(1)) and nothing plays. The auto-play goes through
                // onAlbumClick, which also resets currentPosition to 0.
                if (response.live_status_int == 2) {
                    setIsLive(currentAlbumBean.url, response.live_status_int);
                    boolean isPlayerWithNet = SPUtil.get().getBoolean("wayward_mode");
                    int networkType = NetworkUtils.getNetworkType(this);
                    if (isPlayerWithNet || (networkType != 2 && networkType != 3)) {
                        onAlbumClickListener.onAlbumClick(0, response.template.banner.attachment.get(0));
                    } else {
                        presenter.showExtra(1);
                    }
                }
                // The current item's path is set for every live status, including after the
                // auto-play above.
                vpl_Live.setPath(currentAlbumBean.url);
            } else {
                presenter.showExtra(0);
                ViewUtils.setVisibility(vp_viewpager, View.VISIBLE);
                ViewUtils.setVisibility(vpl_Live, View.GONE);
                vpl_Live.release();
                // Image banner: the video player is released and hidden, and the attachments feed
                // a looping pager.
                NewsDetailLivePagerAdapter adapter = new NewsDetailLivePagerAdapter(response.template.banner.attachment, R.layout.news_item_detail_live_viewpager_item);
                vp_viewpager.setAdapter(adapter);
                int b = ViewUtils.size(response.template.banner.attachment);
                // Starts at 1000 times the image count, for example item 3000 for three images, a
                // multiple of the count far from index 0.
                vp_viewpager.setCurrentItem(1000 * b, false);
                vp_viewpager.startLoop();
                rtv_currentTittle.setText(response.title);
                presenter.initBannerPoint();
            }
        }
        if (response.template != null) {
            // The title image is loaded only when on_ad is 1, but the presenter always gets both
            // values.
            if (response.template.on_ad == 1) {
                GlideAppUtils.disPlay(NewsDetailLiveActivity.this, response.template.ad_pic, civ_titleImg);
            }
            presenter.setTitleImageRes(response.template.ad_pic, response.template.on_ad);
        }

        // Menu entries with a menu_type outside 1 to 6 are removed through the iterator, which
        // avoids ConcurrentModificationException. The comment controls appear only if some
        // remaining entry has type 2.
        boolean isShowComment = false;
        if (response.menu != null) {
            Iterator<NewsDetailLiveContentPagerItem> iterator = response.menu.iterator();
            while (iterator.hasNext()) {
                NewsDetailLiveContentPagerItem item = iterator.next();
                if (item.menu_type != 1 && item.menu_type != 2 && item.menu_type != 3 && item.menu_type != 4 && item.menu_type != 5 && item.menu_type != 6) {
                    iterator.remove();
                }
                if (item.menu_type == 2) {
                    isShowComment = true;
                }
            }
        }

        contentPagerAdapter = new NewsDetailLiveContentPagerAdapter(getSupportFragmentManager(), response.menu);
        // Start and end times are multiplied by 1000L to get milliseconds in long arithmetic. For
        // example, 1600000000 becomes 1600000000000.
        String start_date = NewsCommonUtils.displayTimeByMS_YMDHHMMSS(response.start_time * 1000L);
        String end_date = NewsCommonUtils.displayTimeByMS_YMDHHMMSS(response.end_time * 1000L);
        String timeRange = start_date + " 至 " + end_date;
        contentPagerAdapter.setQ(q, response.onair_id, response.title, timeRange);
        onair_id = response.onair_id;
        mvp_content.setAdapter(contentPagerAdapter);
        vtb_tabLayout.setupWithViewPager(mvp_content);

        // Joins loop_text with "·" and then drops the trailing separator. For example, A and B
        // build "A·B·", which becomes "A·B".
        StringBuilder sb = new StringBuilder();
        if (ViewUtils.size(response.loop_text) >= 1) {
            for (int i = 0; i < ViewUtils.size(response.loop_text); i++) {
                sb.append(response.loop_text.get(i));
                sb.append("·");
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }

        // Marquee text: the status with a separator when live_status is not null, the formatted
        // view and online counts, then the joined loop text only when it is non-empty.
        String topText = (response.live_status == null ? "" : (response.live_status + " 丨 "))
                + "观看人次："
                + ViewUtils.formatCount(response.pv, false)
                + " 丨 在线人数："
                + ViewUtils.formatCount(response.online, false)
                + (sb.length() > 0 ? " 丨 " + sb.toString() : "");

        rtv_marquee.setText(topText);
        // The marquee shows only when top_status is 1, and the like button only when on_like is 1.
        ViewUtils.setVisibility(rtv_marquee, response.top_status == 1 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(itl_bottom_zan, response.on_like == 1 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(itl_comment, isShowComment ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(rtv_bottom_comment, isShowComment ? View.VISIBLE : View.GONE);
        NewsDetailPresenter.setZanNum(itl_bottom_zan, false, response.like_number);
        // Requests built from now on use onair_id instead of q. Polling starts here, and each
        // getNotice call schedules the next one.
        request.id = response.onair_id;
        getNotice(request);
    }

    /**
     * Repeats the notice fetch with the shared request each time it fires.
     */
    Runnable noticeRunnable = new Runnable() {
        @Override
        public void run() {
            getNotice(request);
        }
    };

    /**
     * The server is asked only while logged in, but the next run is scheduled ten seconds later
     * either way. A user who logs in later therefore gets counts from the next tick.
     */
    public void getNotice(NewsDetailLiveRequest request) {
        if (XSBCoreApplication.getInstance().isLogin()) {
            presenter.getNotice(request);
        }
        itl_msgNotify.postDelayed(noticeRunnable, 10000L);
    }

    /**
     * Result of request code 5. Shows the count as plain text on the notice button.
     */
    @MvpNetResult(netRequestCode = 5)
    public void getNewsDetailLiveNoticeSuccess(NewsDetailLiveNoticeResponse response){
        itl_msgNotify.setText(String.valueOf(response.notice));
    }

    /**
     * Failure of the live request. Hides the spinner and hands the error code to the LoadingView.
     */
    @MvpNetResult(isSuccess = false)
    public void getNewsDetailLiveFail(String errorMsg, int errorCode) {
        disMissProgress();
        ViewUtils.showLoadError(loadingView, errorCode);
    }

    /**
     * Progress is shown in the inline LoadingView instead of a dialog, and nothing appears when
     * the layout has none.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (loadingView != null) {
            loadingView.startLoading(msg);
        }
    }

    /**
     * Besides stopping the spinner, this reveals the share button hidden in initView.
     */
    @Override
    public void disMissProgress() {
        ViewUtils.setVisibility(civ_share, View.VISIBLE);
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    /**
     * Clicks on views that are not visible are ignored. This also covers the direct calls from
     * onActivityResult, which pass a view that may be hidden.
     */
    @OnClick({R2.id.ll_open, R2.id.civ_openLive, R2.id.civ_back, R2.id.civ_share,
            R2.id.civ_titleImg, R2.id.fl_live, R2.id.rtv_bottom_comment, R2.id.itl_bottom_zan,
            R2.id.itl_comment, R2.id.itl_collection, R2.id.itl_msgNotify, R2.id.rtv_VideoContinue})
    public void onClick(View view) {
        if (view.getVisibility() != View.VISIBLE){
            return;
        }
        int i = view.getId();
        // Tapping the player toggles the title. When shown, it hides again after 3 seconds through
        // rtv_currentTittleVisible. Hiding it early cancels that pending runnable.
        if (i == R.id.fl_live) {
            if (rtv_currentTittle.getVisibility() == View.VISIBLE){
                rtv_currentTittle.removeCallbacks(rtv_currentTittleVisible);
                rtv_currentTittle.setVisibility(View.GONE);
            }else{
                rtv_currentTittle.setVisibility(View.VISIBLE);
                rtv_currentTittle.postDelayed(rtv_currentTittleVisible, 3000L);
            }

        } else if (i == R.id.civ_openLive || i == R.id.ll_open) {
            presenter.closeOrOpen();

        } else if (i == R.id.civ_back) {
            finish();

        } else if (i == R.id.civ_share) {
            // The share bean uses the live share fields with the article's share_url and is built
            // only when both responses are present. Otherwise any earlier bean, possibly null, is
            // passed on.
            if (response != null && response.share != null && newsDetailResponse != null && newsDetailResponse.article != null) {
                initShareBean(response.share.share_title, newsDetailResponse.article.share_url, response.share.share_image, response.share.share_desc);
            }
            ShareUtils.createShareDialog(this, shareBean, newsDetailResponse != null ? newsDetailResponse.article : null);

        } else if (i == R.id.civ_titleImg) {
            if (response != null && response.template != null){
                JumpUtils.activityJump(this, response.template.ad_url);
            }

        } else if (i == R.id.rtv_bottom_comment) {
            // Without a login, the login screen opens with code 4001, and onActivityResult reopens
            // the comment action afterwards.
            if (XSBCoreApplication.getInstance().isLogin()){
                presenter.showCommentDialog(null);
            }else{
                JumpUtils.activityJump(this, R.string.loginregister_login_path, 4001);
            }

        } else if (i == R.id.itl_bottom_zan) {
            // A like needs the live response, so request.id already holds onair_id.
            if (response != null){
                presenter.zan(request);
            }

        } else if (i == R.id.itl_comment) {
            // Switches the content pager to the first tab whose menu_type is 2. A result of -1
            // means there is no such tab, and nothing changes.
            if (response != null && contentPagerAdapter!= null && !ViewUtils.isEmpty(contentPagerAdapter.data)) {
                int itemCount = ViewUtils.size(contentPagerAdapter.data);
                int commentPosition = -1;
                for (int position = 0; position < itemCount; position++) {
                    int menu_type = contentPagerAdapter.data.get(position).menu_type;
                    if (menu_type == 2){
                        commentPosition = position;
                        break;
                    }
                }
                if (commentPosition != -1){
                    mvp_content.setCurrentItem(commentPosition);
                }
            }

        } else if (i == R.id.itl_collection) {
            // Collecting needs the loaded article; the presenter gets the bean's id and current
            // followed state.
            if (newsDetailResponse == null || newsDetailResponse.article == null){
                return;
            }
            if (XSBCoreApplication.getInstance().isLogin()) {
                if (newsBean != null) {
                    presenter.collection(newsBean.id, newsBean.followed);
                }
            } else {
                JumpUtils.activityJump(this, R.string.loginregister_login_path, 5001);
            }

        } else if (i == R.id.itl_msgNotify) {
            if (response == null){
                return;
            }
            // The badge is cleared locally before the notice dialog opens. Without a login, code
            // 6001 replays this click after login.
            if (XSBCoreApplication.getInstance().isLogin()){
                itl_msgNotify.setText("0");
                presenter.showNoticeDialog();
            }else {
                JumpUtils.activityJump(this, R.string.loginregister_login_path, 6001);
            }

        } else if (i == R.id.rtv_VideoContinue) {
            // Acts only while the presenter reports its video prompt as shown. Network types 3 or
            // 2 record that the user chose to continue, and playback starts for any type.
            if (presenter.isShowVideoExtra()) {
                int networkType = NetworkUtils.getNetworkType(this);
                if (networkType == 3 || networkType == 2) {
                    isPlayWithNet = true;
                }
                vpl_Live.play();
            }
        }
    }

    /**
     * Comes from the intent or, if absent there, from the article detail. Its followed flag is
     * toggled locally after each successful collection request.
     */
    NewsBean newsBean;
    /**
     * Result of request code 2. Flips followed to match the new state and updates the label.
     */
    @MvpNetResult(netRequestCode = 2)
    public void zanCollectionSuccess(BaseResponse response){
        if (newsBean != null){
            newsBean.followed = !newsBean.followed;
        }
        NewsDetailPresenter.setBottomCollectionText(itl_collection, newsBean.followed);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void zanCollectionFail(String errrorMsg, int errorCode){
        ToastUtils.showCornerToast(this, errrorMsg);
    }

    /**
     * Result of request code 1. Runs the ChristmasView animation from the like button, increments
     * like_number in the stored response and shows it. For example, 41 becomes 42.
     */
    @MvpNetResult(netRequestCode = 1)
    public void zanSuccess(BaseResponse response){
       zan_view.onClick(itl_bottom_zan);
       NewsDetailPresenter.setZanNum(itl_bottom_zan, false, ++this.response.like_number);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void zanFail(String errrorMsg, int errorCode){
        ToastUtils.showCornerToast(this, errrorMsg);
    }


    /**
     * Maps each login request code to the button that started it. After checking that the login
     * really succeeded, it replays that click through onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        View view = null;
        if (requestCode == 4001 && (resultCode == RESULT_OK)) {
            if (!XSBCoreApplication.getInstance().isLogin()) {
                return;
            }
            view = rtv_bottom_comment;
            //登录通过返回，直接调用评论按钮事件处理
        }
        //收藏
        else if (requestCode == 5001 && (resultCode == RESULT_OK)) {
            if (!XSBCoreApplication.getInstance().isLogin()) {
                return;
            }
            view = itl_collection;
            //登录通过返回，直接调用收藏按钮事件处理
        }
        else if (requestCode == 6001 && (resultCode == RESULT_OK)) {
            if (!XSBCoreApplication.getInstance().isLogin()) {
                return;
            }
            view = itl_msgNotify;
        }

        if (view != null){
            onClick(view);
        }
    }

    /**
     * The network receiver is registered on every resume. Playback resumes only for live status 2
     * or 4 when the presenter is not closed, the banner is a video album with a selected item, and
     * ll_videoExtra has alpha 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        broadcastReceiver = presenter.getNetChangeReceiver();
        registerReceiver(broadcastReceiver, NewsVideoManager.createNetworkFilter());
        if (response != null && (response.live_status_int == 2 || response.live_status_int == 4)) {
            if (presenter.isClose()) {
                return;
            }
            if (currentAlbumBean != null && response != null && response.template != null && response.template.banner != null && response.template.banner.type == 2) {
                if (ll_videoExtra.getAlpha() == 0) {
                    vpl_Live.play();
                }
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; the empty
     * catch swallows it, along with any other exception.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pause();
        try {
            if (broadcastReceiver != null){
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses only in video banner mode with a selected item, the same condition onResume uses
     * before playing again.
     */
    public void pause() {
        if (currentAlbumBean != null && response != null && response.template != null && response.template.banner != null && response.template.banner.type == 2) {
            vpl_Live.pause();
        }
    }

    /**
     * NewsVideoManager handles back first. When it does not, orientation 0 is changed back through
     * the presenter instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (!NewsVideoManager.getInstance().onBackPressed(this)) {
            if (curOrientation == 0) {
                presenter.changeOrientation(false);
                return;
            }
            super.onBackPressed();
        }
    }

    NewsDetailLiveAlbumAdapter.AlbumClickListener onAlbumClickListener;
    NewsDetailLiveContentPagerAdapter contentPagerAdapter;
    /**
     * Hides the player title. fl_live clicks post it with a 3 second delay.
     */
    public Runnable rtv_currentTittleVisible = new Runnable() {
        @Override
        public void run() {
            rtv_currentTittle.setVisibility(View.GONE);
        }
    };
    /**
     * Removes pending runnables before destruction: the presenter's countdown, the notice poll and
     * the title hider. This keeps them from running against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (presenter.myRunnable != null){
            rtv_countTimeText.removeCallbacks(presenter.myRunnable);
        }
        itl_msgNotify.removeCallbacks(noticeRunnable);
        rtv_currentTittle.removeCallbacks(rtv_currentTittleVisible);
        super.onDestroy();
    }
}

/*
 * Shows a news article's photo album as a swipeable pager of zoomable images, with a caption
 * panel, a page counter and title and bottom bars over it. When the detail request succeeds,
 * getNewsDetailSuccess builds the pager adapter from the album list, counts the pages and fills
 * the caption for the first photo. Each page change then updates the counter, the furthest page
 * reached, the caption, and sends an analytics event. Tapping an image slides the bars in or out,
 * and isAnimIng blocks another toggle until onAnimationEnd. currentPage and totalCount feed
 * readPercent, and a long press or a granted request 700 hands the current image URL on to
 * ViewUtils.
 */
package com.pribevan.xsb_news.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pribevan.adapter.BasePagerAdapter;
import com.pribevan.xsb_news.ImageSaveCallback;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.AnimationUtils;
import com.pribevan.utils.ColorUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.MyViewPager;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.photoview.OnViewTapListener;
import com.pribevan.view.photoview.PhotoView;
import com.pribevan.view.xrecyclerview.XRecycleViewFlashView;
import com.pribevan.widget.PicNestedScrollLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.commone.callback.AnimationCallback;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.bean.NewsPhoto;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.pribevan.xsb_news.response.NewsDetailResponse;
import com.selrovel.core.image.glide.ImageLoader;

import java.text.DecimalFormat;

public class NewsDetailPhotoActivity<P> extends NewsDetailActivity<NewsDetailPresenter> implements ImageSaveCallback, AnimationCallback {
    @BindView(R2.id.mvp_photo)@Nullable MyViewPager mvp_photo;
    @BindView(R2.id.rtv_content)@Nullable RoundTextView rtv_content; //图片描述
    @BindView(R2.id.wsd_bottom)@Nullable PicNestedScrollLayout wsd_bottom; //图集底部信息
    @BindView(R2.id.ll_bottom)@Nullable LinearLayout ll_bottom; //底部评论，分享栏
    @BindView(R2.id.rtv_curPage)@Nullable TextView rtv_curPage;
    @BindView(R2.id.rtv_allPage)@Nullable TextView rtv_allPage;
    @BindView(R2.id.nsl_photoMsg)@Nullable public NestedScrollView nsl_photoMsg;
    @BindView(R2.id.v_viewDrag)@Nullable public FrameLayout v_viewDrag;
    @BindView(R2.id.rtv_title)@Nullable TextView rtv_title;//标题
    @BindView(R2.id.tv_newsSources)@Nullable TextView tv_newsSources; //来源
    @BindView(R2.id.tv_Author)@Nullable TextView tv_Author; //作者
    @BindView(R2.id.tv_timeAndReadCount)@Nullable TextView tv_timeAndReadCount; //时间和阅读数量

    BasePagerAdapter<NewsPhoto> adapter;
    /**
     * Furthest page reached, counted from 1; it only grows, so swiping back does not lower the
     * progress that readPercent reports.
     */
    public int currentPage = 1;
    /**
     * Number of album images; it stays 1 when the album list is empty.
     */
    public int totalCount = 1; //总页数
    //是否图集状态栏深色
    protected boolean isNewsPhotoStatusDark;
    /**
     * Opaque base colour of the bars; initTitleAndBottom derives the translucent variants from it.
     */
    protected int color_2; //背景色
    /**
     * Guards disMissTitle against toggling again while the bar animations run.
     */
    boolean isAnimIng = false; //标题和底部的动画是否进行中



    @Override
    public void initView(NewsDetailPresenter presenter) {
        super.initView(presenter);
        //设置收藏、点赞、评论的间隔点颜色
        if(itl_collection!=null)itl_collection.setPointColor(R.color.newsPhoto_view_point_bg_color);
        if(itl_bottom_zan!=null)itl_bottom_zan.setPointColor(R.color.newsPhoto_view_point_bg_color);
        if(itl_comment!=null)itl_comment.setPointColor(R.color.newsPhoto_view_point_bg_color);
        //隐藏分隔线
        ViewUtils.setVisibility(titleView!=null?titleView.getView_line():null, View.GONE);
        //顶部和底部栏背景色
        color_2 = getResources().getColor(R.color.news_detailPhotoTitleBg);
        // color_2 must be read before this call, since initTitleAndBottom tints the drag area and
        // the visible bars from it; alpha 1 gives the fully opaque colour.
        initTitleAndBottom(1);
        // The resource boolean selects the dark variant: the status bar leaves light mode, and the
        // toolbar and back button switch to the photo-album icon set.
        isNewsPhotoStatusDark = isisNewsPhotoStatusDark();//如果为深色则特殊处理
        if (isNewsPhotoStatusDark){
            StatusBarUtils.setAndroidNativeLightStatusBar(this,false);
            if (itl_collection != null )itl_collection.setLeftImg(R.drawable.newsdetailspage_bottomtool_collection_default_newsphoto);
            if (itl_bottom_zan != null)itl_bottom_zan.setLeftImg(R.drawable.newsdetailspage_bottomtool_like_default_newsphoto);
            if (itl_comment != null) itl_comment.setLeftImg(R.drawable.newsdetailspage_bottomtool_comment_newsphoto);
            if (titleView != null)titleView.setLeftOneImge(R.mipmap.app_navigation_icon_back_dark_newsphoto);
        }
        if (rtv_bottom_comment != null) {rtv_bottom_comment.setRoundBg(getResources().getColor(R.color.news_detailPhotoCommentBg));}
    }
    public boolean isisNewsPhotoStatusDark() {
        return getResources().getBoolean(R.bool.isNewsPhotoStatusDark);
    }

    @Override
    public void setShareTitleRight() {
        ShareUtils.setShareIcon(titleView, R.drawable.app_navigation_icon_share_newsphoto);
    }

    //新闻详情获取成功
    @Override
    @MvpNetResult(netRequestCode = 1)
    public void getNewsDetailSuccess(NewsDetailResponse t) {
        // article is read only after the superclass has handled the response; totalCount changes
        // only when the album list is non-empty.
        super.getNewsDetailSuccess(t);
        //更新总页数
        if (!ViewUtils.isEmpty(article.album_image_list)) totalCount = ViewUtils.size(article.album_image_list);
        // Each page inflates the photo item layout and passes that photo's URL to
        // initAdapterImageView.
        if (mvp_photo != null) mvp_photo.setAdapter(adapter = new BasePagerAdapter(article.album_image_list, R.layout.news_item_news_detail_photo) {
            @Override
            protected void initViewData(View view, Object item, int position) {
                bindPhotoItem(view, (NewsPhoto) item, position);
            }

            protected void bindPhotoItem(View view, NewsPhoto item, int position) {
                initAdapterImageView(view, item.image_url);
            }
        });
        // Sets the counter to 1/count and hooks page changes; initPhoto(0, ...) then fills the
        // caption for the first page, because ViewPager does not fire onPageSelected for the
        // starting page.
        addOnPageChangeListener(t, adapter.getCount());
        setOnDragListener();
        ViewUtils.setVisibility(wsd_bottom, View.VISIBLE);
        initPhoto(0, article);
        disMissProgress();
    }

    /**
     * Sets up one pager page: it starts the flashing loading view, loads the image into the
     * zoomable PhotoView, and wires tap and long press.
     */
    protected void initAdapterImageView(View view, String url) {
        ImageView civ_replace = view.findViewById(R.id.civ_replace);
        PhotoView bannerImg = view.findViewById(R.id.img_banner);
        XRecycleViewFlashView fv_flashView = view.findViewById(R.id.fv_flashView);
        fv_flashView.start();
        // SIZE_ORIGINAL makes Glide decode at the source's own size, which keeps zoomed images
        // sharp; both callbacks return false, so Glide still puts the result or the error on the
        // target.
        ImageLoader.with(this).load(url).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
            void hideLoadingView() {
                fv_flashView.stop();
                ViewUtils.setVisibility(fv_flashView, View.GONE);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                hideLoadingView();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The placeholder image is hidden only on success, so after a failed load it stays
                // visible while the loading view stops.
                ViewUtils.setVisibility(civ_replace, View.GONE);
                hideLoadingView();
                return false;
            }
        }).into(bannerImg);

        bannerImg.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                disMissTitle();
            }
        });
        bannerImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // isDestroyed exists only from API 17, so older devices skip that check; otherwise
                // the long press is passed on only while the activity is alive.
                final boolean canClick = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (!isFinishing() && !isDestroyed());
                if (canClick) {
                    ViewUtils.handleImageLongClick(NewsDetailPhotoActivity.this, url, presenter, article,NewsDetailPhotoActivity.this);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 隐藏或显示标题栏和底部操作栏
     */

    @Override
    public void disMissTitle() {
        // Ignores taps while a toggle is running; onAnimationEnd clears the flag.
        if(isAnimIng)return;
        isAnimIng = true;
        // When isShow is true, the title slides up and out and both bottom panels slide down and
        // out; otherwise they slide back in. isShow is flipped right after the animations start,
        // so it already holds the target state.
        int title_anim = isShow ? R.anim.xsb_view_down_top_out : R.anim.xsb_view_top_down_in;
        int bottom_anim = isShow? R.anim.xsb_view_top_down_out : R.anim.xsb_view_down_top_in;
        AnimationUtils.startAnimation(this, titleView, title_anim, 300, this);
        AnimationUtils.startAnimation(this, wsd_bottom, bottom_anim, 300, this);
        AnimationUtils.startAnimation(this, ll_bottom, bottom_anim, 300, this);
        isShow = !isShow;
    }

    @Override
    public String readPercent() {//已阅读百分比
        // Example: currentPage 3 of totalCount 8 gives 0.375, which the 0.00% pattern formats as
        // 37.50%; reaching or passing the last page returns 100% directly.
        if (currentPage >= totalCount) {
            return "100%";
        }
        float height = currentPage * 1.0f / totalCount;
        DecimalFormat format = new DecimalFormat("0.00%");
        return format.format(height);
    }

    @Override
    public boolean isUploadReadTime() {
        return true;
    }

    /**
     * position counts from 0, so the counter shows position + 1 over count: position 2 of 10 shows
     * 3 and /10, each passed through ViewUtils.formatNumber. The dark variant forces white text.
     */
    public void iniPageNum(int position, int count) {
        if (rtv_curPage != null) {
            if(isNewsPhotoStatusDark)rtv_curPage.setTextColor(getResources().getColor(R.color.white));
            rtv_curPage.setText(ViewUtils.formatNumber(position + 1));
        }
        if (rtv_allPage != null) {
            if(isNewsPhotoStatusDark)rtv_allPage.setTextColor(getResources().getColor(R.color.white));
            rtv_allPage.setText(String.format("/%s", ViewUtils.formatNumber(count)));
        }
    }

    protected void addOnPageChangeListener(final NewsDetailResponse t, final int count) {
        iniPageNum(0, count);
        if (mvp_photo != null) mvp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The subclass hook runs before the page bookkeeping.
                NewsDetailPhotoActivity.this.onPageSelected(position);
                int currentPage_new = position + 1;
                if (currentPage_new > currentPage) { //留住最后的阅读进度
                    currentPage = currentPage_new;
                }
                // The swipe-back layout intercepts only on the first photo (position 0) and not on
                // any later one.
                slidingPaneLayout.setIntercept(position == 0);
                iniPageNum(position, count);
                if (t != null) {
                    initPhoto(position, t.article);
                    // One analytics event is sent for each page selection, with the article
                    // attached.
                    presenter.onEvent("图片浏览（左右滑动）", "A0010", "PictureRelatedOperation", "图集详情页", t.article, null, null, "图片浏览（左右滑动）", null, null);
                }
            }
        });
    }

    public void onPageSelected(int position) {

    }

    public void initPhoto(int position, NewsDetailBean item) {
        // Returns without changes for a null article, a missing or empty adapter, or a position
        // outside 0 to count-1.
        if (item == null || adapter == null || adapter.getCount() <= 0 || position < 0 || 0 == adapter.getCount() || position >= adapter.getCount())
            return;
        NewsPhoto photo = adapter.getData().get(position);
        if (rtv_title != null) rtv_title.setText(item.list_title);
        if (rtv_content != null) rtv_content.setText(photo.description);
        // Passes the article only for position 0 and null for every other page.
        presenter.setTimeAnReadCount(tv_timeAndReadCount,tv_newsSources,tv_Author,position==0? item:null);
    }

    /**
     * Hides all three bars at once, without animation and without changing isShow.
     */
    public void setTitleViewGone() {
        ViewUtils.setVisibility(titleView, View.GONE);
        ViewUtils.setVisibility(ll_bottom, View.GONE);
        ViewUtils.setVisibility(wsd_bottom, View.GONE);
    }

    /**
     * Failure handler for network request code 1; it does only what the superclass does.
     */
    @Override
    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void getNewsDetailFail(String s, int Action) {
        super.getNewsDetailFail(s, Action);
    }

    /**
     * Clamps alpha to the range 0.2 to 1, so the bars are never fully transparent: 1.5 becomes 1
     * and 0.1 becomes 0.2. The drag area is always recoloured, but only visible bars are; a
     * visible bottom bar also recolours the comment pill.
     */
    protected void initTitleAndBottom(float alpha) {
        if (alpha > 1) alpha = 1;
        else if (alpha < 0.2) alpha = 0.2f;
        int bgColor = ColorUtils.withAlpha(color_2, alpha);
        if (v_viewDrag != null)v_viewDrag.setBackgroundColor(bgColor);
        if (titleView != null && View.VISIBLE == titleView.getVisibility()) titleView.setBackgroundColor(bgColor);
        if (ll_bottom != null && View.VISIBLE == ll_bottom.getVisibility()) {
            ll_bottom.setBackgroundColor(bgColor);
            if (rtv_bottom_comment != null) rtv_bottom_comment.setRoundBg(getResources().getColor(R.color.color_img_bg_line));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only for request code 700 with the first permission granted; it then passes
        // the current page's image URL to ViewUtils.saveImage, and any exception is printed, not
        // thrown.
        if (requestCode == 700 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("------------onRequestPermissionsResult------>");
            if (mvp_photo != null) try {
                ViewUtils.saveImage(this,getCurrentSavePath(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getCurrentSavePath() {
        // Looks up the photo at the pager's current index in the adapter data; returns null when
        // there is no pager.
        return mvp_photo == null ? null : adapter.getData().get(mvp_photo.getCurrentItem()).image_url;
    }

    @Override
    public void hasSaved(String path) {
    }

    /**
     * Success and failure handlers for collection request code 2 only delegate to the superclass.
     */
    @Override
    @MvpNetResult(netRequestCode = 2)
    public void newsCollectionSuccess(BaseResponse t) {
        super.newsCollectionSuccess(t);
    }

    @Override
    @MvpNetResult(netRequestCode = 2, isSuccess = false)
    public void newsCollectionFail(String s, int Action) {
        super.newsCollectionFail(s, Action);
    }

    /**
     * Empty hook that getNewsDetailSuccess calls after it registers the page listener; subclasses
     * can attach drag handling here.
     */
    protected void setOnDragListener() {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each of the three bar animations calls this; the first one to end re-enables toggling.
        isAnimIng = false;
    }
}

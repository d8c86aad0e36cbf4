/*
 * Shows a local-number page: a header with avatar, name, synopsis, follow button and push switch,
 * above a paged news list for the page's related channel. initView wires the header binder, item
 * clicks, the scroll-driven title fade and the first load. loadData, onFlash and loadMore share
 * mRequest (channel id plus start cursor) and mLoadType, which the list callbacks read to finish
 * the right kind of load. Follow and push changes go through the presenter, and their success
 * handlers update localNumberBean and publish it through setResult. The share dialog can add a
 * desktop shortcut that relaunches this screen with a marker extra, and such launches open the
 * main screen on finish.
 */
package com.pribevan.xsb_news.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.torvavel.news.analytics.Analytics;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ShareUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecycleViewExtraHolder;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.widget.NewsListPlaceholderView;
import com.pribevan.widget.OffsetLinearLayoutManager;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.presenter.NewsLocalNumberDetailPresenter;
import com.pribevan.xsb_news.request.NewsListRequest;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_statistics.StatisticsUtils;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * - 地方号详情活动
 */
public class NewsLocalNumberDetailActivity extends BaseActivity<NewsLocalNumberDetailPresenter> implements OnItemClickListener<Object>, XRecyclerView.XRecyclerViewListener {
    /**
     * Holds the channel id given at construction and the start cursor that onFlash clears and
     * loadMore sets.
     */
    protected NewsListRequest mRequest; //新闻列表请求数据
    /**
     * Kind of the load in flight; set by loadData and read by both list callbacks to complete or
     * stop that same load.
     */
    LoadType mLoadType; //加载方式

    @BindView(R2.id.xrl_content)
    XRecyclerView xrl_content;//地方号列表
    /**
     * Data shown in the header. It comes from the intent first and may be replaced by
     * getNewsListSuccess, so header binds, sharing and analytics read whichever object is current.
     */
    NewsLocalNumberBean localNumberBean;
    NewsBeanListAdapter mAdapter;
    @BindView(R2.id.npv_placeHolder)
    NewsListPlaceholderView npv_placeHolder;

    @BindView(R2.id.lv_loading)
    LoadingView lv_loading;

    //标题
    ImageView titleImgBg;
    /**
     * Kept so openPush can cancel a running height animation before starting a new one.
     */
    ValueAnimator valueAnimator;
    /**
     * Full height of the push-settings row when the page is followed; loaded once from a dimension
     * resource.
     */
    int ll_pushHeight;

    @Override
    public void initView(NewsLocalNumberDetailPresenter presenter) {
        // Only a launch from a shortcut that AppManager reports as alone (see isFinishJumpMain)
        // takes this branch.
        if (isFinishJumpMain()) {
            XSBCoreApplication.getInstance().doSomething(1000);
        }
        // The data string decides below whether the right title button (share) is shown: it is
        // visible only when the string parses to a nonzero int. A null or non-numeric string falls
        // back to 0, which hides it.
        String param = getIntent().getDataString();
        ll_pushHeight = (int) getResources().getDimension(R.dimen.news_localnumber_header_push_height);
        if (titleView != null) {
            ViewUtils.setVisibility(titleView.getView_line(), View.GONE);
            // The title background starts white and fully transparent; the scroll listener raises
            // its alpha later.
            titleImgBg = titleView.getView_titleBg(true);
            titleImgBg.setBackgroundResource(R.color.white);
            titleImgBg.setAlpha(0.f);
            ViewUtils.setVisibility(titleView.getTv_right_one(), ViewUtils.parseInt(param, 0) != 0 ? View.VISIBLE : View.GONE);
        }
        localNumberBean = getIntent().getParcelableExtra("NewsLocalNumberDetailActivityKey");
        // Without a parcelable bean, a minimal bean is built from the "id" and "name" values in
        // the intent. Only the channel id and name are set, so the header shows no avatar,
        // synopsis or follow state until the list response replaces the bean.
        if (localNumberBean == null) {
            localNumberBean = new NewsLocalNumberBean();
            localNumberBean.related_channel_id = JumpUtils.getString("id", getIntent());
            localNumberBean.name = JumpUtils.getString("name", getIntent());
        }
        // Built after the bean fallback so the request always gets a bean's channel id, even when
        // that id is null.
        mRequest = new NewsListRequest(localNumberBean.related_channel_id);
        mAdapter = new NewsBeanListAdapter(this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.news_header_newslocalnumber_detail, xrl_content, false);
        xrl_content.addHeaderView(headerView);
        ViewUtils.applyDefaultStyle(xrl_content);
        xrl_content.setXRecyclerViewListener(this);
        // Each bind reads localNumberBean afresh, so a rebind after getNewsListSuccess shows the
        // replaced data.
        xrl_content.setHeaderListener(new XRecyclerView.HeaderListener<XRecycleViewExtraHolder>() {
            @Override
            public void onBindHeader(XRecycleViewExtraHolder xRecycleViewExtraHolder, View view, int isFirst) {
                //已关注时才展开推送设置栏
                View ll_push = xRecycleViewExtraHolder.getView(R.id.ll_push);
                ViewGroup.LayoutParams layoutParams = ll_push.getLayoutParams();
                // Sets the height directly with no animation; animated changes happen only in
                // openPush after a follow result.
                layoutParams.height = localNumberBean.attention ? ll_pushHeight : 0;
                ll_push.setLayoutParams(layoutParams);
                ImageView civ_header = xRecycleViewExtraHolder.getView(R.id.civ_header);
                GlideAppUtils.disPlay(NewsLocalNumberDetailActivity.this, localNumberBean.url, civ_header, R.mipmap.news_item_news_localnumber_img_default);
                TextView rtv_name = xRecycleViewExtraHolder.getView(R.id.rtv_name);
                rtv_name.setText(localNumberBean.name);
                RoundTextView rtv_synopsis = xRecycleViewExtraHolder.getView(R.id.rtv_synopsis);
                rtv_synopsis.setText(localNumberBean.synopsis);
                ImageView img_headerBg = xRecycleViewExtraHolder.getView(R.id.img_headerBg);
                GlideAppUtils.disPlay(NewsLocalNumberDetailActivity.this, localNumberBean.background_url, img_headerBg, R.mipmap.place_details_top_bg);
                RoundTextView rtv_attention = xRecycleViewExtraHolder.getView(R.id.rtv_attention);
                initAttentionText(rtv_attention, localNumberBean.attention);
                rtv_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The target follow state is stored on the button before the login check;
                        // attentionSuccess reads this tag to know which state the server accepted.
                        view.setTag(R.id.tag_item_position, !localNumberBean.attention);
                        if (!XSBCoreApplication.getInstance().isLogin()) {
                            // Users who are not logged in are sent to login with request code
                            // 1201, and no follow request is sent.
                            JumpUtils.activityJump(NewsLocalNumberDetailActivity.this, R.string.loginregister_login_path, 1201);
                            return;
                        }
                        presenter.attention(view, localNumberBean.id, !localNumberBean.attention);
                    }
                });
                Switch sv_pushSwitch = xRecycleViewExtraHolder.getView(R.id.sv_pushSwitch);
                // Set before the listener below is attached, so restoring the stored state here
                // does not send a push request.
                sv_pushSwitch.setChecked(localNumberBean.push);
                sv_pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        presenter.push(isChecked, localNumberBean.id, isChecked);
                    }
                });
            }
        });
        mAdapter.setOnItemClickListener(this);
        //左右滑动点击
        mAdapter.setOnHorizontalLayoutClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
                openNewsDetail(itemView, (NewsBean) data, position);
            }

            public void openNewsDetail(View itemView, NewsBean data, int position) {
                NewsJumpUtils.openNews(data, NewsLocalNumberDetailActivity.this, itemView);
            }

        });
        // The scroll listener casts this manager to LinearLayoutManager, so a replacement must
        // remain one.
        xrl_content.setLayoutManager(new OffsetLinearLayoutManager(this, LinearLayoutManager.VERTICAL));
        xrl_content.setAdapter(mAdapter);

        //错误视图点击刷新
        lv_loading.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View v) {
                // Returning false after starting a full reload; the value is what
                // LoadingView.ReloadListener expects from reLoad.
                loadData(LoadType.LOAD);
                return false;
            }
        });

        xrl_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (titleImgBg != null && titleView != null) {
                    // Title opacity is the scroll offset over 150 px, clamped to 0..1. For
                    // example, an offset of 75 gives 0.5, which is already past the switch point
                    // below, so dark icons and light status bar apply.
                    float height = NewsLocalNumberDetailActivity.this.xrl_content.computeVerticalScrollOffset() * 1.0f / 150;
                    if (height > 1) {//min and max
                        height = 1;
                    }
                    if (height < 0) {//min and max
                        height = 0;
                    }

                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) xrl_content.getLayoutManager();

                    // While adapter position 0 is fully visible, the title stays transparent
                    // whatever the offset.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        height = 0;
                    }
                    //标题状态进行切换
                    if (height < 0.5f) {
                        StatusBarUtils.setAndroidNativeLightStatusBar(NewsLocalNumberDetailActivity.this, false);
                        titleView.setLeftOneImge(R.mipmap.app_navigation_icon_back_white);
                        titleView.setRightOneImge(R.drawable.app_navigation_icon_share_white);
                    } else {
                        StatusBarUtils.setAndroidNativeLightStatusBar(NewsLocalNumberDetailActivity.this, true);
                        titleView.setLeftOneImge(R.mipmap.app_navigation_icon_back_dark);
                        titleView.setRightOneImge(R.drawable.app_navigation_icon_share);
                    }
                    titleImgBg.setAlpha(height);
                }
            }
        });
        // The first load runs after the adapter, layout manager and loading view listener are set,
        // because loadData starts the loading view and the results go into the adapter.
        loadData(LoadType.LOAD);//第一次初始化加载数据
        xrl_content.setOnHeaderHeightChangeListener(new XRecyclerView.OnHeaderHeightChangeListener() {
            @Override
            public void heightChange(float height) {//提示图悬浮
                // Moves the loading and placeholder views down by the header height so they appear
                // below the header.
                lv_loading.setTranslationY(height);
                npv_placeHolder.setTranslationY(height);
            }
        });
    }

    public void initAttentionText(RoundTextView rtv_attention, boolean attention) {
        rtv_attention.setText(attention ? "已关注" : "+关注");
        // Followed pages get a gray button; unfollowed pages use the theme color.
        rtv_attention.setRoundBg(attention ? Color.parseColor("#9CA1A7") : getResources().getColor(R.color.color_normal_theme));
    }

    @MvpNetResult(netRequestCode = 3)
    public void attentionSuccess(BaseResponse baseResponse, View v) {
        // The tag is null only if the button was never clicked, and in that case nothing changes.
        if (v.getTag(R.id.tag_item_position) != null) {
            localNumberBean.attention = (boolean) v.getTag(R.id.tag_item_position);
            RoundTextView rtv_attention = (RoundTextView) v;
            initAttentionText(rtv_attention, localNumberBean.attention);
            // Following also turns push on and unfollowing turns it off. Calling setChecked fires
            // the switch listener whenever the state changes, and that listener sends a push
            // request through the presenter.
            localNumberBean.push = localNumberBean.attention;
            // The push row is looked up from the button's root view because this callback has only
            // the button, not the header holder.
            View view = v.getRootView().findViewById(R.id.ll_push);
            Switch sv_pushSwitch = view.findViewById(R.id.sv_pushSwitch);
            sv_pushSwitch.setChecked(localNumberBean.push);
            // Animates from the row's current height to full or zero height. For example,
            // following from a collapsed row animates 0 to ll_pushHeight.
            openPush(view, view.getHeight(), localNumberBean.attention ? ll_pushHeight : 0);
            setResult();
        }
    }

    public void openPush(final View view, int from, int to) {
        // Cancelling first stops two animators from writing the same row height when follow
        // results arrive quickly.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated int into the row's layout height, and
                // setLayoutParams asks for a new layout.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = value;
                view.setLayoutParams(lp);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 3)
    public void attentionFail(String msg, int errorCode, View v) {
        ToastUtils.showTopToast(this, msg);
    }

    @MvpNetResult(netRequestCode = 4)
    public void pushSuccess(BaseResponse baseResponse, boolean push) {
        // Only the stored flag changes here; the switch already shows the state the user chose.
        localNumberBean.push = push;
        setResult();
    }

    public void setResult() {
        Intent intent = new Intent();
        //1:已关注, 2:未关注
        intent.putExtra("attention", localNumberBean.attention ? 1 : 2);
        intent.putExtra("push", localNumberBean.push ? 1 : 2);
        setResult(Activity.RESULT_OK, intent);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 4)
    public void pushFail(String msg, int errorCode, boolean push) {
        ToastUtils.showTopToast(this, msg);
    }

    UMengToolsInit.ShareBean shareBean;

    @Override
    protected void onRightOneClick(View v) {
        // Built from the bean at the first tap and reused on later taps, so later changes to
        // localNumberBean do not reach it.
        if (shareBean == null) {
            shareBean = new UMengToolsInit.ShareBean(localNumberBean.name, localNumberBean.share_url, localNumberBean.url, localNumberBean.synopsis);
        }
        ShareUtils.createShareDialog(this, shareBean, null, null, new ShareUtils.ShareCallback() {
                    @Override
                    public void onSelected(PlatformType platfrom, int position) {
                        // A null platform means a non-platform item was chosen, and only platform
                        // picks are reported to statistics.
                        if (platfrom != null) {
                            String label = ShareUtils.getPlatformName(platfrom);
                            StatisticsUtils.onEvent(ViewUtils.createStatisticsBuilder("点击分享", "A0022", null, "地方号详情页").addParam(null, "se_action", label));
                        }
                    }
                }, new ShareUtils.ActionCallback() {
                    @Override
                    public void onAction(int type) {
                        //添加到桌面
                        if (type == 2 && localNumberBean != null) {
                            ImageLoader.with(NewsLocalNumberDetailActivity.this).asBitmap().load(localNumberBean.url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    createShortcut(resource, transition);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed image load still creates the shortcut, using the
                                    // default icon in createShortcut.
                                    createShortcut(null, null);
                                }

                                // The add-shortcut dialog is shown before the icon and intent are
                                // built.
                                public void createShortcut(Bitmap resource, Transition<? super Bitmap> transition) {
                                    ShareUtils.showAddShortcutDialog(NewsLocalNumberDetailActivity.this);
                                    if (resource == null) {//默认图片
                                        resource = BitmapFactory.decodeResource(getResources(), R.mipmap.news_localnumber_img_default_shortcut); //申明logo默认资源图片
                                    }
                                    Intent shortcutIntent = new Intent();
                                    shortcutIntent.setAction(Intent.ACTION_VIEW);
                                    // Reusing the current data URI lets the shortcut relaunch the
                                    // same page and keep the same right-button visibility rule.
                                    // The extra marks the launch for isFinishJumpMain.
                                    shortcutIntent.setData(getIntent().getData());
                                    shortcutIntent.putExtra("ON_ShortCut_CLICK", ON_ShortCut_CLICK);
                                    shortcutIntent.setClass(NewsLocalNumberDetailActivity.this, NewsLocalNumberDetailActivity.class);
                                    ShareUtils.addDesktopShortcut(NewsLocalNumberDetailActivity.this, localNumberBean.name, resource, shortcutIntent);
                                }
                            });
                        }
                    }
                },
                XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_add_desktop, "保存到桌面")
        );
    }

    /**
     * Marker value written into shortcut intents and compared in isFinishJumpMain; any other
     * value, or a missing extra (read as 0), counts as a normal launch.
     */
    public static final int ON_ShortCut_CLICK = 1001;

    /**
     * 从桌面快捷方式启动时，退出需回到首页
     */
    @Override
    public void finish() {
        // The main screen is opened before super.finish(), so leaving a shortcut-launched page
        // does not exit the app.
        if (isFinishJumpMain()) {
            JumpUtils.activityJump(this, R.string.main_activity_path);
        }
        super.finish();
    }

    public boolean isFinishJumpMain() {
        Intent intent = getIntent();
        int key = intent.getIntExtra("ON_ShortCut_CLICK", 0);
        if (key == ON_ShortCut_CLICK) {//如果是快捷启动
            // True only for a shortcut launch where AppManager reports no last activity or reports
            // this one. A shortcut page opened on top of other screens finishes normally.
            Activity activity = AppManager.getAppManager().lastActivity();
            if (activity == null || activity == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取地方号列表回调处理
     *
     * @param newsListResponse 资讯列表实体对象
     */
    @MvpNetResult
    protected void getNewsListSuccess(NewsListResponse newsListResponse) {
        // The loading view is stopped and the placeholder hidden on every result, whatever the
        // load type.
        if (lv_loading != null) {//普通初始化操作
            lv_loading.stopLoading();
            showPlaceHolder(false);
        }
        if (!ViewUtils.isEmpty(newsListResponse.channel_children)) {
            // The first channel child replaces the bean, so header binds, sharing and analytics
            // use the server's data from now on; an empty or missing list keeps the current bean.
            localNumberBean = newsListResponse.channel_children.get(0);//请求起来后更换数据
        }
        // Passes the load type so the list appends or replaces; the full-page flag tells it
        // whether more pages may follow.
        xrl_content.notifyComplete(mLoadType, newsListResponse.article_list, ViewUtils.isFullPage(newsListResponse.article_list));
    }

    /**
     * 获取地方号列表失败
     *
     * @param msg       错误信息
     * @param errorCode 错误码
     */
    @MvpNetResult(isSuccess = false)
    protected void getNewsListFail(String msg, int errorCode) {
        if (lv_loading != null) {
            lv_loading.stopLoading();
            showPlaceHolder(false);
        }
        // With nothing shown yet, the full error view is shown for the error code. If items are
        // already listed, only a toast appears and the list stays.
        if (ViewUtils.isEmpty(mAdapter.getData())) {
            ViewUtils.showLoadError(lv_loading, errorCode);
            showPlaceHolder(false);
        } else {
            ToastUtils.showTopToast(this, msg);
        }
        // Null only if no load has started; otherwise the refresh or load-more indicator is
        // stopped with an error text.
        if (mLoadType != null) {
            xrl_content.stopFlashOrLoad(mLoadType, getString(R.string.news_load_more_error));
        }
    }

    /**
     * 加载数据
     *
     * @param loadType 加载方式
     */
    public void loadData(LoadType loadType) {
        // Stored before the request so the result callbacks can tell a first load, a refresh and a
        // load-more apart.
        mLoadType = loadType;
        // Only a full load uses the loading and placeholder views; refresh and load-more use the
        // list's own indicators.
        if (loadType == LoadType.LOAD) {//普通对应初始化
            lv_loading.startLoading();
            showPlaceHolder(true);
        }
        CreateTaskFactory.createTask(
                this,
                ApiCallFactory.getApi().getNewsList(mRequest),
                0
        );
    }

    public void showPlaceHolder(boolean show) {
        // Showing the placeholder also calls stopLoading on the loading view; hiding it leaves the
        // loading view as it is.
        ViewUtils.setVisibility(npv_placeHolder, show ? View.VISIBLE : View.GONE);
        if (npv_placeHolder != null) {
            if (lv_loading != null) {
                if (show) {
                    lv_loading.stopLoading();
                }
            }
        }
    }

    @Override
    public void onFlash() {
        // A null cursor makes the next request start from the top of the channel.
        mRequest.start = null;
        loadData(LoadType.FLASH);
    }

    @Override
    public void loadMore() {
        int size = ViewUtils.size(mAdapter.getData());
        if (size > 0) {
            // The cursor becomes the last item's sort_number. For example, with 20 items it is
            // taken from index 19. With an empty list the cursor is left as it was.
            mRequest.start = (mAdapter.getNewsBean(size - 1)).sort_number;
        }
        loadData(LoadType.MORE);
    }

    Analytics analytics;
    @Override
    protected void onLeftOneClick(View v) {
        super.onLeftOneClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(localNumberBean != null){
            // A new page-duration tracker is built on each resume, and onPause reports its end, so
            // each visible stretch is measured once.
            analytics = Analytics.newPageBuilder(this, "A0010", "地方号主页", true)
                    .setEventDetail("地方号主页停留时长")
                    .setObjectId(localNumberBean.id)
                    .setObjectName(localNumberBean.name)
                    .build();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(analytics != null) {
            analytics.reportPageEnd();
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        if (data instanceof NewsBean) {
            NewsBean newsBean = (NewsBean) data;
            // Unless the item keeps its own channel, its channel_id is overwritten with this
            // page's related channel before opening. This changes the bean held by the adapter, so
            // the new id stays for later clicks.
            if (!newsBean.isUseSelfChannelId &&
                    localNumberBean != null &&
                    !TextUtils.isEmpty(localNumberBean.related_channel_id)) {//如果非独立使用 换成地方号的channelID
                newsBean.channel_id = localNumberBean.related_channel_id;
            }
            NewsJumpUtils.openNews(newsBean, this, view);
            //地方号页埋点
            if(localNumberBean !=null) {
                // The click event is sent after the news item opens and only when a bean is
                // present, because it needs the page id and name.
                Analytics.newPageBuilder(this, "20002", "地方号主页", false)
                        .setEventDetail("稿件列表点击")
                        .setObjectId(localNumberBean.id)
                        .setObjectName(localNumberBean.name)
                        .setArticleTitle(newsBean.list_title)
                        .setArticleUrl(newsBean.url)
                        .setObjectType("C01")
                        .build()
                        .reportEvent();
            }
        }
    }
}

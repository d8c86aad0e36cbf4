/*
 * Shows community videos as vertically swiped pages and plays the page the user settles on,
 * loading the list in pages through the presenter. initView builds the adapter and pager
 * listeners, then either takes a ready list and start position from the arguments or requests the
 * first page. getNewsListSuccess merges each result according to loadType, where LOAD and FLASH
 * replace the list and MORE appends to it, and then starts preloading and playback. A selected
 * page is played only after scrolling goes idle, through a short delayed runnable. Lifecycle
 * callbacks pause or resume playback and register or unregister the presenter's network receiver.
 */
package com.pribevan.community.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.torvavel.news.listen.PlayerManager;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.community.ProgressBarUtils;
import com.pribevan.community.activity.CommunityVideoActivity;
import com.pribevan.community.adapter.VerticalViewPagerAdapter;
import com.pribevan.community.presenter.CommunityVideoFragmentPresenter;
import com.pribevan.community.request.CommunityVideoListRequest;
import com.pribevan.community.response.CommunityVideoListResponse;
import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.MultipleViewPager;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;
import com.pribevan.xsb_statistics.StatisticsBuilder;

import java.util.ArrayList;

public class CommunityVideoViewPagerFragment extends BaseTitleFragment<CommunityVideoFragmentPresenter> {
    /**
     * Page-stay statistics: onPageStart records the start time and calls pageStart, and hiding the
     * fragment ends the page with that start time.
     */
    StatisticsBuilder builder = ViewUtils.createStatisticsBuilder("页面停留时长", "A0010", "PageStay", "视频详情页").addParam(null, "se_objectType", "C21");
    public MultipleViewPager vvp_video;
    /**
     * Set from isFullPage on each successful load; load-more runs only while this is true.
     */
    boolean hasMore;
    /**
     * Set when a page is selected and cleared when scrolling goes idle, so playback starts only
     * after the page has both changed and settled.
     */
    boolean onPageSelected;
    int onPageScrollState;
    /**
     * Type of the request in flight; the success and fail handlers branch on it, so loadData sets
     * it before sending the request.
     */
    LoadType loadType;
    public VerticalViewPagerAdapter adapter;
    /**
     * Taken from the presenter in initView; registerReceiver and unregisterReceiver attach it to
     * the host activity and detach it again.
     */
    CommunityVideoFragmentPresenter.VideoBroadcastReceiver receiver;
    public static final String forum_idKey = "forum_idKey";
    @BindView(R2.id.rtv_finish)
    TextView rtv_finish;
    boolean isShowRightImage;
    CommunityVideoListRequest request;
    @BindView(R2.id.srl_layout)
    SwipeRefreshLayout srl_layout;
    @BindView(R2.id.org_loading_view)
    LoadingView loadView;
    @BindView(R2.id.lv_more)
    RoundTextView lv_more;
    String forum_id;
    /**
     * Set before opening the submit screen so the next onResume skips restarting playback once;
     * onResume then clears it.
     */
    public boolean isOnActivityResult;
    public boolean isContinuePlayWidthNet;
    public boolean isOnPause;
    /**
     * Blocks a second MORE request while one is running; loadData sets it and both result handlers
     * clear it.
     */
    boolean isLoadMoreIng;

    /**
     * Writes the id into the arguments, reusing any existing bundle so other keys survive, which
     * lets a recreated fragment read it back in getForumId. Returns this for chaining.
     */
    public CommunityVideoViewPagerFragment setForum_id(String forum_id) {
        this.forum_id = forum_id;
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putString(forum_idKey, forum_id);
        setArguments(args);
        return this;
    }

    public String getForumId() {
        // A recreated fragment takes the id back from its arguments.
        if (forum_id == null && getArguments() != null)
            forum_id = getArguments().getString(forum_idKey);
        // With no id in the field or the arguments, the forum_id string resource is used.
        return forum_id == null ? getString(R.string.forum_id) : forum_id;
    }

    /**
     * Returns 0 when there are no arguments. Type 1 gives a back icon on the left, and the left
     * button stays visible.
     */
    int getTitleType() {
        Bundle bundle = getArguments();
        return null == bundle ? 0 : bundle.getInt("TITLE_TYPE_KEY");
    }

    /**
     * Returns the start bean from the arguments, or null when there are no arguments or no such
     * key. A LOAD request uses its sort_rank as the start cursor.
     */
    CommunityVideoBean getCurrentBean() {
        Bundle bundle = getArguments();
        CommunityVideoBean bean = null;
        if (null != bundle) {
            if ((bundle.containsKey("CommunityVideoBeanKey"))) {
                bean = bundle.getParcelable("CommunityVideoBeanKey");
            } else {
                return null;
            }
        }
        return bean;
    }

    /**
     * The adapter and the request are created before the listeners and before the first load,
     * because all of these use them.
     */
    @Override
    public void initView(View view, CommunityVideoFragmentPresenter presenter) {
        vvp_video = (MultipleViewPager) view.findViewById(R.id.vvp_video);
        String ffbStr = getString(com.pribevan.xsb_news.R.string.news_commnuityVideoFinishButtonText);
        // The finish button appears only when its text resource is non-empty and the host is
        // CommunityVideoActivity.
        if (!TextUtils.isEmpty(ffbStr) && getActivity() instanceof CommunityVideoActivity) {
            ViewUtils.setVisibility(rtv_finish, View.VISIBLE).setText(ffbStr);
        } else {
            ViewUtils.setVisibility(rtv_finish, View.GONE);
        }
        if (null != titleView) {
            titleView.setLeftOneImge(getTitleType() == 1 ? com.pribevan.xsb_news.R.mipmap.app_navigation_icon_back_white : com.pribevan.xsb_news.R.mipmap.videopage_navigation_btn_video_nomal_white);
            setShowRightCamera(false);
            ViewUtils.setVisibility(titleView.getView_line(), View.GONE);
            // The right image shows only when it was enabled through setShowRightImage and the
            // finish button text is empty, so the two never appear together.
            ViewUtils.setVisibility(titleView.getImb_right_one(), isShowRightImage && ffbStr.isEmpty() ? View.VISIBLE : View.GONE);

            titleView.getLl_right().setPadding(0, 0, (int) getResources().getDimension(com.pribevan.xsb_news.R.dimen.news_commnuityVideo_TitleRightPadding), 0);
        }
        request = new CommunityVideoListRequest(getForumId());
        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), false);
        adapter = new VerticalViewPagerAdapter(this);
        adapter.setPresenter(presenter);
        adapter.setSingleActivity(isSingleActivity());
        vvp_video.setAdapter(adapter);
        // Pull-to-refresh stays off until page 0 is known to be showing; page selection and a LOAD
        // result turn it back on only at position 0.
        srl_layout.setEnabled(false);
        Runnable stayNumberRunnable = new Runnable() {//runs shortly after the pager settles on a newly selected page
            @Override
            public void run() {
                // Draws the progress line for the adapter's current page and plays that page as a
                // normal selection rather than a load-more one.
                ProgressBarUtils.getInstance().showProgressLine(adapter);
                onPageSelected(vvp_video.getCurrentItem(), false);
            }
        };
        MultipleViewPager.OnViewPagerFlashListener listener = new MultipleViewPager.OnViewPagerFlashListener() {
            @Override
            public void onLoadMore() {
                // Ignored while a MORE request runs. When the server has nothing more, only the
                // footer and load state are closed.
                if (isLoadMoreIng) return;
                if (hasMore) {
                    lv_more.setText("正在加载");
                    loadData(LoadType.MORE);
                } else {
                    stopLoadMore();
                }
            }
        };
        simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                onPageScrollState = state;
                // Swiping from page 3 to 4 sets onPageSelected; the DRAGGING and SETTLING states
                // cancel any pending runnable, and IDLE posts it with a 5 ms delay. A drag that
                // returns to the same page fires no selection, so nothing is replayed.
                if (onPageSelected && state == ViewPager.SCROLL_STATE_IDLE) {
                    onPageSelected = false;
                    handler.postDelayed(stayNumberRunnable, 5);
                } else {
                    handler.removeCallbacks(stayNumberRunnable);
                }
            }

            @Override
            public void onPageSelected(int position) {
                srl_layout.setEnabled(position == 0);
                // The previous page, still in beforePos, is stopped and shows its thumbnail before
                // beforePos moves to the new position.
                ProgressBarUtils.getInstance().showThumbAndStop(adapter, beforePos, false);
                onPageSelected = true;
                beforePos = position;
                int dataSize = adapter.getCount();
                // Keeps a preload window eight pages ahead. For example, at position 3 with 20
                // items, item 11 is preloaded; near the end the index passes the size and nothing
                // is preloaded.
                if (dataSize > 2) {
                    int sparePos = position + 8;
                    if (sparePos < dataSize) {
                        adapter.preLoadVideo(adapter.data.get(sparePos));
                    }
                }
                if (position == (ViewUtils.size(adapter.data) - 2)) {//距离加载还剩下第2条，如果有更多数据，则自动加载
                    // With 20 items, selecting position 18 schedules a load after 500 ms. The
                    // listener checks isLoadMoreIng again when that runs, so a request started in
                    // between is not repeated.
                    if (hasMore && !isLoadMoreIng) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadMore();
                            }
                        }, 500);
                    }
                }
            }
        };
        vvp_video.addOnPageChangeListener(simpleOnPageChangeListener);
        vvp_video.setOnViewPagerFlashListener(listener);
        loadView.startLoading(getString(com.pribevan.xsb_news.R.string.xsb_view_loading_string));
        Bundle bundle = getArguments();
        // A synthetic response goes through getNewsListSuccess as a LOAD. isOnPagerSelect stops
        // that handler from playing page 0, and playback starts at currentPosition 200 ms after
        // the pager jumps there.
        if (null != bundle && bundle.containsKey("CommunityVideoGridFragmentList") && bundle.getParcelableArrayList("CommunityVideoGridFragmentList") != null) {//从gridfragment进入才会有的数据
            int currentPosition = bundle.getInt("CommunityVideoGridFragmentListPosition", 0);
            loadType = LoadType.LOAD;
            int publish_setting = bundle.getInt("CommunityVideoGridFragmentListPublish_setting", 0);
            LogUtils.d("----------------->" + publish_setting);
            ArrayList<CommunityVideoBean> videoBeans = bundle.getParcelableArrayList("CommunityVideoGridFragmentList");
            CommunityVideoListResponse response = new CommunityVideoListResponse();
            response.isOnPagerSelect = true;
            response.forum_thread_list = videoBeans;
            response.publish_setting = publish_setting;
            response.currentPosition = currentPosition;
            getNewsListSuccess(response);

            vvp_video.setCurrentItem(currentPosition);
            vvp_video.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(response.currentPosition, false);
                }
            }, 200);
        } else {
            loadData(LoadType.LOAD);
        }

        // Retrying from the loading view repeats a full LOAD with the start bean's cursor.
        loadView.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View mView) {
                loadData(LoadType.LOAD);
                return true;
            }
        });
        // A pull refresh sends FLASH, which restarts the list from a null cursor.
        srl_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(LoadType.FLASH);
            }
        });
        receiver = presenter.getNetChangeReceiver();
        rtv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightOneClick(view);
            }
        });
    }

    /**
     * Despite its name, this sets the visibility of the left title container: it is visible for
     * title type 1, and otherwise it follows the argument.
     */
    public void setShowRightCamera(boolean isShowCamera) {
        if (getTitleType() == 1) {
            ViewUtils.setVisibility(titleView.getLl_left(), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(titleView.getLl_left(), isShowCamera ? View.VISIBLE : View.GONE);
        }
    }

    public void onPageSelected(final int currentPosition, final boolean isLoadMore) {
        // Playing after the host is finishing or destroyed, or the fragment is detached, would
        // touch released views. isDestroyed exists from API 17 on.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!getActivity().isDestroyed()) play(currentPosition, isLoadMore);
            return;
        }
        play(currentPosition, isLoadMore);
    }

    /**
     * Index of the last selected page; the next selection stops its video and a FLASH releases it.
     */
    int beforePos;
    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;

    /**
     * Runs on the main looper; stayNumberRunnable must be posted and removed on this same handler
     * so that removeCallbacks finds it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The presenter sends the request, and its result comes back to the handlers marked with
     * request code 7.
     */
    public void pull_black(CommunityVideoBean bean) {
        presenter.pull_black(bean);
    }

    @MvpNetResult(netRequestCode = 7)
    public void onPull_BlackSuccess(BaseResponse response, CommunityVideoBean bean) {
        // After item 4 of 10 is removed, the item that was at 5 moves to 4. Playing the current
        // index then starts that item, with the load-more flag set.
        adapter.getData().remove(bean);
        adapter.notifyDataSetChanged();
        onPageSelected(vvp_video.getCurrentItem(), true);
        ToastUtils.showCornerToast(getContext(), "操作成功");
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 7)
    public void onPull_BlackFail(String error, int errorCode, CommunityVideoBean bean) {
        ToastUtils.showCornerToast(getContext(), error);
    }

    /**
     * Views are bound to the item before prepareAndPlay. The second argument is passed on
     * unchanged.
     */
    public void play(int itemPosition, boolean player) {
        ProgressBarUtils.getInstance().bindVideoItem(adapter, itemPosition, isSingleActivity());
        ProgressBarUtils.getInstance().prepareAndPlay(adapter, itemPosition, player);
    }

    /**
     * Sets the start cursor on the shared request: LOAD uses the start bean's sort_rank or null,
     * FLASH uses null, and MORE uses the last loaded item's sort_rank, which needs at least one
     * item in the list. Any other type keeps the previous cursor. The list request uses code 0.
     */
    public void loadData(LoadType loadType) {
        this.loadType = loadType;
        if (loadType == LoadType.LOAD) {
            request.start = null == getCurrentBean() ? null : getCurrentBean().sort_rank;
        } else if (loadType == LoadType.FLASH) {
            request.start = null;
        } else if (loadType == LoadType.MORE) { //加载更多时sore_tank为集合的最后一条值
            isLoadMoreIng = true;
            request.start = adapter.getData().get(adapter.data.size() - 1).sort_rank;
        }
        presenter.getHttpData(ApiCallFactory.getInstance().create(request), 0);
    }

    public void setShowRightImage(boolean isShowRightImage) {
        this.isShowRightImage = isShowRightImage;
    }

    /**
     * Ends both the refresh spinner and the pager's load state. The footer text is updated only
     * while attached, because getString needs a context.
     */
    public void stopLoadMore() {
        srl_layout.setRefreshing(false);
        vvp_video.onLoadComplete();
        if (!isDetached() && isAdded()) {
            lv_more.setText(hasMore ? "上拉加载更多" : getString(R.string.xsb_view_xRecyclerView_load_more_no));
        }
    }

    /**
     * Receives list results from the presenter and from the grid path in initView. loadType
     * decides whether to replace or append, whether to close the footer, and how playback
     * restarts.
     */
    @MvpNetResult
    protected void getNewsListSuccess(final CommunityVideoListResponse response) {
        int data_size = ViewUtils.size(response.forum_thread_list);
        // Preloads only on LOAD or FLASH with more than two items: the items from currentPosition + 2
        // to currentPosition + 7 that the list holds.
        if (data_size > 2 && (loadType == LoadType.LOAD || loadType == LoadType.FLASH)) {
            for (int i = 2 + response.currentPosition; i < response.currentPosition + 8; i++) {//preload the upcoming videos
                if (i < data_size)
                    adapter.preLoadVideo(response.forum_thread_list.get(i));
            }
        }
        // More pages are assumed only when this page came back full.
        hasMore = ViewUtils.isFullPage(response.forum_thread_list);
        // A nonzero publish_setting shows the left button; with title type 1 it is shown anyway.
        setShowRightCamera(response.publish_setting != 0);
        if (loadType == LoadType.LOAD) {
            // When a LOAD starts at a later position, such as one opened from the grid,
            // pull-to-refresh stays off.
            srl_layout.setEnabled(response.currentPosition == 0);
            loadView.stopLoading();
        }
        if (loadType == LoadType.MORE) {
            isLoadMoreIng = false;
            // An empty MORE page leaves the list unchanged, but it still clears isLoadMoreIng.
            if (!ViewUtils.isEmpty(response.forum_thread_list)) {
                adapter.getData().addAll(response.forum_thread_list);
            }
        } else {
            adapter.setData(response.forum_thread_list);
        }
        adapter.notifyDataSetChanged();

        // Every type other than FLASH closes the footer here; FLASH closes it inside its own
        // branch below.
        if (loadType != LoadType.FLASH) {
            stopLoadMore();
        }
        if (loadType == LoadType.LOAD) {
            // Results from the grid path carry isOnPagerSelect and start playback themselves; a
            // network LOAD plays page 0.
            if (!response.isOnPagerSelect) {
                onPageSelected(0, false);
            }
        } else if (loadType == LoadType.FLASH) {
            stopLoadMore();
            // The old page's video is released before jumping to page 0. If the pager is already
            // at 0 it fires no selection, so the listener is called by hand. Passing state 0,
            // which is IDLE, then posts the delayed play.
            ProgressBarUtils.getInstance().releaseVideo(adapter, beforePos, false);
            if (vvp_video.getCurrentItem() == 0) {
                simpleOnPageChangeListener.onPageSelected(0);
            } else {
                vvp_video.setCurrentItem(0, false);
            }
            simpleOnPageChangeListener.onPageScrollStateChanged(0);
        }
    }

    @MvpNetResult(isSuccess = false)
    protected void getNewsListFail(String error, int code) {
        isLoadMoreIng = false;
        if (loadType == LoadType.LOAD) {
            ViewUtils.showLoadFail(loadView, error, code);
        } else {
            if (loadType != LoadType.MORE) {//加载更多没网，不提示
                ToastUtils.showTopToast(getContext(), error);
            }
            stopLoadMore();
        }
    }

    @Override
    public void notifyFragmentFlash() {
        // A rapid second tap is ignored. Otherwise the spinner is shown by hand before the FLASH
        // request starts.
        if (ClickTracker.isDoubleClick()) return;
        srl_layout.setRefreshing(true);
        loadData(LoadType.FLASH);
    }

    @Override
    protected void onRightOneClick(View view) {
        // Finishes only when the host is CommunityVideoActivity. The finish button and, for title
        // type 1, the left button both call this method.
        if (getActivity() instanceof CommunityVideoActivity) {
            getActivity().finish();
        }
    }

    @Override
    protected void onLeftOneClick(View view) {
        // Title type 1 makes the left button a back button. Otherwise it opens the video picker
        // after checking storage and camera permissions.
        if (getTitleType() == 1) {
            onRightOneClick(null);
            return;
        }
        String [] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // When the permission helper returns true, the picker opens at once. A grant that arrives
        // later is handled in onRequestPermissionsResult under the same code, 5001.
        if (ViewUtils.requestPermission(this, 5001, permissions)) {
            ViewUtils.openPhotoPicker(null, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, storage, is checked before the video picker opens.
        if (requestCode == 5001 && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ViewUtils.openPhotoPicker(null, this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6001) {
                // 6001 returns from login; the video picker opens only if the user is now logged in.
                if (XSBCoreApplication.getInstance().isLogin()) {
                    ViewUtils.openPhotoPicker(null, this);
                }
            } else if (requestCode == 701 || requestCode == 5001) {
                if (data == null) return;
                String mUri = ViewUtils.getCommunityVideoPath(data, requestCode, null, this);
                boolean isSubmitCommunityVideoActivityToBeginRecord = data.getBooleanExtra("extra_result_apply", true);
                if (!TextUtils.isEmpty(mUri) && isSubmitCommunityVideoActivityToBeginRecord) {
                    // Marks that the fragment is leaving for the submit screen, so the coming
                    // onResume does not restart the paused video.
                    isOnActivityResult = true;
                    Bundle bundle = new Bundle();
                    bundle.putString(forum_idKey, forum_id);
                    bundle.putString("COMMUNITY_VIDEO_URI_KEY", mUri);
                    JumpUtils.activityJump(this, R.string.SubmitCommunityVideoActivity, bundle);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isOnPause = hidden;
        if (hidden) {
            ProgressBarUtils.getInstance().toggleVideoPlayback(adapter, true, vvp_video.getCurrentItem());
            unregisterReceiver();
            ViewUtils.pageEnd(builder, start);
        }
        if (!hidden) {
            onPageStart();
            ProgressBarUtils.getInstance().toggleVideoPlayback(adapter, false, vvp_video.getCurrentItem());
            registerReceiver();
        }
    }

    /**
     * Millisecond time at which the current page-stay record began; pageEnd receives it.
     */
    long start;
    public void onPageStart(){
        start = System.currentTimeMillis();
        ViewUtils.pageStart(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio from PlayerManager is paused, and its floating control shown, before video can
        // play.
        if (PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().pauseAndShowFloat();
        }
        isOnPause = false;
        registerReceiver();
        // Video resumes only when this fragment is the primary navigation fragment or the host is
        // CommunityVideoActivity, and the fragment is not coming back from the submit flow.
        if ((getActivity().getSupportFragmentManager().getPrimaryNavigationFragment() == this
                || getActivity() instanceof CommunityVideoActivity)
                && !isOnActivityResult) {
            ProgressBarUtils.getInstance().toggleVideoPlayback(adapter, false, vvp_video.getCurrentItem());
        }
        isOnActivityResult = false;
    }

    /**
     * Errors are swallowed, for example when the receiver was never registered, so
     * registerReceiver can call this first and avoid registering the receiver twice.
     */
    public void unregisterReceiver() {
        try {
            if (receiver != null)
                getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public void registerReceiver() {
        unregisterReceiver();
        // Needs the receiver taken from the presenter in initView. setSkipFirst(true) is applied
        // on every registration.
        getActivity().registerReceiver(receiver.setSkipFirst(true), CommunityVideoFragmentPresenter.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        ProgressBarUtils.getInstance().toggleVideoPlayback(adapter, true, vvp_video.getCurrentItem());
        unregisterReceiver();
    }

    public boolean isSingleActivity() {
        return getActivity() instanceof CommunityVideoActivity;
    }

    /**
     * Pager children are looked up by their position tag. Returns true only when the current
     * page's ll_videoExtra exists and its alpha is above zero, and false for an empty list, a
     * missing page or a missing view.
     */
    public boolean isShowingExtraLayout() {
        if (ViewUtils.isEmpty(adapter.data)) {
            return false;
        }
        View childView = vvp_video.findViewWithTag(vvp_video.getCurrentItem());
        if (childView == null) return false;
        View ll_videoExtra = childView.findViewById(R.id.ll_videoExtra);
        if (ll_videoExtra == null) return false;
        return ll_videoExtra.getAlpha() > 0;
    }

    @Override
    public void onDestroyView() {
        // The current page's video is released before the view hierarchy is torn down.
        ProgressBarUtils.getInstance().releaseVideo(adapter,vvp_video.getCurrentItem(),true);
        super.onDestroyView();

    }
}

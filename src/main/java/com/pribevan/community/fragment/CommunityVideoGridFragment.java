/*
 * Shows a two-column grid of community videos for one forum, paged from the video list API, and
 * lets the user publish a new video. initView reads the forum id and flags from the arguments,
 * then builds the request, adapter and grid. It wires pull-to-refresh and load-more to loadData,
 * which sends the request through CreateTaskFactory. The success and failure handlers fill the
 * list or show the error, and also read publish_setting. Tapping the publish button asks for
 * storage and camera permissions and opens a photo picker. A chosen video path goes to a submit
 * screen, and returning from that screen with RESULT_OK refreshes the list.
 */
package com.pribevan.community.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.community.ItemDecoration.VideoItemDecoration;
import com.pribevan.community.adapter.CommunityVideoGridAdapter;
import com.pribevan.community.request.CommunityVideoListRequest;
import com.pribevan.community.response.CommunityVideoListResponse;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;

import java.util.ArrayList;

public class CommunityVideoGridFragment extends NewsTabFragment {
    public static final String TITLE_TYPE_KEY = "TITLE_TYPE_KEY";
    public static final String CommunityVideoBeanKey = "CommunityVideoBeanKey";
    /**
     * The literal 9001 passed to activityJump and checked in onActivityResult has the same value
     * as this constant.
     */
    public static final int SubmitCommunityVideoActivityCode = 9001;
    @BindView(R.id.rcv_content)
    XRecyclerView rcv_content;
    @BindView(R.id.img_publish)
    ImageView img_publish;

    /**
     * Defaults, kept when the arguments lack a key; getInstance or setForum_id can replace them
     * before initView runs.
     */
    boolean showTitle = false;
    boolean loadData = true;
    String forum_id;
    String name;
    CommunityVideoListRequest request;
    CommunityVideoGridAdapter adapter;
    /**
     * Pixel size read from news_video_space and given to both the adapter and the item decoration.
     */
    int space;
    /**
     * Latest value from a successful response: 0 hides the publish button. It is also forwarded to
     * the detail screen on item click.
     */
    int publish_setting;

    @Override
    public void initView(View view, NewsFragmentPresenter presenter) {
        super.initView(view, presenter);
        Bundle args = getArguments();
        // Arguments are read only when they hold forum_id; otherwise the current field values stay
        // as they are.
        if (args != null && args.containsKey("forum_id")) {
            forum_id = args.getString("forum_id");
            name = args.getString("forum_name");
            // Using the field as the default keeps its value when the key is absent.
            showTitle = args.getBoolean("showTitle", showTitle);
            loadData = args.getBoolean("loadData", loadData);
        }
        space=(int) getResources().getDimension(R.dimen.news_video_space);
        ViewUtils.setVisibility(newsTitleView, showTitle ? View.VISIBLE : View.GONE);
        // Built once forum_id is resolved and reused for every page; loadData changes only its
        // start field.
        request = new CommunityVideoListRequest(forum_id);
        adapter = new CommunityVideoGridAdapter(R.layout.news_item_community_video_list, space);
        rcv_content.addItemDecoration(new VideoItemDecoration(space));
        rcv_content.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rcv_content.setLayoutManager(gridLayoutManager);
        // Clearing first leaves getOnScrollListener as the only listener, even if initView runs
        // again on the same view.
        rcv_content.clearOnScrollListeners();
        rcv_content.addOnScrollListener(getOnScrollListener());
        rcv_content.setOnHeaderHeightChangeListener(new XRecyclerView.OnHeaderHeightChangeListener() {
            @Override
            public void heightChange(float curHeight) {
                // Any positive header height, as when the header is pulled down, calls
                // changeSearchHeight(-15) on the parent; nothing happens when newsFragment is
                // null.
                if (curHeight>0&&newsFragment!=null)
                    newsFragment.changeSearchHeight(-15);
            }
        });
        rcv_content.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                loadData(LoadType.FLASH);

            }

            @Override
            public void loadMore() {
                loadData(LoadType.MORE);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener<CommunityVideoBean>() {
            @Override
            public void onItemClick(View view, CommunityVideoBean data, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt(TITLE_TYPE_KEY, 1);
                bundle.putString("forumId", forum_id);
                // Passes the whole loaded list, the tapped index, the forum id and the latest
                // publish_setting to the video screen.
                bundle.putParcelableArrayList("CommunityVideoGridFragmentList", (ArrayList) adapter.getData());
                bundle.putInt("CommunityVideoGridFragmentListPosition", position);
                bundle.putInt("CommunityVideoGridFragmentListPublish_setting",publish_setting);
                JumpUtils.activityJump(CommunityVideoGridFragment.this, R.string.news_CommunityVideoActivity, bundle);
            }
        });
        // With loadData false the grid stays empty until a refresh, either a pull or
        // notifyFragmentFlash.
        if (loadData)
            loadData(LoadType.LOAD);
    }

    @Override
    public void loadData(LoadType loadType) {
        // Only the first load shows the progress dialog; refresh and load-more do not.
        if (loadType == LoadType.LOAD)
            showProgressDialog("正在加载");
        // Paging cursor: for MORE it is the sort_rank of the last item in the adapter (with 20
        // items, item 19's), and for LOAD and FLASH it is cleared to null.
        request.start = loadType == LoadType.MORE ? adapter.getData().get(adapter.getData().size() - 1).sort_rank : null;
        CreateTaskFactory.createTask(this, loadType, ApiCallFactory.getApi().getVideoList(request), 0);
    }

    /**
     * The MvpNetResult-marked methods take the success and failure outcomes of the list request
     * along with the same loadType.
     */
    @MvpNetResult
    protected void getVideoListSuccess(CommunityVideoListResponse response, LoadType loadType){
        // Hands the new page to the list together with the isFullPage check on that page; the load
        // type decides how the list applies it.
        rcv_content.notifyComplete(loadType, response.forum_thread_list, ViewUtils.isFullPage(response.forum_thread_list));
        // A publish_setting of 0 hides the publish button; any other value shows it.
        ViewUtils.setVisibility(img_publish,response.publish_setting==0?View.GONE:View.VISIBLE);
        publish_setting=response.publish_setting;
        disMissProgress();
    }

    @MvpNetResult(isSuccess = false)
    protected void getVideoListFail(String msg, int code, LoadType loadType){
        disMissProgress();
        rcv_content.stopFlashOrLoad(loadType, getString(R.string.news_load_more_error));
        // The header view is shown only while the list has header views.
        ViewUtils.setVisibility(getHeaderView(), ViewUtils.isEmpty(rcv_content.getheaderViews()) ? View.GONE : View.VISIBLE);
        // With nothing loaded, the error fills the loading view using the code; otherwise the
        // loaded items stay and only a toast shows the message.
        if (ViewUtils.isEmpty(adapter.getData())) {
            ViewUtils.showLoadError(lv_loading, code);
        } else {
            ToastUtils.showTopToast(getContext(), msg);
        }
    }
    @Override
    public void notifyFragmentFlash() {
        LogUtils.d("--------notifyFragmentFlash------->");
        if (rcv_content != null && rcv_content.getLayoutManager() != null) {
            // Scrolls to the top first, then starts the refresh 200 ms later on the view's
            // handler.
            rcv_content.getLayoutManager().scrollToPosition(0);
            rcv_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rcv_content.removeCallbacks(this);
                    rcv_content.startFlashing(true);
                }
            }, 200);
        }
    }

    /**
     * This only stores values, in the fields and the arguments; it must be called before the view is
     * initialised to take effect.
     */
    public CommunityVideoGridFragment setForum_id(String forum_id, String name, boolean showTitle, boolean loadData) {
        this.forum_id = forum_id;
        this.name = name;
        this.showTitle = showTitle;
        this.loadData = loadData;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("forum_id", forum_id);
            args.putString("forum_name", name);
            args.putBoolean("showTitle", showTitle);
            args.putBoolean("loadData", loadData);
        }
        return this;
    }

    /**
     * Arguments are set before setForum_id, so that call also writes the forum values into the
     * bundle and initView later finds forum_id. The forum name comes from newsTab.name.
     */
    public static CommunityVideoGridFragment getInstance(NewsTab newsTab, String forum_id, boolean showTitle, boolean loadData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("NewsTab", newsTab);
        CommunityVideoGridFragment communityVideoGridFragment = new CommunityVideoGridFragment();
        communityVideoGridFragment.setArguments(bundle);
        communityVideoGridFragment.setForum_id(forum_id, newsTab.name, showTitle, loadData);
        return communityVideoGridFragment;
    }
    @OnClick(R.id.img_publish)
    @Override
    public void onClick(View v) {
        // The picker opens here only when requestPermission returns true. Otherwise the grant
        // arrives in onRequestPermissionsResult under the same code, 5001.
        if (v.getId() == R.id.img_publish && ViewUtils.requestPermission(this, 5001,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            ViewUtils.openPhotoPicker(null, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked for PERMISSION_GRANTED; the picker opens even
        // if a later permission was denied.
        if (requestCode == 5001 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ViewUtils.openPhotoPicker(null, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // Code 6001 opens the picker only when the user is logged in.
            if (requestCode == 6001 && XSBCoreApplication.getInstance().isLogin()) {
                // returned from login: open the picker right away
                ViewUtils.openPhotoPicker(null, this);
            } else if ((requestCode == 701 || requestCode == 5001) && data != null) {
                String CommunityVideoPath = ViewUtils.getCommunityVideoPath(data, requestCode, null, this);
                // A missing extra_result_apply counts as true, so only an empty path or an
                // explicit false stops the jump.
                boolean isApply = data.getBooleanExtra("extra_result_apply", true);
                if (!TextUtils.isEmpty(CommunityVideoPath) && isApply) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forum_idKey", forum_id);
                    bundle.putString("COMMUNITY_VIDEO_URI_KEY", CommunityVideoPath);
                    // The submit screen is started with code 9001; when it returns RESULT_OK, the
                    // check below refreshes the grid.
                    JumpUtils.activityJump(this,R.string.SubmitCommunityVideoActivity,bundle,9001);
                }

            }if (requestCode==9001)
                rcv_content.startFlashing(true);
        }
    }
    }

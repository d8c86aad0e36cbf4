/*
 * Shows one live-news channel as a paged list with pull-to-refresh and load-more, plus a sticky
 * label that follows the list. initView reads the tab id and flags from the arguments, builds the
 * NewsLiveTabRequest and wires the list callbacks to loadData, which sends the request through
 * CreateTaskFactory. The reply lands in getNewsListSuccess or getNewsListFail, the two
 * @MvpNetResult handlers, which pass the rows to the list. The scroll and header-height listeners
 * then keep the sticky label's text, alpha and vertical offset in step with the topmost row.
 * getInstance or setId must supply the id before initView runs, because the request takes its
 * channel_id there.
 */
package com.pribevan.xsb_news.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevan.api.ApiCallFactory;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsLiveTabFragmentAdapter;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news.request.NewsLiveTabRequest;
import com.pribevan.xsb_news.response.NewsLiveTabFragmentResponse;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsSinglePicViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;

public class NewsLiveTabFragment extends NewsTabFragment {
    @BindView(R2.id.tv_Sticky)
    TextView tv_Sticky;
    @BindView(R2.id.rcv_content)
    XRecyclerView rcv_content;
    /**
     * Reused for every page: channel_id is set once in initView, and start is rewritten by each
     * loadData call.
     */
    NewsLiveTabRequest request;
    NewsLiveTabFragmentAdapter adapter;
    String id;
    String name;

    /**
     * Both flags are overwritten by setId. When loadData is false, the initial LOAD is skipped and
     * the list stays empty until a refresh or load-more.
     */
    boolean showTitle = false;
    boolean loadData = true;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void initView(View view, final NewsFragmentPresenter presenter) {
        super.initView(view, presenter);
        Bundle args = getArguments();
        // Arguments take precedence over fields set directly, so a fragment rebuilt from its
        // Bundle still gets its tab id and flags. The name comes from the superclass's getTab, not
        // from the Bundle.
        if (args != null && args.containsKey("tabId")) {
            setId(args.getString("tabId"), getTab().name, args.getBoolean("showTitle"), args.getBoolean("loadData"));
        }
        ViewUtils.setVisibility(newsTitleView, showTitle ?View.VISIBLE:View.GONE);
        request = new NewsLiveTabRequest();
        request.channel_id = id;
        adapter = new NewsLiveTabFragmentAdapter();
        rcv_content.setAdapter(adapter);
        // Pull-to-refresh maps to FLASH and reaching the end maps to MORE, both through the same
        // loadData path as the first LOAD.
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
        if (loadData) {
            loadData(LoadType.LOAD);
        }
        rcv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                boolean showFirst = false;
                // Alpha is set before the dy check, so it also updates on calls where dy is 0. It
                // is 0 only when the first visible position is 1 and the first fully visible
                // position is 0.
                if (firstVisibleItemPosition == 1 && firstCompletelyVisibleItemPosition == 0)
                    showFirst = true;
                tv_Sticky.setAlpha(showFirst ? 0 : 1);
                if (dy == 0) return;//非滚动调用
                // The row at the top edge supplies the label text through its content description.
                // The text is replaced only when it differs, and a row without a description
                // leaves it unchanged.
                View firstChild = rcv_content.findChildViewUnder(0, 0);//第一条数据位置
                if (firstChild != null && firstChild.getContentDescription() != null && !TextUtils.equals(tv_Sticky.getText(), firstChild.getContentDescription())) {
                    tv_Sticky.setText(firstChild.getContentDescription());
                }
                // Probes one pixel below the label's height to find the row it is about to
                // overlap.
                View view = recyclerView.findChildViewUnder(0, tv_Sticky.getHeight() + 1);
                if (view != null && view.getTag(R.id.FIRST_STICKY_VIEW) != null) {
                    int firstTag = (int) view.getTag(R.id.FIRST_STICKY_VIEW);
                    int dealtY = view.getTop();
                    // A row tagged 2 whose top is still above zero pushes the label up. With a
                    // label 40 px tall and the row's top at 25, the label shifts by 25 - 40 = -15
                    // px. Every other case resets the offset to 0.
                    if (firstTag == 2) {
                        if (dealtY > 0) {
                            int deltaY = dealtY - tv_Sticky.getMeasuredHeight();
                            tv_Sticky.setTranslationY(deltaY);
                            return;
                        }
                        NewsLiveTabFragment.this.tv_Sticky.setTranslationY(0);
                    } else {
                        NewsLiveTabFragment.this.tv_Sticky.setTranslationY(0);
                    }
                } else {
                    NewsLiveTabFragment.this.tv_Sticky.setTranslationY(0f);
                }
            }
        });
        rcv_content.setOnHeaderHeightChangeListener(new XRecyclerView.OnHeaderHeightChangeListener() {
            @Override
            public void heightChange(float height) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rcv_content.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                boolean showFirst = false;
                // Positions 0 or 1 first visible with 0 fully visible, or a positive header
                // height, hide the label. It is shown again only when neither holds, that is, with
                // the header at zero height.
                if ((firstVisibleItemPosition == 1 || firstVisibleItemPosition == 0) && firstCompletelyVisibleItemPosition == 0)
                    showFirst = true;
                LogUtils.d("------setOnHeaderHeightChangeListener----->" + firstVisibleItemPosition + "---->" + firstCompletelyVisibleItemPosition);
                if(showFirst){//下拉中
                    tv_Sticky.setAlpha(0);
                }else{
                    if(height > 0){//下拉中
                        tv_Sticky.setAlpha(0);
                    }else {//顶格
                        tv_Sticky.setAlpha(1);
                    }
                }

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener<NewsBean>() {
            @Override
            public void onItemClick(View view, NewsBean o, int i) {
                // NewsLiveTabFragment.super reaches the superclass handler from inside the
                // anonymous listener, so clicks get the base tab behaviour.
                NewsLiveTabFragment.super.onItemClick(view, o, i);
            }
        });

    }

    @Override
    public void loadData(LoadType loadType) {
        // Only the first load shows the blocking progress dialog.
        if (loadType == LoadType.LOAD) {
            showProgressDialog("正在加载");
        }
        // MORE pages from the sort_number of the last loaded item, so it relies on the adapter
        // holding at least one item. LOAD and FLASH set start to null and send no cursor.
        request.start = loadType == LoadType.MORE ? adapter.getData().get(adapter.getData().size() - 1).sort_number : null;
        CreateTaskFactory.createTask(this, loadType, ApiCallFactory.getInstance().createCall(request), 0);
    }

    @MvpNetResult
    protected void getNewsListSuccess(final NewsLiveTabFragmentResponse response, final LoadType loadType) {
        // currentTab is replaced with the channel returned in every successful response.
        currentTab = response.channel;
        if ((loadType == LoadType.LOAD || loadType == LoadType.FLASH) && !ViewUtils.isEmpty(response.article_list)) {
            // On a first load or refresh, the label is primed with the first article's live-status
            // text (the first element of the pair getLiveStatus returns). It is then hidden until
            // scrolling reveals it.
            tv_Sticky.setText(NewsSinglePicViewHolder.getLiveStatus(response.article_list.get(0).live_status,getContext()).first);
            tv_Sticky.setAlpha(0);
        }
        rcv_content.notifyComplete(loadType, response.article_list, ViewUtils.isFullPage(response.article_list));
        disMissProgress();
        // An empty adapter after the update keeps the label hidden, whatever was set above.
        if(adapter.getItemCount() == 0) {
            tv_Sticky.setAlpha(0);
        }
    }

    @Override
    @MvpNetResult(isSuccess = false)
    protected void getNewsListFail(final String desc, final int retCode, final LoadType loadType) {
        disMissProgress();
        rcv_content.stopFlashOrLoad(loadType, getString(R.string.news_load_more_error));
        // With nothing loaded, the error is shown through lv_loading using retCode. With rows
        // already on screen it is only a toast, so the existing content stays visible.
        if (ViewUtils.isEmpty(adapter.getData())) {
            ViewUtils.setVisibility(lv_loading, retCode);
        } else {
            ToastUtils.showTopToast(getContext(), desc);
        }
        if(adapter.getItemCount() == 0) {
            tv_Sticky.setAlpha(0);
        }

    }

    /**
     * Returns this so it can be chained after construction. initView overwrites these values from
     * the arguments whenever tabId is present.
     */
    public NewsLiveTabFragment setId(String id, String name, boolean showtitle, boolean loaddata) {
        this.id = id;
        this.name = name;
        showTitle = showtitle;
        loadData = loaddata;
        return this;
    }

    public static NewsLiveTabFragment getInstance(NewsTab newsTab, String tabId, boolean showTitle, boolean loadData) {
        Bundle arg = new Bundle();
        arg.putParcelable("NewsTab", newsTab);
        arg.putString("tabId", tabId);
        arg.putBoolean("showTitle", showTitle);
        arg.putBoolean("loadData", loadData);
        NewsLiveTabFragment fragment = new NewsLiveTabFragment();
        // Values go both into the fields and into the Bundle. The fields serve the first initView;
        // the arguments serve a fragment the framework recreates from its Bundle.
        fragment.setId(tabId, newsTab.name,showTitle,loadData);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void notifyFragmentFlash() {
        // Jumps to the top first, then starts the refresh animation 200 ms later from a posted
        // runnable.
        rcv_content.getLayoutManager().scrollToPosition(0);
        rcv_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                rcv_content.removeCallbacks(this);
                rcv_content.startFlashing(true);
            }
        },200);
    }
}

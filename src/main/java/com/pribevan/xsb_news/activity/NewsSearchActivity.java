/*
 * Runs a news search screen that switches among three panels: hot words with history, keyword
 * suggestions, and a paged result list. Typing feeds the text watcher, which asks the presenter
 * for suggestions. Submitting from the keyboard or tapping a hot word, history entry or suggestion
 * runs a full search through searchResult, which fills one shared request object. Replies come
 * back to the methods tagged with MvpNetResult codes 1 to 4, and showWitchRecyclerView picks the
 * visible panel. Hot words load only after the cancel button's width animation ends. The type,
 * channel and time popups add filters to the same request and search again.
 */
package com.pribevan.xsb_news.activity;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.torvavel.news.analytics.Analytics;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.commone.animation.AnimationProgressListener;
import com.pribevan.commone.listener.SimpleOnTextWatchListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.AnimUtils;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.RoundEditTextView;
import com.pribevan.view.RoundTextView;
import com.pribevan.view.xrecyclerview.FlowLayoutManager;
import com.pribevan.view.xrecyclerview.LoadType;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.ItemDecoration.NewsSearchItemDecoration;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsSearchConditionAdapter;
import com.pribevan.xsb_news.adapter.hotSearch.NewsHotSearchAdapter;
import com.pribevan.xsb_news.adapter.hotSearch.NewsHotSearchViewHolder;
import com.pribevan.xsb_news.adapter.hotSearch.NewsSearchKeyWordAdapter;
import com.pribevan.xsb_news.bean.NewsHotSearchBean;
import com.pribevan.xsb_news.bean.SearchConditionBean;
import com.pribevan.xsb_news.presenter.NewsSearchPresenter;
import com.pribevan.xsb_news.request.NewsKeyWordSearchRequest;
import com.pribevan.xsb_news.response.GetSearchConditionsResponse;
import com.pribevan.xsb_news.response.NewsHotSearchResponse;
import com.pribevan.xsb_news.response.NewsListResponse;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for editor actions, item clicks, animation progress, reload, load-more
 * and history clearing; most are registered in initView and initAdapter.
 */
public class NewsSearchActivity<P> extends BaseActivity<NewsSearchPresenter> implements TextView.OnEditorActionListener, OnItemClickListener<Object>, AnimationProgressListener,
        LoadingView.ReloadListener, XRecyclerView.XRecyclerViewListener, NewsHotSearchViewHolder.ClearHistoryListener {
    @BindView(R2.id.rev_search)
    RoundEditTextView rev_search;
    @BindView(R2.id.fl_cancel)
    FrameLayout fl_cancel;

    @BindView(R2.id.xrv_hotSearch)
    RecyclerView xrv_hotSearch;
    @BindView(R2.id.xrv_keyWordSearch)
    XRecyclerView xrv_keyWordSearch;
    @BindView(R2.id.trv_empty)
    TextView trv_empty;
    @BindView(R2.id.fl_content)
    FrameLayout fl_content;
    @BindView(R2.id.lv_loading)
    LoadingView lv_loading;

    @BindView(R2.id.rtv_allType)
    RoundTextView rtv_allType;
    @BindView(R2.id.rtv_allChannel)
    RoundTextView rtv_allChannel;
    @BindView(R2.id.rtv_allHistory)
    RoundTextView rtv_allHistory;
    @BindView(R2.id.ll_searchCondition)
    RelativeLayout ll_searchCondition;
    @BindView(R2.id.appBar)
    AppBarLayout appBar;//用来管理头部的rlToolBar
    @BindView(R2.id.xrv_result)
    XRecyclerView xrv_result;//搜索结果列表
    @BindView(R2.id.ll_result)
    View ll_result;//搜索结果的父布局，用于设置背景色
    @BindView(R2.id.view_status_bar)
    View view_status_bar;
    /**
     * The filter choice picked in each popup; null means no choice, and resetSearchConditions
     * nulls all three.
     */
    SearchConditionBean allTypeTab;
    SearchConditionBean allChannelTab;
    SearchConditionBean allHistoryTab;

    NewsHotSearchAdapter adapter;
    NewsSearchKeyWordAdapter keyWordAdapter;
    /**
     * Shared by every full search; holds the keyword, paging offset, time_stamp and filter fields,
     * so it must exist (set in initView) before searchResult or a popup runs.
     */
    NewsKeyWordSearchRequest request;
    NewsBeanListAdapter listAdapter;//搜索出来的标题列表adapter
    ValueAnimator valueAnimator;
    /**
     * Filled only by the code-4 success handler; while a list is null or empty, its filter button
     * shows a toast instead of a popup.
     */
    List<SearchConditionBean> allTypeTabs;
    List<SearchConditionBean> allChannelTabs;
    List<SearchConditionBean> allHistoryTabs;
    /**
     * Taken from the last successful result page; copied into the request on load-more and cleared
     * on a fresh search.
     */
    public String time_stamp;

    /**
     * Empty text returns to the hot-word panel, which also rereads history; any other text asks
     * for suggestions.
     */
    public void showSearchKeyWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showWitchRecyclerView(1);
        } else {
            searchKeyWord(keyword);
        }
    }

    @Override
    public void initView(NewsSearchPresenter p) {
        StatusBarUtils.setStatusBar(this,view_status_bar);
        initAdapter();
        lv_loading.setListener(this);
        rev_search.setOnEditorActionListener(this);
        rev_search.addTextChangedListener(simpleOnTextWatchListener);
        AnimUtils.startAnimation(this, fl_content, R.anim.news_search_alpha_in);
        // Grows the cancel button's width to news_search_cancel_width; passing this makes
        // onAnimationIng fire on each step, and the hot-word request waits for the last one.
        valueAnimator = AnimUtils.animateWidth(fl_cancel, 1, 0, (int) getResources().getDimension(R.dimen.news_search_cancel_width), 300, this);
        xrv_hotSearch.setLayoutManager(new FlowLayoutManager());
        xrv_hotSearch.addItemDecoration(new NewsSearchItemDecoration((int) getResources().getDimension(R.dimen.news_topic_group_space)));
        // Created after initAdapter, so no search can run before the request exists.
        request = new NewsKeyWordSearchRequest();
        getSearchConditions();
        xrv_result.setIsHuiTan(false);
    }

    /**
     * Only hides the filter bar; the condition lists are filled separately by
     * getSearchConditionsSuccess.
     */
    public void getSearchConditions() {
        ViewUtils.setVisibility(ll_searchCondition, View.GONE);
    }

    /**
     * Stores the three filter lists without changing any visibility; the buttons read them later
     * in onClick.
     */
    @MvpNetResult(netRequestCode = 4)
    protected void getSearchConditionsSuccess(GetSearchConditionsResponse response) {
        allTypeTabs = response.doc_types;
        allChannelTabs = response.app_nav;
        allHistoryTabs = response.search_times;
    }

    private void initAdapter() {
        //热搜adapter
        adapter = new NewsHotSearchAdapter().setListener(this);
        // Reads history from the presenter, so the presenter must already be usable when initView
        // runs.
        adapter.setHistory(presenter.getSearchHistory());

        //搜索adapter
        keyWordAdapter = new NewsSearchKeyWordAdapter(R.layout.news_item_search_keyword);
        keyWordAdapter.setOnItemClickListener(this);
        // The suggestion list has refresh and load-more turned off; it is always replaced whole by
        // setData.
        xrv_keyWordSearch.setFlashEnable(false)
                .setLoadMoreEnable(false)
                .setAdapter(keyWordAdapter);

        //标题列表adapter
        listAdapter = new NewsBeanListAdapter(this).setFirstNeedRadios(false);
        listAdapter.setOnItemClickListener(this);
        // Items in horizontal layouts open the same way as the NewsBean branch of onItemClick.
        listAdapter.setOnHorizontalLayoutClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                openNewsBean(view, (NewsBean) data, position);
            }

            /**
             * 打开新闻类型
             */
            public void openNewsBean(View view, NewsBean item, int position) {
                NewsJumpUtils.openNewsFromContext(item,NewsSearchActivity.this);
                NewsJumpUtils.markTitleRead(view, item);

            }
        });
        // Only refresh is turned off here, so scrolling to the end still calls loadMore through
        // the listener set below.
        xrv_result.setFlashEnable(false)
                .setAdapter(listAdapter);
        xrv_result.setXRecyclerViewListener(this);
    }

    /**
     * Remembered so the success handler passes the same load type to notifyComplete.
     */
    LoadType loadType;

    /**
     * 标题搜索加载N标题列表个新闻
     *
     * @param keyword                搜索关键字
     * @param loadType               加载方式 {@link LoadType#MORE}
     * @param needResetChannelFilter 是否需要重置搜索条件
     */
    private void searchResult(String keyword, LoadType loadType, boolean needResetChannelFilter) {
        // Paging offset is the count already shown; with 20 items loaded, the next request sends
        // from "20" plus the last time_stamp.
        if (loadType == LoadType.MORE) {//加载更多
            request.from = String.valueOf(ViewUtils.size(listAdapter.getData()));
            request.time_stamp=time_stamp;
        } else {
            // A fresh search may clear filters, drops paging and empties the list at once, so old
            // results are not shown while the new request runs.
            if (needResetChannelFilter) {
                resetSearchConditions();
            }
            request.from = null;
            request.time_stamp=null;
            if (!ViewUtils.isEmpty(listAdapter.getData())) {
                listAdapter.getData().clear();
            }
            listAdapter.notifyDataSetChanged();
        }
        this.loadType = loadType;
        // Only a fresh load switches to the result panel; load-more leaves the panels as they are.
        if (loadType == LoadType.LOAD) {//刷新
            showWitchRecyclerView(3);
        }
        // Stored on the request so loadMore keeps using it even after the edit text changes.
        request.keyword = keyword;
        presenter.getKeyWordSearchResult(request, loadType);
    }

    /**
     * 标题搜索加载N标题列表个新闻
     */
    @MvpNetResult(netRequestCode = 3)
    protected void getKeyWordSearchResultSuccess(NewsListResponse response) {
        ViewUtils.hideSoftInput(this);
        // The empty text appears only when both the reply and the current list are empty; an empty
        // load-more page on a non-empty list goes to the else branch and keeps the list.
        if (ViewUtils.isEmpty(response.article_list) && ViewUtils.isEmpty(listAdapter.getData())) {
            ViewUtils.setVisibility(trv_empty, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(trv_empty, View.GONE);
            time_stamp=response.time_stamp;
            // The last argument tells the list whether more pages remain, turning load-more off
            // when response.end is true.
            xrv_result.notifyComplete(loadType, response.article_list, !response.end);
        }
        disMissProgress();
        showWitchRecyclerView(3);
    }
    @MvpNetResult(isSuccess = false,netRequestCode = 3)
    protected void getKeyWordSearchResultFail(String errorMsg, int errorCode) {
        // Existing items stay on a failure; the empty text shows only if nothing is loaded.
        ToastUtils.showTopToast(this, errorMsg);
        showWitchRecyclerView(3);
        disMissProgress();
        ViewUtils.setVisibility(trv_empty, ViewUtils.isEmpty(listAdapter.getData()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 联想搜索
     *
     * @param keyword
     */
    private void searchKeyWord(String keyword) {
        // Shows the suggestion panel before the request, so it appears while the request runs.
        showWitchRecyclerView(2);
        presenter.getKeyWordSearch(keyword);
    }

    /**
     * 联想搜索
     */
    @MvpNetResult(netRequestCode = 2)
    protected void getKeyWordSearchSuccess(NewsHotSearchResponse response) {
        // Uses the text as it is when the reply arrives, which may differ from the text sent if
        // the user kept typing.
        String keyWord = rev_search.getText().toString();
        keyWordAdapter.keyWord = keyWord.toCharArray();
        keyWordAdapter.setData(response.suggestions);
        showWitchRecyclerView(2);
        disMissProgress();
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    protected void getKeyWordSearchFail(String errorMessage, int errorCode) {
        // A failed suggestion request only stops the loading view; the panel stays as it was.
        disMissProgress();
    }

    @MvpNetResult(netRequestCode = 1)
    protected void getHotSearchSuccess(NewsHotSearchResponse response) {
        disMissProgress();
        // The hot-word adapter is attached to its list here, not in initAdapter, so the panel has
        // no adapter until this reply arrives.
        xrv_hotSearch.setAdapter(adapter.setHot(response.hot_word_list));
        showWitchRecyclerView(1);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    protected void getHotSearchFail(String errorMessage, int errorCode) {
        // Shows the error in the loading view; its reload callback, reLoad, retries the hot-word
        // request.
        ViewUtils.showLoadError(lv_loading, errorCode);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action with non-blank text is handled: the trimmed text is saved,
        // searched with filters reset, and reported. Returning false otherwise leaves the event to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String trim = rev_search.getText().toString().trim();
            if (!TextUtils.isEmpty(trim)) {
                presenter.saveToHistory(trim);
                searchResult(trim, LoadType.LOAD, true);
                analyticsSearchText(trim);
                return true;
            }
        }
        return false;
    }

    public void analyticsSearchText(String trim) {
        // Reports a search event carrying the searched text.
        Analytics.newPageBuilder(getApplicationContext(), "A0013", "搜索页", false)
                .setSearchText(trim)
                .setEventName("点击搜索")
                .build().reportEvent();
    }

    /**
     * Restores the three button labels and clears both the chosen tabs and the request's filter
     * and time_stamp fields; the paging offset is cleared by searchResult instead.
     */
    public void resetSearchConditions() {
        rtv_allType.setText(R.string.news_search_conditions_allType);
        rtv_allChannel.setText(R.string.news_search_conditions_allChannel);
        rtv_allHistory.setText(R.string.news_search_conditions_allHistory);
        allTypeTab = null;
        allChannelTab = null;
        allHistoryTab = null;
        request.time_stamp=null;
        request.doc_type = null;
        request.nav_parameter = null;
        request.day_code = null;
    }

    SimpleOnTextWatchListener simpleOnTextWatchListener = new SimpleOnTextWatchListener() {
        @Override
        public void afterTextChanged(Editable s) {
            // Text over the limit is cut and the cursor moved to the end. The setText call runs
            // this watcher again with 20 characters, and that second pass takes the else branch
            // and requests suggestions. Example: pasting 25 characters gives a toast, then one
            // suggestion request for the first 20.
            if (s.length() > maxInputLength) {
                rev_search.setText(s.toString().substring(0, maxInputLength));
                rev_search.setSelection(maxInputLength);
                ToastUtils.showCornerToast(NewsSearchActivity.this, String.format(Locale.CHINA, "最多输入%d个字", maxInputLength));
            } else {
                String trim = s.toString();
                // Empty text returns to the hot-word panel; any other text asks for suggestions.
                // Each typed edit sends its own request; text set by setEditTextText sends none.
                if (!suppressKeyWordSearch) showSearchKeyWord(trim);
            }
        }
    };
    /**
     * Also clamps the cursor position in setEditTextText.
     */
    int maxInputLength = 20;
    private boolean suppressKeyWordSearch;

    public void setEditTextText(String content) {
        // The flag stays set during setText, so the watcher skips suggestions, including on the
        // nested setText of its own truncation pass. With 25 characters, the text is cut to 20 and
        // the cursor lands at min(25, 20) = 20. With null, no cursor is set.
        suppressKeyWordSearch = true;
        rev_search.setText(content);
        suppressKeyWordSearch = false;
        if (content != null) {
            int length = content.length();
            rev_search.setSelection(Math.min(length, maxInputLength));
        }
    }

    public void closeAppBar() {
        if (appBar != null) {
            // Collapses the header without animation before a filter popup is shown below its
            // button.
            appBar.setExpanded(false, false);
        }
    }

    @Override
    public void onFlash() {
    }

    @Override
    public void onAnimationIng(int startValue, int endValue, int currentValue) {
        //宽度动画结束后加载热搜
        if (currentValue == endValue && presenter != null) {
            presenter.getSearchHot();
        }
    }

    @Override
    public boolean reLoad(View v) {
        // Retries the hot-word request after an error; returning true marks the reload as handled.
        presenter.getSearchHot();
        return true;
    }

    @OnClick({R2.id.fl_cancel, R2.id.rtv_allType, R2.id.rtv_allChannel, R2.id.rtv_allHistory})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.fl_cancel) {
            // Cancelling first stops further progress callbacks, so no hot-word request starts
            // while the screen closes.
            if (valueAnimator != null) valueAnimator.cancel();
            finish();
        } else if (i == R.id.rtv_allType) {
            // Each filter button follows the same steps: a toast if its list is empty; otherwise
            // collapse the header, point its arrow up and the other two down, and open its popup
            // with tabType 0, 1 or 2.
            if (ViewUtils.isEmpty(allTypeTabs)) {
                ToastUtils.showCornerToast(NewsSearchActivity.this, "没有更多类型");
            } else {
                closeAppBar();
                openCondition(true, rtv_allType);
                openCondition(false, rtv_allChannel);
                openCondition(false, rtv_allHistory);
                showPopupWindow(rtv_allType, allTypeTabs, 0);
            }
        } else if (i == R.id.rtv_allChannel) {
            if (ViewUtils.isEmpty(allChannelTabs)) {
                ToastUtils.showCornerToast(NewsSearchActivity.this, "没有更多频道");
            } else {
                closeAppBar();
                openCondition(false, rtv_allType);
                openCondition(true, rtv_allChannel);
                openCondition(false, rtv_allHistory);
                showPopupWindow(rtv_allChannel, allChannelTabs, 1);
            }
        } else if (i == R.id.rtv_allHistory) {
            if (ViewUtils.isEmpty(allHistoryTabs)) {
                ToastUtils.showCornerToast(NewsSearchActivity.this, "没有更多历史所有");
            } else {
                closeAppBar();
                openCondition(false, rtv_allType);
                openCondition(false, rtv_allChannel);
                openCondition(true, rtv_allHistory);
                showPopupWindow(rtv_allHistory, allHistoryTabs, 2);
            }
        }
    }

    private void openCondition(boolean isOpen, RoundTextView roundTextView) {
        Drawable drawable = getResources().getDrawable(isOpen ? R.mipmap.common_list_icon_expand_up : R.mipmap.common_list_icon_expand_down);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        roundTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * @param view
     * @param list
     * @param tabType 0：分类，1：频道，2：历史
     */
    public void showPopupWindow(final RoundTextView view, List<SearchConditionBean> list, final int tabType) {
        // Needs a non-empty list and a non-blank keyword; the keyword is captured now and used
        // when an item is picked, even if the text changes meanwhile.
        if (ViewUtils.isEmpty(list)) return;
        final String keyword = rev_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showCornerToast(this, "请输入搜索关键字");
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.news_popupwindow_layout_news_search, null);
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(contentView, ScreenUtils2.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rcl_newsSearchCondition = (RecyclerView) contentView.findViewById(R.id.rcl_newsSearchCondition);
        NewsSearchConditionAdapter newsSearchConditionAdapter = new NewsSearchConditionAdapter(list, R.layout.news_item_news_search_condition);

        rcl_newsSearchCondition.setAdapter(newsSearchConditionAdapter);
        rcl_newsSearchCondition.setLayoutManager(new LinearLayoutManager(this));
        newsSearchConditionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                applySearchCondition(view, (SearchConditionBean) data, position);
            }

            /**
             * 当点击下拉框中的条件时，不管和当前条件是否相同，都要再次搜索
             */
            public void applySearchCondition(View view, SearchConditionBean data, int position) {
                // Stores the pick for the tab that opened this popup and shows its description on
                // that button.
                switch (tabType) {
                    case 0:
                        allTypeTab = data;
                        rtv_allType.setText(allTypeTab.getNowDesc());
                        break;
                    case 1:
                        allChannelTab = data;
                        rtv_allChannel.setText(allChannelTab.getNowDesc());
                        break;
                    case 2:
                        allHistoryTab = data;
                        rtv_allHistory.setText(allHistoryTab.getNowDesc());
                        break;
                }
                // Copies every non-null choice into the request, so choices made in other tabs
                // still apply; picking a type after a channel sends both. The search passes false
                // so these filters are not reset.
                if (allHistoryTab != null) {
                    request.day_code = allHistoryTab.getNowCode();
                }
                if (allTypeTab != null) {
                    request.doc_type = allTypeTab.getNowCode();
                }
                if (allChannelTab != null) {
                    request.nav_parameter = allChannelTab.getNowNav_parameter();
                }
                searchResult(keyword, LoadType.LOAD, false);
                pop.dismiss();
            }
        });
        // With a background set and outside touch on, a tap outside closes the popup, and the
        // dismiss listener then turns the arrow back down.
        pop.setBackgroundDrawable(new ColorDrawable());
        // 使其聚焦
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // 刷新状态
        pop.update();
        pop.showAsDropDown(view);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                openCondition(false, view);
            }
        });
        AnimUtils.startAnimation(this, contentView, R.anim.news_search_pop_in);
    }

    /**
     * 1 shows hot words and history, rereading history each time; 2 shows suggestions; 3 shows
     * results. Exactly one panel is visible, and the empty text is hidden unless results are
     * shown.
     */
    public void showWitchRecyclerView(int type) {
        if (type == 1) {
            adapter.setHistory(presenter.getSearchHistory());
            adapter.notifyDataSetChanged();
        }
        ViewUtils.setVisibility(xrv_hotSearch, type == 1 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(xrv_keyWordSearch, type == 2 ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(ll_result, type == 3 ? View.VISIBLE : View.GONE);
        if (type != 3) ViewUtils.setVisibility(trv_empty, View.GONE);
    }

    @Override
    public void loadMore() {//此处需要注意，要以request的keyword为准
        // Uses the request's keyword, not the edit text, so the next page matches the pages
        // already shown.
        searchResult(request.keyword, LoadType.MORE, false);
    }

    @Override
    public void onClearHistory(boolean isClear, NewsHotSearchBean hot, View v, int viewType) {
        // Clearing takes two taps: the first changes the clear text to the confirmation string,
        // and a second tap while that text is shown wipes the adapter and stored history.
        if (isClear) {
            String clearHistoryText = adapter.getClearHistoryText();
            String cls = getString(R.string.news_search_del_sure);
            if (cls.equals(clearHistoryText)) {
                adapter.setClearHistoryText("");
                adapter.setHistory(null);
                adapter.notifyDataSetChanged();
                presenter.clearHistory();
            } else {
                adapter.setClearHistoryText(cls);
                adapter.notifyDataSetChanged();
            }
        } else if (hot != null) {
            // A tapped hot item fills the box without triggering suggestions, then searches with
            // filters reset and is reported.
            setEditTextText(hot.content);
            searchResult(hot.content, LoadType.LOAD, true);
            analyticsSearchText(hot.content);
            // Only items passed with view type 1000 are saved to history before searching; other
            // view types search without saving.
            if (viewType == 1000) presenter.saveToHistory(hot.content);
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        String trim = null;
        // Hot items and suggestion strings become a new search; a NewsBean opens the article and
        // is marked read.
        if (data instanceof NewsHotSearchBean) {
            trim = ((NewsHotSearchBean) data).content;
        } else if (data instanceof String) {
            trim = (String) data;
        } else if (data instanceof NewsBean) {
            NewsBean item = (NewsBean) data;
            NewsJumpUtils.openNewsFromContext(item,NewsSearchActivity.this);
            NewsJumpUtils.markTitleRead(view, item);
        }
        if (trim != null) {
            request.time_stamp=null;
            setEditTextText(trim);
            // The tapped text is saved to history before the search, so it appears the next time
            // the hot panel is shown.
            presenter.saveToHistory(trim);
            searchResult(trim, LoadType.LOAD, true);
            analyticsSearchText(trim);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the first chance to handle back, such as leaving full screen;
        // only if it declines does the screen close.
        if (!NewsVideoManager.getInstance().onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (lv_loading != null) lv_loading.startLoading(message);
    }

    @Override
    public void disMissProgress() {
        if (lv_loading != null) lv_loading.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves any video full screen when the screen is destroyed.
        NewsVideoManager.getInstance().exitFullScreen();
    }

}

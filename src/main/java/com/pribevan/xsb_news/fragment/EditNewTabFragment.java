/*
 * Shows a full-screen dialog for editing news channel tabs, split into subscribed and recommended
 * lists in a grid. show stores the caller's listener and position, initView requests tabs through
 * the presenter, and the result callbacks fill the adapter and remember the current tab. On
 * dismissal the edited lists, the failure flag and the current tab's position go back to the
 * listener.
 */
package com.pribevan.xsb_news.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pribevan.mvp.BaseDialogFragment;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.widget.ViewDragHelperView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.editnewstab.EditNewsTabAdapter;
import com.pribevan.xsb_news.adapter.editnewstab.EditNewsTabListener;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news.response.NewsTabResponse;
import com.pribevan.xsb_statistics.StatisticsBuilder;

import java.util.List;

public class EditNewTabFragment extends BaseDialogFragment<NewsFragmentPresenter> implements LoadingView.ReloadListener, EditNewsTabAdapter.OnTabClickListener {


    @BindView(R.id.information_news_edit_tabs_list)
    RecyclerView rlv_tabs;

    @BindView(R.id.v_viewDragHelper)
    ViewDragHelperView v_viewDrag;

    @BindView(R.id.information_news_edit_tabs_loading)
    LoadingView lv_loading;


    protected EditNewsTabAdapter mAdapter;
    public static final int spanCount = 4;

    public int currentPos;
    public NewsTab currentTab;
    public boolean isClickDiss = false;//是否通过点击tab后dismiss
    public boolean isFail = true;//是否加载失败标识
    long start;
    StatisticsBuilder builder = ViewUtils.createStatisticsBuilder("管理频道停留时长", "A0010", "PageStay", "管理频道页");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.APP_CUSTOM_ANIM_down_top);
    }

    @Override
    public void initView(View view, NewsFragmentPresenter presenter) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // Both header types span the full four-column row and each tab cell takes one column, so
        // tabs wrap four to a row under each header.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 0;
                int type = mAdapter.getItemViewType(position);
                if (type == EditNewsTabAdapter.TYPE_MY_CHANNEL_HEADER) {
                    spanSize = layoutManager.getSpanCount();
                } else if (type == EditNewsTabAdapter.TYPE_REC_CHANNEL_HEADER) {
                    spanSize = layoutManager.getSpanCount();
                } else {
                    spanSize = 1;
                }
                return spanSize;
            }
        });
        // Keeps any adapter created earlier by setNewsTabResponse, so data supplied before the
        // view existed stays shown until the request returns.
        if (mAdapter == null) {
            mAdapter = new EditNewsTabAdapter(this);
        }
        getNewsTab();
        rlv_tabs.setAdapter(mAdapter.setRecyclerView(rlv_tabs).setCurrentPos(currentPos));
        rlv_tabs.setLayoutManager(layoutManager);
        v_viewDrag.setDragListener(new ViewDragHelperView.OnDragListener() {
            @Override
            public boolean onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean isDiss = true;
                // A release with a downward speed above 2000 dismisses the dialog and returns
                // false. Any slower release returns true.
                if (yvel > 2000) {
                    isDiss = false;
                    dismiss();
                }
                return isDiss;
            }
        }).setViewGroup(rlv_tabs);
        StatusBarUtils.setAndroidNativeLightStatusBar(getDialog().getWindow(), true);
        lv_loading.setListener(this);
        onPageStart();
    }

    /***
     * 设置首页栏目
     * @param newsTabs
     * @param reccommendTabs
     */
    public void setNewsTabResponse(List<NewsTab> newsTabs, List<NewsTab> reccommendTabs) {
        if (mAdapter == null) {
            mAdapter = new EditNewsTabAdapter(this);
        }
        mAdapter.setData(newsTabs, reccommendTabs);
    }

    /***
     * 获取栏目
     */
    public void getNewsTab() {
        presenter.getNewsTab();
    }

    @MvpNetResult(netRequestCode = 1)
    public void getTabSuccess(NewsTabResponse newsTabResponse) {
        isFail = false;
        disMissProgress();
        mAdapter.setData(newsTabResponse.focus, newsTabResponse.unFocus);
        mAdapter.notifyDataSetChanged();
        // Turns the stored position into a tab so it can be found again after reordering. For
        // example, currentPos 2 with five subscribed tabs picks the third tab. An out-of-range
        // position leaves currentTab unchanged.
        if (currentPos >= 0 && currentPos < ViewUtils.size(newsTabResponse.focus)) {
            currentTab = newsTabResponse.focus.get(currentPos);
        }
    }


    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void newsTabFail(String error, int code) {
        isFail = true;
        disMissProgress();
        // The error view appears only when neither list was ever set, so tabs already on screen
        // stay visible after a failed reload.
        if (mAdapter.getSubscribeTabs() == null && mAdapter.getNoSubscribeTabs() == null) {
            ViewUtils.showLoadError(lv_loading, code);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            List<NewsTab> focu = ViewUtils.safeList(mAdapter.getSubscribeTabs());
            // Unless a tab click closed the dialog, the current tab's new index is looked up by id
            // through NewsTab.equals. If that tab moved from index 2 to 0, currentPos becomes 0.
            // If it was removed, the old position is kept.
            if (currentTab != null && !isClickDiss) {
                try {
                    int ipos = focu.indexOf(currentTab);
                    if (ipos != -1) {
                        currentPos = ipos;
                    }
                } catch (Exception e) {

                }
            }
            listener.onEditFragmentDismiss(focu,  ViewUtils.safeList(mAdapter.getNoSubscribeTabs()), isFail);
            listener.onEditFragmentDismiss(currentPos);
        }
        // Reset so that a later dismissal by drag or the close button is again treated as not
        // coming from a tab click.
        isClickDiss = false;
    }

    EditNewsTabListener listener;

    public void show(FragmentManager fragmentManager, EditNewsTabListener listener, int pos) {
        // An attached dialog is dismissed first so it can be shown again. Listener and position
        // are set after show, which only schedules the transaction, so they are in place before
        // initView reads currentPos.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        super.show(fragmentManager, "addTab");
        this.listener = listener;
        currentPos = pos;
    }

    @Override
    public void onClick(int currentPos, NewsTab tab) {
        // Records the clicked position directly and marks the dismissal, so onDismiss does not
        // recompute the position from currentTab.
        this.currentPos = currentPos;
        isClickDiss = true;
        dismiss();
    }

    @Override
    protected void onRightOneClick(View rightBtn) {
        dismiss();
    }

    @Override
    public void showProgressDialog(String message) {
        lv_loading.startLoading(message);
    }

    @Override
    public void disMissProgress() {
        lv_loading.stopLoading();
    }

    @Override
    public boolean reLoad(View v) {
        getNewsTab();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        ViewUtils.pageEnd(builder, start);
    }

    public void onPageStart() {
        start = System.currentTimeMillis();
        ViewUtils.pageStart(builder);
    }

}

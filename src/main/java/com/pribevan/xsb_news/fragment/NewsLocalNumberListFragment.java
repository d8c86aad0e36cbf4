/*
 * Shows the child items of one local-number tab, read from the NewsMoreLocalNumberBean in the
 * arguments, as a grid or a list depending on a boolean resource. Both adapters are built over the
 * same data and use this fragment as item and attention listener, so only the attached one
 * differs. Tapping an item opens its page and remembers the row; onActivityResult then copies the
 * returned attention and push state back into that row. Attention taps go to the presenter, whose
 * replies arrive in the handlers tagged netRequestCode 3, while the code 4 handlers keep push in
 * step.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseFragment;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ToastUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.R2;
import com.pribevan.xsb_news.adapter.NewsLocalNumberListAdapter;
import com.pribevan.xsb_news.presenter.NewsLocalNumberDetailPresenter;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.bean.NewsMoreLocalNumberBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_statistics.StatisticsEvent;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.util.ArrayList;

/**
 * 地方号列表页
 */

public class NewsLocalNumberListFragment extends BaseFragment<NewsLocalNumberDetailPresenter> implements OnItemClickListener<NewsLocalNumberBean>, NewsLocalNumberListAdapter.OnAttentionClickListener {
    public static final String tabKey = "tabKey";
    NewsLocalNumberListAdapter mListAdapter;
    NewsLocalNumberListAdapter mGridAdapter;
    @BindView(R2.id.xrv_data)
    RecyclerView xrv_data;
    @BindView(R2.id.fl_titleImg)
    View fl_titleImg;
    @BindView(R2.id.img_bg)
    ImageView img_bg;
    @BindView(R2.id.rtv_noContent)
    View rtv_noContent;
    NewsLocalNumberBean onClickItem;
    View onClickItemView;
    public boolean hasTitleImg;
    int dataSize;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    int news_localNumberGridSpanCount_3Size;
    int news_localNumberGridSpanCount_3TextSize;

    /**
     * Only the tab goes into the arguments. hasTitleImg and dataSize are set on the fields alone,
     * so an instance not built here keeps false and 0.
     */
    public static NewsLocalNumberListFragment getInstance(NewsMoreLocalNumberBean tab, boolean hasTitleImg, int dataSize) {
        NewsLocalNumberListFragment fragment = new NewsLocalNumberListFragment();
        Bundle args = new Bundle();
        args.putParcelable(tabKey, tab);
        fragment.setArguments(args);
        fragment.hasTitleImg = hasTitleImg;
        fragment.dataSize = dataSize;
        return fragment;
    }

    /**
     * Returns null when there are no arguments or no tab parcel under tabKey.
     */
    private NewsMoreLocalNumberBean getTab() {
        Bundle bundle = getArguments();
        if (bundle == null) return null;
        NewsMoreLocalNumberBean tab = bundle.getParcelable(tabKey);
        return tab != null ? tab : null;
    }

    @Override
    public void initView(View view, final NewsLocalNumberDetailPresenter presenter) {
        ViewGroup.LayoutParams layoutParams = fl_titleImg.getLayoutParams();
        // The header uses the title-image height when hasTitleImg is set. Otherwise it uses the
        // tab-bar height, collapsing to 0 when dataSize is exactly 1.
        layoutParams.height = (int) (hasTitleImg ? getResources().getDimension(R.dimen.news_localNumberTitleBgHeight) :
                (dataSize != 1 ? getResources().getDimension(R.dimen.news_localNumberTabHeight) : 0));
        fl_titleImg.setLayoutParams(layoutParams);

        news_localNumberGridSpanCount_3Size = (int) getResources().getDimension(R.dimen.news_localNumberGridSpanCount_3Size);
        news_localNumberGridSpanCount_3TextSize = (int) getResources().getDimension(R.dimen.news_localNumberGridSpanCount_3TextSize);

        NewsMoreLocalNumberBean tab = getTab();
        boolean lunbo = getResources().getBoolean(R.bool.newsdetailspage_icon_changelisttype_Grid);

        // A missing tab gives null data, which both adapters receive and which makes rtv_noContent
        // visible.
        ArrayList<NewsLocalNumberBean> data = tab == null ? null : (ArrayList<NewsLocalNumberBean>) tab.place_number_child_dto;
        int spanCount = getResources().getInteger(R.integer.news_localNumberGridSpanCount);
        mGridAdapter = new NewsLocalNumberListAdapter(R.layout.news_item_news_localnumber_more_item_grid);
        mGridAdapter.setOnAttentionClickListener(this);
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        mGridAdapter.setSpanCount(spanCount, news_localNumberGridSpanCount_3Size, news_localNumberGridSpanCount_3TextSize);
        mGridAdapter.setData(data);
        // The 20 px side padding applies only to a three-column grid that is actually shown.
        if (spanCount == 3) {
            if(lunbo) {
                xrv_data.setPadding(20, 0, 20, 0);
            }
        }
        mListAdapter = new NewsLocalNumberListAdapter(R.layout.news_item_localnumber_list);
        mListAdapter.setOnAttentionClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mListAdapter.setData(data);
        // The boolean resource picks which adapter and layout manager go on the RecyclerView; the
        // other adapter is still built and filled.
        if (lunbo) {
            xrv_data.setAdapter(mGridAdapter);
            xrv_data.setLayoutManager(gridLayoutManager);
        }else{
            xrv_data.setAdapter(mListAdapter);
            xrv_data.setLayoutManager(linearLayoutManager);
        }
        mListAdapter.setOnItemClickListener(this);
        mGridAdapter.setOnItemClickListener(this);
        ViewUtils.setVisibility(rtv_noContent,ViewUtils.isEmpty(data) ? View.VISIBLE : View.GONE);
        GlideAppUtils.disPlay(getActivity(), tab != null ? tab.background_url : null, img_bg, R.mipmap.place_tab_bar_bg);
    }

    @Override
    public void onItemClick(View view, NewsLocalNumberBean o, int i) {
        // The view and item are kept so the result from the opened page can update this same row.
        onClickItemView = view;
        onClickItem = o;
        Bundle bundle = new Bundle();
        bundle.putParcelable("NewsLocalNumberDetailActivityKey", o);
        // Request code 0x3F2 is the one onActivityResult checks before applying a result.
        JumpUtils.activityJump(this, o.local_url, bundle, 0x3F2);

        StatisticsUtils.onEvent(StatisticsEvent.create("点击地方号", "130005", null, "地方号列表页").addParam(null, "se_objectID", o.related_channel_id).addParam(null,"se_objectShortName",o.name)
                .addExtra("clickTabName","点击地方号"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early unless the result is OK, for this request code, and a row was remembered.
        if(resultCode != Activity.RESULT_OK || requestCode != 0x3f2 || onClickItemView == null || onClickItem == null) return;
        // Extras use 0 for unchanged, 1 for on and any other value for off. For example, attention
        // 2 sets attention to false and shows the off icon.
        int attention = data.getIntExtra("attention", 0);
        int push = data.getIntExtra("push", 0);
        if(attention != 0){
            ImageView img_attention = (ImageView) onClickItemView.findViewById(R.id.img_attention);
            onClickItem.attention = attention == 1;
            NewsLocalNumberListAdapter.setAttentionImg(img_attention,onClickItem.attention);
        }
        if(push != 0){
            onClickItem.push = push ==1;
        }
    }

    @Override
    public void onAttentionClick(View view, NewsLocalNumberBean item) {
        // Logged-out users are sent to the login screen and nothing is toggled.
        if (!XSBCoreApplication.getInstance().isLogin()) {
            JumpUtils.activityJump(this, R.string.loginregister_login_path, 0x4b1);
            return;
        }
        // The item is stored on the view's tag so the success handler can find it. The view stays
        // disabled until a success or failure handler re-enables it, which blocks repeat taps
        // while the request runs.
        view.setTag(R.id.tag_item_position, item);
        view.setEnabled(false);
        // Requests the opposite of the item's current attention state.
        presenter.attention(view, item.id, !item.attention);
    }

    @MvpNetResult(netRequestCode = 3)
    public void onAttentionSuccess(BaseResponse response, View view) {
        view.setEnabled(true);
        if(view.getTag(R.id.tag_item_position) == null) return;
        NewsLocalNumberBean item = (NewsLocalNumberBean) view.getTag(R.id.tag_item_position);
        // The item still holds its pre-request state, so flipping it gives the state just
        // requested. Push is then set to match attention.
        item.attention = !item.attention;
        item.push = item.attention;
        NewsLocalNumberListAdapter.setAttentionImg((ImageView) view, item.attention);
    }

    @MvpNetResult(netRequestCode = 4)
    public void pushSuccess(BaseResponse response, NewsLocalNumberBean item) {
        // Push mirrors the item's current attention state.
        item.push = item.attention;
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 3)
    public void onAttentionFail(String desc,int ret,View view){
        // On failure the item keeps its old state; only the view is re-enabled and the message is
        // shown.
        view.setEnabled(true);
        ToastUtils.showTopToast(getActivity(),desc);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 4)
    public void pushFail(String desc,int ret,NewsLocalNumberBean item){ }
}

/*
 * Shows the live detail list as a two-column grid by reusing the single-list fragment, with its
 * own item layout, title padding and column gap.
 */
package com.pribevan.xsb_news.fragment;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.presenter.NewsDetailLiveInformationPresenter;

public class NewsDetailLiveDoubleListFragment extends NewsDetailLiveSingleListFragment<NewsDetailLiveInformationPresenter> {
    /**
     * Pixel gap used by the decoration; it is 14 only until initRecyclerView reads the dimension
     * resource.
     */
    int space = 14;

    @Override
    public int getAdapterLayout() {
        return R.layout.news_item_detail_live_double_list;
    }

    @Override
    public void initRecyclerView() {
        space = (int) getResources().getDimension(R.dimen.news_item_detail_live_double_list_space);
        singleListAdapter.setChuanTongTitlePadding((int) getResources().getDimension(R.dimen.news_item_detail_live_double_TitlePaddingLeft));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rcv_content.setLayoutManager(layoutManager);
        rcv_content.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // With two columns and one span per item, odd positions get the right gap;
                // NO_POSITION is -1, and -1 % 2 is -1 in Java, so it gets 0.
                outRect.right = (pos % 2 == 1) ? space : 0;
            }
        });
    }
}

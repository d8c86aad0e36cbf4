/*
 * Opens the local-number list page: reads the classification from the intent, shows its name as
 * the title, and adds a list fragment for it into fl_content.
 */
package com.pribevan.xsb_news.activity;

import android.content.Intent;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.fragment.NewsLocalNumberListFragment;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsLocalNumberMoreClassificationsViewHolder;
import com.pribevan.xsb_news_common.bean.NewsMoreLocalNumberBean;

/**
 * 地方号列表页（/news/local_number_list）：分类行传来整个分类，"查看更多"传来频道名和它的地方号
 */
public class NewsLocalNumberListActivity extends BaseActivity {
    @Override
    public void initView(IBasePresenter presenter) {
        Intent intent = getIntent();
        NewsMoreLocalNumberBean tab = intent.getParcelableExtra(NewsLocalNumberMoreClassificationsViewHolder.CLASSIFICATION_KEY);
        // Without a parcelled classification, one is assembled from the channel name and
        // local-number list extras.
        if (tab == null) {
            tab = new NewsMoreLocalNumberBean();
            tab.name = intent.getStringExtra("NewsLocalNumberChannelActivityKey");
            tab.place_number_child_dto = intent.getParcelableArrayListExtra("NewsLocalNumberDetailActivityKey");
        }
        // The title is skipped when no title view was registered.
        if (titleView != null) titleView.setTitle(tab.name);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, NewsLocalNumberListFragment.getInstance(tab, false, 1)).commit();
    }
}

package com.pribevan.xsb_news.activity;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.fragment.NewsDetailLiveCommentListFragment;
import com.pribevan.xsb_news.presenter.NewsDetailLivePresenter;

public class NewsDetailLiveCommentActivity extends BaseActivity<NewsDetailLivePresenter> {
    String q;
    String  onair_id;
    @Override
    public void initView(NewsDetailLivePresenter presenter) {
       // Read from the extras or the link; either may be null when the start did not carry it; the fragment gets the
       // values unchecked.
       q = JumpUtils.getString("q", getIntent());
        onair_id = JumpUtils.getString("onair_id", getIntent());
        NewsDetailLiveCommentListFragment fragment=new NewsDetailLiveCommentListFragment();
        fragment.setQ(q,onair_id);
        // Replaces whatever fragment sits in the container on every initView call, so a recreated
        // activity keeps a single copy.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}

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
        // Adds the fragment again on every initView call; a recreated activity may end up with a
        // second copy on top of the restored one.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }
}

/*
 * Live-broadcast "about" tab: a NewsDetailLiveWebFragment that also shows a title and a time above
 * its web view, and loads link as HTML through the presenter.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevan.view.LoadingView;
import com.pribevan.web.BaseWebPresenter;
import com.pribevan.web.IProgressWebView;
import com.pribevan.xsb_news.R;

/**关于*/
public class NewsDetailLiveAboutFragment extends NewsDetailLiveWebFragment<BaseWebPresenter> implements LoadingView.ReloadListener, IProgressWebView {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Must run before initView, which copies title and time into the text views.
     */
    public void setQ(String query,String onairId,String title,String time) {
        setQ(query,onairId);
        this.time = time;
        this.title = title;
    }
    String time,title;

    @Override
    public void initView(View rootView, BaseWebPresenter presenter) {
        super.initView(rootView,presenter);
        tv_title.setText(title);
        tv_time.setText(time);
        bwv_news_tab.setMargin(100);
    }

    @Override
    protected void loadData() {
        // Keeps the JavaScript interface returned by the presenter in the inherited field.
        javaScriptObjectInterface =  presenter.initHtmlWebView(bwv_news_tab,link,null,null);
    }
}

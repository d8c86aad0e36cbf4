/*
 * Pages the channel's banner images and, on tap, opens the banner's url and reports the click with
 * the channel tab set through setNewsTab.
 */
package com.pribevan.xsb_news.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pribevan.adapter.BasePagerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsBeanBanner;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

import java.util.List;

/**
 * 频道列表头部轮播图(focus_list)的ViewPager适配器，点击打开轮播图的url
 */
public class NewsTabBannerAdapter extends BasePagerAdapter<NewsBeanBanner> {
    /**
     * Null until setNewsTab is called, in which case the click report gets null.
     */
    NewsTab newsTab;

    public NewsTabBannerAdapter(List<NewsBeanBanner> data, int layoutId) {
        super(data, layoutId);
    }

    public void setNewsTab(NewsTab newsTab) {
        this.newsTab = newsTab;
    }

    @Override
    public int getCount() {
        // For example, 3 banners give 1,000,000 pages, 1 banner gives a single page and none gives
        // 0.
        int size = data == null ? 0 : data.size();
        //多于一张时循环滑动
        return size == 0 ? 0 : (size == 1 ? 1 : (1000 * 1000));
    }

    @Override
    protected void initViewData(View view, final NewsBeanBanner item, int position) {
        ImageView img_banner = view.findViewById(R.id.img_banner);
        GlideAppUtils.disPlay(view.getContext(), item.image_url, img_banner);
        img_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.activityJump(v.getContext(), item.url);
                NewsFragmentPresenter.bannerClickEvent(newsTab, item);
            }
        });
    }
}

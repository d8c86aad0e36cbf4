/*
 * Feeds an image carousel of template items: each page shows an item's image and opens its url
 * when tapped. With two or more items, getCount reports a very large page count so the pager can
 * keep scrolling in one direction.
 */
package com.pribevan.xsb_news.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pribevan.adapter.BasePagerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.response.NewsDetailLiveResponseTemplateItem;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

import java.util.List;

public class NewsDetailLivePagerAdapter extends BasePagerAdapter<NewsDetailLiveResponseTemplateItem> {

    public NewsDetailLivePagerAdapter(List<NewsDetailLiveResponseTemplateItem> data, int itemLayout) {
        super(data, itemLayout);
    }

    @Override
    public int getCount() {
        int dataCount = 0;
        if (null == data) {
            dataCount = 0;
        } else {
            dataCount = data.size();
        }
        //多于一条时返回一个很大的数量以实现循环
        int maxSize = 1000000;
        // Zero items give zero pages and one item gives exactly one page, so a lone image cannot
        // scroll. Three items, for example, report 1,000,000 pages.
        if (dataCount == 0) {
            maxSize = 0;
        } else if (dataCount == 1) {
            maxSize = 1;
        }
        return maxSize;
    }

    @Override
    protected void initViewData(View pagerItem, NewsDetailLiveResponseTemplateItem item, int cycleLoopPosition) {
        ImageView imageView = pagerItem.findViewById(R.id.civ_item);
        GlideAppUtils.disPlay(pagerItem.getContext(), item.image, imageView);
        pagerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.activityJump(pagerItem.getContext(), item.url);
            }
        });
    }

}

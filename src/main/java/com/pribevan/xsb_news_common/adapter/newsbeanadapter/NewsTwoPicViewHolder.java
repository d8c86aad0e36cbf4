/*
 * Binds a news item that has several pictures. The constructor looks up one ImageView per given
 * id, and bindData runs the base binding and then fills each image from the matching entry of
 * list_pics.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.View;
import android.widget.ImageView;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * 两图样式
 */
public class NewsTwoPicViewHolder extends NewsNoPicViewHolder {
    final ImageView[] pics;

    public NewsTwoPicViewHolder(View itemView, int viewType) {
        this(itemView, viewType, new int[]{R.id.civ_pic1, R.id.civ_pic2});
    }

    /**
     * Package-private so that subclasses can pass their own id list; the length of the array sets
     * how many images are found and bound.
     */
    NewsTwoPicViewHolder(View itemView, int viewType, int[] picIds) {
        super(itemView, viewType);
        pics = new ImageView[picIds.length];
        for (int i = 0; i < picIds.length; i++) {
            pics[i] = (ImageView) itemView.findViewById(picIds[i]);
        }
    }

    @Override
    public void bindData(int position, NewsBean newsBean) {
        super.bindData(position, newsBean);
        for (int i = 0; i < pics.length; i++) {
            // A null list, or a list shorter than the image count, gives a null url for the
            // remaining images; e.g. one picture for two views passes null to the second view.
            String url = newsBean.list_pics != null && i < newsBean.list_pics.size() ? newsBean.list_pics.get(i) : null;
            displayImg(newsBean, pics[i], url);
        }
    }
}

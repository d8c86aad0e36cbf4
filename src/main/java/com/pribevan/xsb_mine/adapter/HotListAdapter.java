/*
 * Binds each pushed news entry's title and formatted push time to a row whose layout the caller
 * chooses.
 */
package com.pribevan.xsb_mine.adapter;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.PushNotifiesBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 消息中心“热点”列表：推送过的新闻标题和推送时间
 */
public class HotListAdapter extends BaseRecyclerAdapter<PushNotifiesBean, BaseRecycleViewHolder> {
    /**
     * layoutId must contain tv_title and tv_time, the ids setViewData writes.
     */
    public HotListAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, PushNotifiesBean item, int position) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_time, NewsCommonUtils.displayTimeByMS(item.push_time));
    }
}

/*
 * Binds each interaction message's sender nickname, text and display time to its row. A null
 * created_at leaves the time text null instead of formatting it.
 */
package com.pribevan.xsb_mine.adapter;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.AssociateBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 消息中心“互动”列表：谁、说了什么、何时
 */
public class AssociateListAdapter extends BaseRecyclerAdapter<AssociateBean, BaseRecycleViewHolder> {
    /**
     * Every row inflates the fixed interaction item layout.
     */
    public AssociateListAdapter() {
        super(R.layout.xsb_mine_item_associate);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, AssociateBean item, int position) {
        holder.setText(R.id.tv_name, item.nick_name);
        holder.setText(R.id.tv_content, item.content);
        holder.setText(R.id.tv_time, item.created_at == null ? null : NewsCommonUtils.displayTimeByMS(item.created_at));
    }
}

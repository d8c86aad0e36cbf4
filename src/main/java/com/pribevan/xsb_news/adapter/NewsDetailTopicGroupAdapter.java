/*
 * Renders the topic's group labels, marking a label selected when its name equals the current
 * title set by the caller.
 */
package com.pribevan.xsb_news.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTopicGroup;

/**
 * 专题小组标签：当前所在小组选中显示
 */
public class NewsDetailTopicGroupAdapter extends BaseRecyclerAdapter<NewsTopicGroup, BaseRecycleViewHolder> {
    /**
     * Changing it does not refresh rows by itself; bound rows keep their old selection until
     * rebound.
     */
    String setCurrentTitle;

    public NewsDetailTopicGroupAdapter(Context context, int layoutId) {
        super(layoutId);
    }

    public String getSetCurrentTitle() {
        return setCurrentTitle;
    }

    public void setSetCurrentTitle(String setCurrentTitle) {
        this.setCurrentTitle = setCurrentTitle;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, NewsTopicGroup data, int position) {
        holder.setText(R.id.rtv_groupName, data.group_name);
        // TextUtils.equals treats two nulls as equal, so a null group name is selected while no
        // title is set.
        holder.getView(R.id.rtv_groupName).setSelected(TextUtils.equals(data.group_name, setCurrentTitle));
    }
}

/*
 * Extends the shared news list adapter with a group-title row type: items with list_type 1221 show
 * the group's name, and all other items use the base adapter's types and holders.
 */
package com.pribevan.xsb_news.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;

/**
 * 专题页新闻列表：小组标题行（list_type 1221）和各小组的新闻
 */
public class NewsDetailTopicAdapter extends NewsBeanListAdapter {
    /**
     * The title row's layout id doubles as its view type value.
     */
    public static final int groupTitle = R.layout.news_item_newsdetail_topic_group_title;

    public NewsDetailTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen per item, so a title row can appear anywhere in the data.
        if (getData().get(position).list_type == 1221) return groupTitle;
        return super.getItemViewType(position);
    }

    @Override
    protected NewsBeanViewHolder getViewHolder(View itemView, int viewType) {
        if (viewType == groupTitle) return new GroupTitleViewHolder(itemView, viewType);
        return super.getViewHolder(itemView, viewType);
    }

    static class GroupTitleViewHolder extends NewsBeanViewHolder {
        TextView tv_groupName;

        GroupTitleViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            tv_groupName = itemView.findViewById(R.id.tv_groupName);
            // 小组标题行：滚到顶部时把吸顶的小组栏顶上去
            itemView.setTag(R.id.FIRST_STICKY_VIEW, 2);
        }

        @Override
        public void bindData(int position, NewsBean data) {
            // Shows only the item's group_name; the other news fields are not bound.
            tv_groupName.setText(data.group_name);
        }
    }
}

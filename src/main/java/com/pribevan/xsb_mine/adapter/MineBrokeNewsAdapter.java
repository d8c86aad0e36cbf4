/*
 * Shows the user's reports with content, first category, post time and attachment count. A delete
 * tap goes to the OnDelClickListener with the row's position, the item and the tapped view.
 */
package com.pribevan.xsb_mine.adapter;

import android.view.View;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * 我的报料列表：内容、分类、时间、附件数，点“删除”交给 OnDelClickListener
 */
public class MineBrokeNewsAdapter extends BaseRecyclerAdapter<MineBrokeNewsBean, BaseRecycleViewHolder> {
    OnDelClickListener onDelClickListener;

    public interface OnDelClickListener {
        void onDelClick(int position, MineBrokeNewsBean data, View v);
    }

    public MineBrokeNewsAdapter() {
        super(R.layout.xsb_mine_item_mine_broke_news);
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, final MineBrokeNewsBean item, final int position) {
        holder.setText(R.id.rtv_content, item.articleContent);
        // Only the first tag's secondTagName is shown; an empty tag list leaves the type text
        // null.
        holder.setText(R.id.rtv_Type, ViewUtils.isEmpty(item.tagList) ? null : item.tagList.get(0).secondTagName);
        holder.setText(R.id.rtv_Time, NewsCommonUtils.displayTimeByMS(item.postTime));
        int count = item.appendixMsg == null ? 0 : item.appendixMsg.size();
        // Example: three attachments give "3个附件"; none, or a null list, give null text.
        holder.setText(R.id.rtv_appendixCount, count == 0 ? null : count + "个附件");
        holder.getView(R.id.rtv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so with none set a tap does nothing.
                if (onDelClickListener != null) onDelClickListener.onDelClick(position, item, v);
            }
        });
    }
}

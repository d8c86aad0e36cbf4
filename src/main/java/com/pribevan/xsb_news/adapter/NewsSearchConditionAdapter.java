/*
 * Binds each search condition to a row, showing its current description as the text and hiding the
 * divider on the first row only.
 */
package com.pribevan.xsb_news.adapter;

import android.view.View;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.SearchConditionBean;

import java.util.List;

/**
 * 检索结果条件显示Adapter
 *
 */

public class NewsSearchConditionAdapter extends BaseRecyclerAdapter<SearchConditionBean, BaseRecycleViewHolder> {
    public NewsSearchConditionAdapter(List<SearchConditionBean> data, int itemLayoutId) {
        super(data, itemLayoutId);
    }

    /**
     * Divider visibility is set both ways on every bind because holders are recycled; a holder
     * first bound at position 0 would otherwise keep its divider hidden at later positions.
     */
    @Override
    protected void setViewData(BaseRecycleViewHolder holder, SearchConditionBean item, int position) {
        //首项隐藏分割线
        ViewUtils.setVisibility(holder.getView(R.id.line),position == 0 ?View.GONE: View.VISIBLE);
        holder.setText(R.id.rtv_content, item.getNowDesc());
    }

}

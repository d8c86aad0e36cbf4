/*
 * Shows each search suggestion string in rtv_text, building the displayed text with
 * ViewUtils.highlight from the string, keyWord and the theme color.
 */
package com.pribevan.xsb_news.adapter.hotSearch;

import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;

public class NewsSearchKeyWordAdapter extends BaseRecyclerAdapter<String, BaseRecycleViewHolder> {
    /**
     * Read at every bind, so a new value appears only on rows bound after it is set.
     */
    public char[] keyWord;

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public NewsSearchKeyWordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, String data, int position) {
        TextView textView = (TextView) holder.getView(R.id.rtv_text);
        textView.setText(ViewUtils.highlight(textView.getContext().getResources().getColor(R.color.color_normal_theme), data, keyWord));
    }
}

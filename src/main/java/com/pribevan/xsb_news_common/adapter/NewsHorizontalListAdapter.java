/*
 * Binds horizontal list items to a layout supplied by the caller, which must contain tv_title and
 * img_pic. The picture is loaded through GlideAppUtils. type is stored for callers to read back,
 * and binding ignores it.
 */
package com.pribevan.xsb_news_common.adapter;

import android.widget.ImageView;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsHorizontalListBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

/**
 * 横划列表页的条目：图片和标题
 */
public class NewsHorizontalListAdapter extends BaseRecyclerAdapter<NewsHorizontalListBean, BaseRecycleViewHolder> {
    private int type;

    public NewsHorizontalListAdapter(int layoutId) {
        super(layoutId);
    }

    /** 列表类型，与请求的类型相同 */
    public NewsHorizontalListAdapter setType(int type) {
        this.type = type;
        // Returning this lets setType chain straight off the constructor.
        return this;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, NewsHorizontalListBean bean, int position) {
        holder.setText(R.id.tv_title, bean.doc_title);
        // The Glide context is taken from the image view itself, so the adapter holds no context
        // of its own.
        ImageView pic = holder.getView(R.id.img_pic);
        GlideAppUtils.disPlay(pic.getContext(), bean.pic_url, pic);
    }
}

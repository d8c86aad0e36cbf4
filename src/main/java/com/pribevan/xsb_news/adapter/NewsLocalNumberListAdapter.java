/*
 * Binds local-number rows for grid or list layouts: name, optional synopsis, avatar and a follow
 * button whose icon reflects the follow state. Clicks on the button are handed to the registered
 * listener with the row's bean; the adapter itself does not change the follow state.
 */
package com.pribevan.xsb_news.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

/**
 * 地方号列表（宫格或列表布局）：头像、名称、简介和关注按钮
 */
public class NewsLocalNumberListAdapter extends BaseRecyclerAdapter<NewsLocalNumberBean, BaseRecycleViewHolder> {
    private OnAttentionClickListener onAttentionClickListener;
    /**
     * 0 until setSpanCount runs, which leaves item sizes as the layout defines them.
     */
    private int spanCount;
    private int iconSize;
    private int textSize;

    public interface OnAttentionClickListener {
        void onAttentionClick(View view, NewsLocalNumberBean item);
    }

    public NewsLocalNumberListAdapter(int layoutId) {
        super(layoutId);
    }

    public NewsLocalNumberListAdapter setOnAttentionClickListener(OnAttentionClickListener listener) {
        this.onAttentionClickListener = listener;
        return this;
    }

    /**
     * 宫格列数；三列时头像边长和名称字号（像素）用给出的值
     */
    public void setSpanCount(int spanCount, int iconSize, int textSize) {
        this.spanCount = spanCount;
        this.iconSize = iconSize;
        this.textSize = textSize;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, final NewsLocalNumberBean bean, int position) {
        holder.setText(R.id.tv_name, bean.name);
        TextView synopsis = holder.getView(R.id.tv_synopsis);
        // The synopsis view may be absent from the layout, in which case it is skipped.
        if (synopsis != null) synopsis.setText(bean.synopsis);
        ImageView icon = holder.getView(R.id.img_icon);
        // Only a three-column grid overrides sizes; setSpanCount(3, 120, 36) gives a 120 by 120
        // pixel avatar and a 36 px name.
        if (spanCount == 3) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = iconSize;
            params.height = iconSize;
            icon.setLayoutParams(params);
            ((TextView) holder.getView(R.id.tv_name)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        GlideAppUtils.disPlay(icon.getContext(), bean.url, icon, R.mipmap.news_item_news_localnumber_img_default);
        final ImageView attention = holder.getView(R.id.img_attention);
        setAttentionImg(attention, bean.attention);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still
                // receives clicks.
                if (onAttentionClickListener != null) onAttentionClickListener.onAttentionClick(v, bean);
            }
        });
    }

    /**
     * Public and static, so it can update any follow button without an adapter; a null view is
     * ignored, and the content description changes with the icon for accessibility.
     */
    public static void setAttentionImg(ImageView img_attention, boolean attention) {
        if (img_attention == null) return;
        img_attention.setImageResource(attention ? R.mipmap.news_localnumber_attentioned_icon : R.mipmap.news_localnumber_attention_icon);
        img_attention.setContentDescription(img_attention.getContext().getString(attention ? R.string.news_localnumber_attentioned : R.string.news_localnumber_attention));
    }
}

/*
 * Rebuilds a row of recommended local accounts on each bind, with one inflated item per account
 * showing the avatar, the name and a follow button. The follow button carries its account as tag
 * and forwards clicks to the listener set through setOnAttentionClickListener.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

/**
 * 推荐地方号行：横向排列头像、名称与关注按钮；关注按钮的 tag 为该地方号
 */
public class NewsRecommendLocalNumberViewHolder extends NewsBeanViewHolder {
    private final LinearLayout ll_recommend;
    /**
     * May be null, in which case clicks do nothing. It is read when a click happens, so setting it
     * after bind still takes effect.
     */
    private NewsBeanListAdapter.OnAttentionClickListener onAttentionClickListener;

    public NewsRecommendLocalNumberViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        ll_recommend = getView(R.id.ll_recommend);
    }

    public NewsRecommendLocalNumberViewHolder setOnAttentionClickListener(NewsBeanListAdapter.OnAttentionClickListener listener) {
        this.onAttentionClickListener = listener;
        return this;
    }

    @Override
    public void bindData(int position, NewsBean data) {
        // Cleared on every bind, because a recycled holder still holds the previous row's items.
        ll_recommend.removeAllViews();
        if (data.recommend_list == null)
            return;
        for (NewsLocalNumberBean bean : data.recommend_list) {
            View item = LayoutInflater.from(itemView.getContext()).inflate(R.layout.news_item_recommend_localnumber_item, ll_recommend, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(bean.name);
            GlideAppUtils.disPlay(item.getContext(), bean.local_url, (ImageView) item.findViewById(R.id.civ_local));
            TextView tv_attention = item.findViewById(R.id.tv_attention);
            // The selected state and the label both follow bean.attention, so the button matches
            // the follow state at bind time.
            tv_attention.setSelected(bean.attention);
            tv_attention.setText(bean.attention ? R.string.news_localnumber_attentioned : R.string.news_localnumber_attention);
            // The listener receives only the view, so this tag is how it learns which account was
            // tapped.
            tv_attention.setTag(bean);
            tv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAttentionClickListener != null)
                        onAttentionClickListener.onClick(v);
                }
            });
            ll_recommend.addView(item);
        }
    }
}

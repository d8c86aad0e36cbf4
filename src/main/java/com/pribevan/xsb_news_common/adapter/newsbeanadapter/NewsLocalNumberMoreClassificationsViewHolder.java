/*
 * Rebuilds one tag per local-account classification on every bind. Each tag opens the local
 * account list activity with its classification in a Bundle.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsMoreLocalNumberBean;

/**
 * 地方号分类行：每个分类一个标签，点击打开该分类的地方号列表
 */
public class NewsLocalNumberMoreClassificationsViewHolder extends NewsBeanViewHolder {
    /**
     * The clicked NewsMoreLocalNumberBean is stored in the Bundle under this key, so the receiving
     * page must read the same key.
     */
    public static final String CLASSIFICATION_KEY = "NewsMoreLocalNumberBean";
    private final LinearLayout ll_classifications;

    public NewsLocalNumberMoreClassificationsViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        ll_classifications = getView(R.id.ll_classifications);
    }

    @Override
    public void bindData(int position, NewsBean data) {
        // Clearing first matters because holders are recycled. Without it, tags from the previous
        // item would pile up.
        ll_classifications.removeAllViews();
        // A null list leaves the row empty instead of showing stale tags.
        if (data.local_number_classifications == null)
            return;
        for (final NewsMoreLocalNumberBean bean : data.local_number_classifications) {
            TextView item = (TextView) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.news_item_news_localnumber_classification_item, ll_classifications, false);
            item.setText(bean.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CLASSIFICATION_KEY, bean);
                    // The target activity's name is read from a string resource and handed to
                    // JumpUtils.
                    JumpUtils.activityJump(v.getContext(), v.getContext().getString(R.string.NewsLocalNumberListActivity), bundle);
                }
            });
            ll_classifications.addView(item);
        }
    }
}

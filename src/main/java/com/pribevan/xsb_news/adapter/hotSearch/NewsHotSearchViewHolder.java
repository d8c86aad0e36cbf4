/*
 * Holds the views of one hot-search or recent-search row or header, looking up the tab text, clear
 * button and title by id, so each is null when its layout lacks it. setOnClearHistoryListener
 * wires both click targets to one callback: the clear button reports a clear-all, and the tab
 * reports the bean and row type that the adapter stored as tags.
 */
package com.pribevan.xsb_news.adapter.hotSearch;

import android.view.View;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.utils.FontManager;
import com.pribevan.view.RoundTextView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsHotSearchBean;

/**
 * description :
 * 热榜榜单--最近搜索--热门榜单 ViewHolder
 */


public class NewsHotSearchViewHolder extends BaseRecycleViewHolder {
    TextView tv_tab;
    public TextView img_clear_History;

    NewsHotSearchViewHolder(View item, int viewType) {
        super(item, viewType);
        tv_tab = (TextView) item.findViewById(R.id.tv_tab);
        img_clear_History = (TextView) item.findViewById(R.id.img_clear_History);
        // Only layouts that contain tv_title get the current app font applied.
        RoundTextView titleView = (RoundTextView) item.findViewById(R.id.tv_title);
        if (titleView != null) {
            FontManager.getInstance(XSBCoreApplication.getInstance()).applyCurrentFont(titleView);
        }
    }

    void setOnClearHistoryListener(ClearHistoryListener listener) {
        if (img_clear_History != null && listener != null) {
            img_clear_History.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClearHistory(true, null,
                            itemView.findViewById(R.id.img_clear_History), 0);
                }
            });

        }
        if (tv_tab != null && listener != null) {
            tv_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a tab that never received a bean tag are ignored; the view type tag
                    // is set next to it in the adapter's setText.
                    if (v.getTag() instanceof NewsHotSearchBean) {
                        listener.onClearHistory(false, (NewsHotSearchBean) v.getTag(), v,
                                (Integer) v.getTag(R.id.tag_news_topicGroup_adapter));
                    }
                }
            });
        }
    }

    public interface ClearHistoryListener {
        /**
         * isClearAll true comes with a null bean and view type 0; false comes with the tapped
         * bean, its view and its row type.
         */
        void onClearHistory(boolean isClearAll, NewsHotSearchBean content, View view, int viewType);
    }
}

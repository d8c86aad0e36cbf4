/*
 * Drives a RecyclerView list that stacks a hot-search section above a recent-search section. Each
 * section gets a header row only when its list has entries. getItemCount and getItemViewType work
 * out the row layout from the two lists, onCreateViewHolder inflates header types directly as
 * layouts and sends both item types to one shared row layout, and onBindViewHolder maps a position
 * back to a list index. Item rows carry their bean and view type as view tags, so the listener
 * wired in NewsHotSearchViewHolder can report taps; the clear button reports a clear-all through
 * the same listener.
 */
package com.pribevan.xsb_news.adapter.hotSearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsHotSearchBean;

import java.util.List;

/**
 * description :  热搜榜--最近搜索 Adapter
 */

public class NewsHotSearchAdapter extends BaseRecyclerAdapter<NewsHotSearchBean, BaseRecycleViewHolder> {
    /**
     * The two item types are plain constants, while the header types reuse layout ids so that
     * onCreateViewHolder can inflate a header type as is; the item constants must not equal either
     * layout id.
     */
    public static final int HISTORY_SEARCH_TYPE = 100;
    public static final int HOT_SEARCH_TYPE = 1000;
    public static final int HOT_SEARCH_HEADER_TYPE = R.layout.news_item_hot_search_header;
    public static final int HISTORY_SEARCH_HEADER_TYPE = R.layout.news_item_history_search_header;
    private NewsHotSearchViewHolder.ClearHistoryListener listener;
    private List<NewsHotSearchBean> hotSearchBeans;
    private List<NewsHotSearchBean> historySearchBeans;
    /**
     * Label put on the clear-history view at every bind; it stays empty unless setClearHistoryText
     * is called.
     */
    String clearHistoryText = "";

    /**
     * Tab clicks use the listener captured when a holder is created, so set it before the first
     * layout; the clear button instead reads this field at click time.
     */
    public NewsHotSearchAdapter setListener(NewsHotSearchViewHolder.ClearHistoryListener listener) {
        this.listener = listener;
        return this;
    }

    public NewsHotSearchAdapter setHot(List<NewsHotSearchBean> hotSearchBeans) {
        this.hotSearchBeans = hotSearchBeans;
        return this;
    }

    public List<NewsHotSearchBean> getHistory() {
        return historySearchBeans;
    }

    public void setHistory(List<NewsHotSearchBean> historySearchBeans) {
        this.historySearchBeans = historySearchBeans;
    }

    public NewsHotSearchAdapter() {

    }

    @Override
    public int getItemCount() {
        // Example: 3 hot and 2 history entries give (3+1)+(2+1) = 7 rows.
        return getHotCount(hotSearchBeans) + getHotCount(historySearchBeans);
    }

    // 列表条数加一个标题头，空列表为0
    private int getHotCount(List list) {
        // A list of size 0 adds no rows, not even its header.
        int size = ViewUtils.getSize(list);
        if (size == 0)
            return 0;
        return size + 1;
    }


    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both item types share one row layout, while header types are already layout ids and are
        // inflated unchanged.
        if (viewType == HOT_SEARCH_TYPE || viewType == HISTORY_SEARCH_TYPE) {
            viewType = R.layout.news_item_search_hot;
        }
        View item = LayoutInflater.from(parent.getContext()).inflate(viewType,
                parent, false);
        NewsHotSearchViewHolder viewHolder = new NewsHotSearchViewHolder(item, viewType);
        viewHolder.setOnClearHistoryListener(listener);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 hot entries, position 0 is the hot header, 1 to 3 are hot rows, 4 is the history
        // header and 5 onward are history rows; with no hot entries the history header moves to
        // position 0.
        if (!ViewUtils.isEmpty(hotSearchBeans)) {
            if (position == 0)
                return HOT_SEARCH_HEADER_TYPE;
            else if (position < getHotCount(hotSearchBeans))
                return HOT_SEARCH_TYPE;
            else if (position == getHotCount(hotSearchBeans)) {
                return HISTORY_SEARCH_HEADER_TYPE;
            }
            return HISTORY_SEARCH_TYPE;
        } else {
            if (position == 0)
                return HISTORY_SEARCH_HEADER_TYPE;
            return HISTORY_SEARCH_TYPE;
        }


    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, NewsHotSearchBean data, int position) {
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        final NewsHotSearchViewHolder viewHolder = (NewsHotSearchViewHolder) holder;
        NewsHotSearchBean newsHotSearchBean = null;
        int viewType = viewHolder.getItemViewType();
        if (viewType == HOT_SEARCH_TYPE) {
            // Hot rows start after the header at position 0, so position 1 maps to index 0.
            newsHotSearchBean = hotSearchBeans.get(position - 1);
        } else if (viewType == HISTORY_SEARCH_TYPE) {
            // Skips the hot block plus the history header: with 3 hot entries size is 5, so
            // position 5 maps to history index 0; with no hot entries size is 1.
            int size = getHotCount(hotSearchBeans) + 1;
            newsHotSearchBean = historySearchBeans.get(position - size);
        }
        // Header rows leave the bean null, so setText does nothing for them.
        setText(viewHolder, newsHotSearchBean, viewType);
        if (viewHolder.img_clear_History != null) {
            viewHolder.img_clear_History.setText(clearHistoryText);
            // Replaces the clear listener set when the holder was created and reads the adapter's
            // listener when clicked; it reports a clear-all with no bean and view type 0.
            viewHolder.img_clear_History.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClearHistory(true, null, viewHolder.img_clear_History, 0);
                        }
                    }
                });
        }
    }

    public String getClearHistoryText() {
        return clearHistoryText;
    }

    public void setClearHistoryText(String clearHistoryText) {
        this.clearHistoryText = clearHistoryText;
    }

    /**
     * The tags written here are what the tab click listener in NewsHotSearchViewHolder reads back
     * to report the tapped bean and its row type; returns early for header rows and for layouts
     * without tv_tab.
     */
    public void setText(NewsHotSearchViewHolder wrapper, NewsHotSearchBean newsItemTag, int viewType) {
        if (newsItemTag == null||wrapper.tv_tab==null)
            return;
        wrapper.tv_tab.setText(newsItemTag.content);
        wrapper.tv_tab.setTag(newsItemTag);
        wrapper.tv_tab.setTag(R.id.tag_news_topicGroup_adapter, viewType);
    }
}

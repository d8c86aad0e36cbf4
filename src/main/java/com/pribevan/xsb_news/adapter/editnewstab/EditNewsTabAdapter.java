/*
 * Lays out both channel lists in one RecyclerView, with a header row before each, and moves tabs
 * between the lists when they are tapped. It works on copies of the lists given to setData, which
 * callers read back through the getters after editing. currentPos is an index into the subscribed
 * list and is recomputed whenever a move or removal shifts the selected tab. Drag sorting needs
 * setRecyclerView, and drags only start while editing mode is on.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 频道编辑：“我的频道”标题、已订阅频道、“推荐频道”标题、未订阅频道。
 * 浏览时点击我的频道即选中并关闭；编辑时点击我的频道移到推荐频道（默认频道 collapsed 不可移出），
 * 点击推荐频道随时加到我的频道末尾；编辑时可拖动我的频道排序。
 */
public class EditNewsTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_MY_CHANNEL_HEADER = 1;
    public static final int TYPE_MY_CHANNEL = 2;
    public static final int TYPE_REC_CHANNEL_HEADER = 3;
    public static final int TYPE_REC_CHANNEL = 4;

    private List<NewsTab> subscribeTabs;
    private List<NewsTab> noSubscribeTabs;
    private final OnTabClickListener listener;
    /**
     * Index of the selected tab in subscribeTabs; its row is this plus 1.
     */
    private int currentPos;
    private boolean isEditing;

    public EditNewsTabAdapter(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onClick(int currentPos, NewsTab tab);
    }

    public void setData(List<NewsTab> subscribeTabs, List<NewsTab> noSubscribeTabs) {
        // Copies, so the caller's lists are untouched until it reads back the getters.
        this.subscribeTabs = subscribeTabs == null ? null : new ArrayList<>(subscribeTabs);
        this.noSubscribeTabs = noSubscribeTabs == null ? null : new ArrayList<>(noSubscribeTabs);
        notifyDataSetChanged();
    }

    public List<NewsTab> getSubscribeTabs() {
        return subscribeTabs;
    }

    public List<NewsTab> getNoSubscribeTabs() {
        return noSubscribeTabs;
    }

    public EditNewsTabAdapter setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        return this;
    }

    /**
     * Redraws every row so the header text, remove icons and enabled states follow the mode.
     */
    private void setEditing(boolean editing) {
        isEditing = editing;
        notifyDataSetChanged();
    }

    /**
     * 挂上拖动排序：只在编辑时、只在我的频道之间拖动，默认频道不动
     */
    public EditNewsTabAdapter setRecyclerView(RecyclerView recyclerView) {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
                // Adapter position minus 1 is the index in subscribeTabs because row 0 is the
                // header; collapsed tabs never start a drag.
                boolean movable = isEditing && holder.getItemViewType() == TYPE_MY_CHANNEL
                        && !subscribeTabs.get(holder.getAdapterPosition() - 1).collapsed;
                return makeMovementFlags(movable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0, 0);
            }

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Dropping onto a header or recommended row is refused, keeping drags inside my
                // channels.
                return to.getItemViewType() == TYPE_MY_CHANNEL && moveTab(from.getAdapterPosition() - 1, to.getAdapterPosition() - 1);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
        return this;
    }

    /**
     * 我的频道内移动一个频道（下标为我的频道中的位置），默认频道不移动，也不被越过
     */
    public boolean moveTab(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= subscribeTabs.size() || to >= subscribeTabs.size()
                || subscribeTabs.get(from).collapsed || subscribeTabs.get(to).collapsed)
            return false;
        // The selected tab is remembered by reference so currentPos follows it: with [A, B, C]
        // selected at 2, moving 2 to 0 gives [C, A, B] and currentPos 0.
        NewsTab current = currentPos >= 0 && currentPos < subscribeTabs.size() ? subscribeTabs.get(currentPos) : null;
        subscribeTabs.add(to, subscribeTabs.remove(from));
        if (current != null)
            currentPos = subscribeTabs.indexOf(current);
        // Row positions are list indexes plus 1 for the header.
        notifyItemMoved(from + 1, to + 1);
        return true;
    }

    private int mySize() {
        return subscribeTabs == null ? 0 : subscribeTabs.size();
    }

    private int recSize() {
        return noSubscribeTabs == null ? 0 : noSubscribeTabs.size();
    }

    @Override
    public int getItemCount() {
        return 2 + mySize() + recSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the first header, rows 1 to mySize are my channels, then the second header and
        // the rest; with 3 subscribed and 2 others, rows 5 and 6 are recommended items 0 and 1.
        if (position == 0)
            return TYPE_MY_CHANNEL_HEADER;
        if (position <= mySize())
            return TYPE_MY_CHANNEL;
        if (position == mySize() + 1)
            return TYPE_REC_CHANNEL_HEADER;
        return TYPE_REC_CHANNEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean header = viewType == TYPE_MY_CHANNEL_HEADER || viewType == TYPE_REC_CHANNEL_HEADER;
        View view = LayoutInflater.from(parent.getContext()).inflate(header ? R.layout.news_item_edit_tab_header : R.layout.news_item_edit_tab, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        View itemView = holder.itemView;
        if (type == TYPE_MY_CHANNEL_HEADER || type == TYPE_REC_CHANNEL_HEADER) {
            boolean my = type == TYPE_MY_CHANNEL_HEADER;
            ((TextView) itemView.findViewById(R.id.tv_header_title)).setText(my ? R.string.news_edit_tab_my : R.string.news_edit_tab_rec);
            TextView tv_edit = itemView.findViewById(R.id.tv_header_edit);
            tv_edit.setVisibility(my ? View.VISIBLE : View.GONE);
            tv_edit.setText(isEditing ? R.string.news_edit_tab_done : R.string.news_edit_tab_edit);
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditing(!isEditing);
                }
            });
            return;
        }
        final boolean my = type == TYPE_MY_CHANNEL;
        // The recommended index skips both headers and the my-channel rows: position minus mySize
        // minus 2.
        final NewsTab tab = my ? subscribeTabs.get(position - 1) : noSubscribeTabs.get(position - mySize() - 2);
        TextView tv_tab = itemView.findViewById(R.id.tv_tab);
        tv_tab.setText(my ? tab.name : "+ " + tab.name);
        tv_tab.setSelected(my && position - 1 == currentPos);
        // While editing, collapsed tabs show disabled and without the remove icon, marking them as
        // fixed.
        tv_tab.setEnabled(!(my && isEditing && tab.collapsed));
        itemView.findViewById(R.id.iv_remove).setVisibility(my && isEditing && !tab.collapsed ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current adapter position at click time, since drags can move the row
                // after it was bound.
                onTabClick(holder.getAdapterPosition(), tab, my);
            }
        });
    }

    private void onTabClick(int position, NewsTab tab, boolean my) {
        // A recommended tab joins the end of my channels in either mode; currentPos is unchanged
        // because earlier indexes do not shift.
        if (!my) {
            noSubscribeTabs.remove(tab);
            subscribeTabs.add(tab);
            notifyDataSetChanged();
        } else if (!isEditing) {
            if (listener != null)
                listener.onClick(position - 1, tab);
        } else if (!tab.collapsed) {
            // A removed tab goes to the front of the recommended list; if it was the selected one
            // or nothing was selected, selection falls back to index 0, so [A, B, C] selected at C
            // with B removed gives currentPos 1.
            NewsTab current = currentPos >= 0 && currentPos < subscribeTabs.size() ? subscribeTabs.get(currentPos) : null;
            subscribeTabs.remove(tab);
            noSubscribeTabs.add(0, tab);
            currentPos = current == null || current == tab ? 0 : subscribeTabs.indexOf(current);
            notifyDataSetChanged();
        }
    }
}

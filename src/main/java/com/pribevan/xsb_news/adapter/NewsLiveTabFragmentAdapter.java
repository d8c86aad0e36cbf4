/*
 * Lists live news items grouped under status headings. A row shows a heading label when its
 * live-status text differs from the previous row's, and the row view is tagged with a code saying
 * whether it starts the list, starts a new group or continues one. Items with list_type 107 use a
 * dedicated layout with an image on each side; all others take the layout chosen by
 * NewsBeanListAdapter. The layout id is the view type, and LiveTabViewHolder maps the dedicated
 * layout back to NewsBeanListAdapter.singleLive when it asks the base holder for width and aspect.
 */
package com.pribevan.xsb_news.adapter;

import android.text.TextUtils;
import android.view.View;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsSinglePicViewHolder;
import com.pribevan.xsb_news_common.bean.NewsBean;

public class NewsLiveTabFragmentAdapter extends BaseRecyclerAdapter<NewsBean,NewsLiveTabFragmentAdapter.LiveTabViewHolder > {

    /**
     * Header codes stored in each item view's tag under R.id.FIRST_STICKY_VIEW. Code reading that
     * tag can tell list start, group start and continuation rows apart.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    /**
     * 直播tab左右两边都有图片的展示
     */
    public static final int tabLiveType = R.layout.news_item_news_tab_list_single_live;

    @Override
    public int getItemViewType(int position) {
        NewsBean bean = getData().get(position);
        if(bean.list_type == 107){
            //单栏直播。有左右两张图片
            return tabLiveType;
        }else {
            return NewsBeanListAdapter.getNewsBeanLayoutType(bean);
        }
    }

    @Override
    protected LiveTabViewHolder getViewHolder(View view, int i) {
        return new LiveTabViewHolder(view,i);
    }

    @Override
    protected void setViewData(LiveTabViewHolder holder, NewsBean newsBean, int i) {
        holder.bindData(i,newsBean);
        // Runs after bindData, so the video tag stays hidden on every row whatever the base
        // binding set.
        ViewUtils.setVisibility(holder.tv_tag_video,View.GONE);
        // Only the status label text (first of the pair) is used. Groups are compared by this
        // text, not by the raw live_status value, so statuses with the same label form one group.
        String key = NewsSinglePicViewHolder.getLiveStatus(newsBean.live_status, holder.itemView.getContext()).first;
        int viewType = 1;
        // Row 0 always gets a heading, but no divider line above it.
        if (i == 0) {
            //第一个tab直接显示
            ViewUtils.setVisibility(holder.getView(R.id.line),View.GONE);
            ViewUtils.setVisibility(holder.getView(R.id.tv_Sticky),View.VISIBLE);
            holder.setText(R.id.tv_Sticky, key);
            viewType = FIRST_STICKY_VIEW;
        } else if (!TextUtils.equals(key, (CharSequence) NewsSinglePicViewHolder.getLiveStatus(getData().get(i - 1).live_status, holder.itemView.getContext()).first)) {
            //当前直播状态，和上一个直播不同
            //标题
            ViewUtils.setVisibility(holder.getView(R.id.line),View.VISIBLE);
            ViewUtils.setVisibility(holder.getView(R.id.tv_Sticky),View.VISIBLE);
            holder.setText(R.id.tv_Sticky, key);
            // A new group below earlier rows gets both the divider line and the heading.
            viewType = HAS_STICKY_VIEW;
        } else {
            //正常显示样式
            ViewUtils.setVisibility(holder.getView(R.id.line),View.GONE);
            ViewUtils.setVisibility(holder.getView(R.id.tv_Sticky),View.GONE);
            viewType = NONE_STICKY_VIEW;
        }
        // For example, rows labelled A, A, B are tagged FIRST_STICKY_VIEW, NONE_STICKY_VIEW and
        // HAS_STICKY_VIEW.
        holder.itemView.setTag(R.id.FIRST_STICKY_VIEW, viewType);
        //无障碍分类标题说明
        holder.itemView.setContentDescription(key);
    }

    /**
     * A NewsSinglePicViewHolder whose only change is how the dedicated live layout is sized.
     */
    public class LiveTabViewHolder extends NewsSinglePicViewHolder{

        public LiveTabViewHolder(View itemView, int itemViewType) {
            super(itemView, itemViewType);
        }

        @Override
        protected int getWidth(int layoutId) {
            // Substitutes the single-live layout id so the dedicated layout reuses its width. Any
            // other id passes through unchanged.
            int rateLayoutId = layoutId;
            if (rateLayoutId == tabLiveType) {
                rateLayoutId = NewsBeanListAdapter.singleLive;
            }
            return super.getWidth(rateLayoutId);
        }

        @Override
        public int getAspectType(int type) {
            // getAspectType uses the same substitution, so the dedicated layout gets the
            // single-live aspect ratio.
            int rateLayoutId = type;
            if (rateLayoutId == tabLiveType) {
                rateLayoutId = NewsBeanListAdapter.singleLive;
            }
            return super.getAspectType(rateLayoutId);
        }
    }
}

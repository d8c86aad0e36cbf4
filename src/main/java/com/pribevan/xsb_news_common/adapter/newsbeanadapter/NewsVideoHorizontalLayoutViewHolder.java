/*
 * Shows a titled row of videos that scrolls sideways. The constructor sets up a horizontal
 * RecyclerView with an inner adapter that sizes each cover so three fit across the screen, loads
 * the cover and title, and opens the bean's url on click. bindData sets the row title and hands
 * video_news_list to that adapter.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

/**
 * 横向视频列表：video_news_list 的封面与标题，点击打开该视频
 */
public class NewsVideoHorizontalLayoutViewHolder extends NewsBeanViewHolder {
    private final BaseRecyclerAdapter<CommunityVideoBean, BaseRecycleViewHolder> adapter;

    public NewsVideoHorizontalLayoutViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        RecyclerView rv_video = getView(R.id.rv_video);
        rv_video.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The width of one cover is the screen width minus the item padding on both sides and two
        // gaps, divided by three with integer division; e.g. (1080 - 2*30 - 2*10) / 3 = 333.
        final int width = (int) (screenWidth - 2 * itemPadding - 2 * news_item_Horizontal_pic_space) / 3;
        rv_video.setAdapter(adapter = new BaseRecyclerAdapter<CommunityVideoBean, BaseRecycleViewHolder>(R.layout.news_item_news_video_list_item) {
            @Override
            protected void setViewData(BaseRecycleViewHolder holder, final CommunityVideoBean bean, int position) {
                ImageView cover = holder.getView(R.id.civ_cover);
                ViewGroup.LayoutParams lp = cover.getLayoutParams();
                lp.width = width;
                // The height is the width times the fraction resource news_video_list_ratio, so
                // every cover keeps the same aspect ratio.
                lp.height = (int) (width * resources.getFraction(R.fraction.news_video_list_ratio, 1, 1));
                cover.setLayoutParams(lp);
                GlideAppUtils.disPlay(cover.getContext(), bean.cover, cover);
                holder.setText(R.id.tv_videoTitle, bean.title);
                // A new listener is set on each bind, so a recycled cell opens the video it now
                // shows and not the one it showed earlier.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.activityJump(v.getContext(), bean.url);
                    }
                });
            }
        });
    }

    @Override
    public void bindData(int position, NewsBean data) {
        // This method does not call super.bindData, so only the title and the video list are
        // bound.
        setText(R.id.tv_title, data.list_title);
        adapter.setData(data.video_news_list);
    }
}

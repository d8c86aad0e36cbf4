/*
 * Lists the videos of a video album, showing each title and coloring the selected one with the
 * theme color. Selection is the public field pos, which the adapter compares on every bind but
 * never changes itself, so moving the highlight means assigning pos and rebinding. Taps on a title
 * are forwarded to a VideoAlbumClickListener together with the holder and the RecyclerView passed
 * at construction.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;

import java.util.List;

/**
 * describe 视频集适配器
 */

public class NewsDetailBeanVideoAlbumAdapter extends BaseRecyclerAdapter<NewsDetailBean.NewsDetailBeanVideoAlbum, BaseRecycleViewHolder>
{
    /**
     * Held only to be handed to the click listener, so its handler can reach the list this adapter
     * feeds.
     */
    private RecyclerView recyclerView;
    /**
     * Index of the highlighted video; 0 by default, so the first row is highlighted until changed.
     */
    public int pos;

    public void setOnItemClickListener(VideoAlbumClickListener videoAlbumClickListener)
    {
        this.onItemClickListener = videoAlbumClickListener;
    }

    private VideoAlbumClickListener onItemClickListener;


    /**
     * data may be filled up front; recyclerView is stored for click callbacks, not attached here.
     */
    public NewsDetailBeanVideoAlbumAdapter(List<NewsDetailBean.NewsDetailBeanVideoAlbum> data, int layoutId, RecyclerView recyclerView)
    {
        super(data, layoutId);
        this.recyclerView = recyclerView;
    }

    @Override
    protected void setViewData(final BaseRecycleViewHolder holder, final NewsDetailBean.NewsDetailBeanVideoAlbum album, final int position)
    {

        TextView rtv_name = (TextView) holder.getView(R.id.rtv_name);
        rtv_name.setText(album.video_title);

        final ImageView civ_videoAlbumChoose = (ImageView) holder.getView(R.id.civ_videoAlbumChoose);
        // The row whose position equals pos gets the theme color; every other row gets the normal
        // text color, which also resets recycled rows.
        rtv_name.setTextColor(rtv_name.getResources().getColor(pos == position ? R.color.color_normal_theme : R.color.color_text_color_important));
        // The choose indicator is hidden on every bind regardless of selection.
        ViewUtils.setVisibility(civ_videoAlbumChoose, View.GONE);
        rtv_name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener set, taps on the title do nothing.
                if (onItemClickListener != null)
                {
                    onItemClickListener.onVideoAlbumClick(album, position, holder, recyclerView);
                }
            }
        });
    }

    /**
     * Callback for a title tap, carrying the album item, its bound position, its holder and the
     * list view.
     */
    public interface VideoAlbumClickListener
    {
        void onVideoAlbumClick(NewsDetailBean.NewsDetailBeanVideoAlbum album, int pos, BaseRecycleViewHolder holder, RecyclerView recyclerView);
    }
}

/*
 * Displays a live broadcast's album of items as cover, title and a "playing" marker, highlighting
 * the item at currentPos. The holder's click handler writes the tapped position into currentPos,
 * then hands that position and its item to the AlbumClickListener. Rows pick up the new highlight
 * only when they are bound again, for example after setData or a notify call.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.response.NewsDetailLiveResponseTemplateItem;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

import java.util.List;

public class NewsDetailLiveAlbumAdapter extends RecyclerView.Adapter<NewsDetailLiveAlbumAdapter.NewsDetailLiveAlbumViewHolder>
{
    public List<NewsDetailLiveResponseTemplateItem> data;
    /**
     * Index of the highlighted item, shared by binding and the click handler; it starts at 0.
     */
    public int currentPos;

    /**
     * Replaces the list reference and rebinds all rows, keeping currentPos as is.
     */
    public void setData(List<NewsDetailLiveResponseTemplateItem> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public NewsDetailLiveAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new NewsDetailLiveAlbumViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_news_detail_live_album, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsDetailLiveAlbumViewHolder holder, int position)
    {
        // The item is read from data by position, so data must be set before the list lays out
        // rows.
        final NewsDetailLiveResponseTemplateItem item = data.get(position);
        holder.tv_title.setText(item.tab);
        // Title color and the playing marker below both depend on currentPos, so exactly the
        // current row shows both.
        holder.tv_title.setTextColor(currentPos == position ? holder.tv_title.getResources().getColor(R.color.color_normal_theme) :
                                     holder.tv_title.getResources().getColor(R.color.color_text_color_important));
        ViewUtils.setVisibility(holder.ll_Playing, currentPos == position ? View.VISIBLE : View.GONE);

        GlideAppUtils.disPlay(holder.civ_cover.getContext(), item.image, holder.civ_cover);

    }

    @Override
    public int getItemCount()
    {
        return ViewUtils.size(data);
    }

    public class NewsDetailLiveAlbumViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_title;
        View ll_Playing;
        ImageView civ_cover;

        public NewsDetailLiveAlbumViewHolder(View itemView)
        {
            super(itemView);
            // Child views are looked up once per holder and reused on each bind.
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            ll_Playing = itemView.findViewById(R.id.ll_Playing);
            civ_cover = (ImageView) itemView.findViewById(R.id.civ_cover);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = getAdapterPosition();
                    // getAdapterPosition can be NO_POSITION (-1) while a layout update is pending,
                    // in which case the click is ignored.
                    if (pos == RecyclerView.NO_POSITION)
                        return;
                    // The position is stored before the listener is called, so the listener sees
                    // the adapter already pointing at the tapped item.
                    currentPos = pos;
                    NewsDetailLiveResponseTemplateItem item = data.get(currentPos);
                    if (onAlbumClickListener != null)
                        onAlbumClickListener.onAlbumClick(currentPos, item);
                }
            });

        }
    }

    public void setOnAlbumClickListener(AlbumClickListener onAlbumClickListener)
    {
        this.onAlbumClickListener = onAlbumClickListener;
    }

    /**
     * Optional; when null a tap still updates currentPos but notifies nobody.
     */
    AlbumClickListener onAlbumClickListener;

    public interface AlbumClickListener
    {
        void onAlbumClick(int position, NewsDetailLiveResponseTemplateItem item);
    }

}

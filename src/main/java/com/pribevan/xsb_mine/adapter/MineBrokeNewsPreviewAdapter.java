/*
 * Pages through report attachments for full-screen preview. Each page inflates one layout holding
 * both a photo view and a video player and shows the one that matches the item's type. The page
 * itself is the key returned to the pager, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.pribevan.xsb_mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.photoview.PhotoView;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MineBrokeAppendixMsgBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.List;

/**
 * 报料附件预览的分页：每页以位置为 tag，图片页显示 pv_img，视频页显示 video_Player 的封面
 */
public class MineBrokeNewsPreviewAdapter extends PagerAdapter {
    final List<MineBrokeAppendixMsgBean> data;
    final Context context;

    public MineBrokeNewsPreviewAdapter(List<MineBrokeAppendixMsgBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MineBrokeAppendixMsgBean item = data.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.xsb_mine_item_broke_news_preview, container, false);
        page.setTag(position);
        PhotoView img = (PhotoView) page.findViewById(R.id.pv_img);
        VideoPlayerView video = (VideoPlayerView) page.findViewById(R.id.video_Player);
        // fileType 0 shows the photo view and loads url; any other value hides it and shows the
        // player with coverUrl as its cover.
        img.setVisibility(item.fileType == 0 ? View.VISIBLE : View.GONE);
        video.setVisibility(item.fileType == 0 ? View.GONE : View.VISIBLE);
        if (item.fileType == 0) {
            ImageLoader.with(context).load(item.url).placeholder(R.drawable.news_bg_pic_default).into(img);
        } else {
            video.showCover(item.coverUrl);
        }
        // instantiateItem must add the page to the container itself; the pager does not do it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

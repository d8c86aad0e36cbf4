/*
 * Binds one video bean per grid cell: sizes the cover to fit the three-space row used by
 * VideoItemDecoration, loads it over a placeholder color, and shows the title and formatted like
 * count.
 */
package com.pribevan.community.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * 社区视频两列网格：封面（宽为半屏减去间距，高按 news_video_list_ratio）、标题与点赞数
 */
public class CommunityVideoGridAdapter extends BaseRecyclerAdapter<CommunityVideoBean, BaseRecycleViewHolder> {
    private final int space;

    public CommunityVideoGridAdapter(int layoutId, int space) {
        super(layoutId);
        this.space = space;
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, CommunityVideoBean data, int position) {
        ImageView img_cover = holder.getView(R.id.img_cover);
        // The row holds two outer spaces and one middle space, so for example 1080 px wide with
        // space 30 gives (1080 - 90) / 2 = 495.
        int width = (holder.itemView.getResources().getDisplayMetrics().widthPixels - space * 3) / 2;
        ViewGroup.LayoutParams params = img_cover.getLayoutParams();
        // Both base and pbase are the width, so the height is the width scaled by the fraction
        // whatever its unit; for example a 75% fraction of 495 gives 371 after the cast.
        params.height = (int) holder.itemView.getResources().getFraction(R.fraction.news_video_list_ratio, width, width);
        img_cover.setLayoutParams(params);
        ImageLoader.with(img_cover.getContext()).load(data.cover).placeholder(R.color.color_img_bg_line).into(img_cover);
        holder.setText(R.id.tv_title, data.title);
        holder.setText(R.id.tv_zanCount, ViewUtils.formatCount(data.like_count, true));
    }
}

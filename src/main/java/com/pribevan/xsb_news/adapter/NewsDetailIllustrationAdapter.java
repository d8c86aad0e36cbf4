/*
 * Shows illustration images for a news detail, one ImageView per IllustrationBean loaded through
 * GlideAppUtils. Each image's bounds are capped from the screen width before loading, and tapping
 * it opens the page described by the bean's relation_data via JumpUtils.
 */
package com.pribevan.xsb_news.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

import java.util.List;

/**
 * describe 详情的图解新闻适配器
 */

public class NewsDetailIllustrationAdapter extends BaseRecyclerAdapter<NewsDetailBean.IllustrationBean, BaseRecycleViewHolder>
{
    public NewsDetailIllustrationAdapter(int layoutId)
    {
        super(layoutId);
    }

    public NewsDetailIllustrationAdapter(List<NewsDetailBean.IllustrationBean> data, int layoutId)
    {
        super(data, layoutId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, final NewsDetailBean.IllustrationBean bean, int position)
    {

        ImageView viewImage = (ImageView) holder.getView(R.id.civ_extra);
        // Bounds are reapplied on every bind, so recycled views get the same caps before the new
        // image loads.
        setExtraImgHeight(viewImage);
        GlideAppUtils.disPlay(viewImage.getContext(), bean.image_url, viewImage);

        viewImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳转到关联页面
                Bundle bundle = new Bundle();
                // Passes false for this flag to the page opened from the image.
                bundle.putBoolean("isDestroyVideoWhenDestroy", false);
                JumpUtils.activityJump(v.getContext(), bean.relation_data, bundle);
            }
        });
    }

    /**
     * 设置图片最大宽高
     */
    public void setExtraImgHeight(ImageView civ_extra)
    {
        // Max width is the screen width minus the side padding on both edges; with a 1080 px
        // screen and 30 px padding that is 1080 - 60 = 1020 px, giving a max height of 3060 px.
        int maxWidth = ScreenUtils2.getScreenWidth(civ_extra.getContext()) -
                       civ_extra.getContext().getResources().getDimensionPixelSize(R.dimen.news_detail_response_padding) * 2;
        civ_extra.setMaxWidth(maxWidth);
        civ_extra.setMaxHeight(maxWidth * 3);
    }


}

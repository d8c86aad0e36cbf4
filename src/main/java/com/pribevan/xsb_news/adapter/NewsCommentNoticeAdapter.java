/*
 * Binds one notice row per NewsDetailLiveNoticeBean: a circular avatar, a relative time, the
 * original content, and the reply text with its author's name, plus a mark icon. For the avatar,
 * the text and the name it prefers the feedback_* field and falls back to the matching reply_*
 * field whenever the feedback value is null or empty. The time is built from ctime times 1000L, so
 * a seconds value such as 1,600,000,000 is scaled in long arithmetic to 1,600,000,000,000 ms
 * without overflowing int.
 */
package com.pribevan.xsb_news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.selrovel.core.image.glide.ImageLoader;

/**
 * describe 评论回复适配器
 */

public class NewsCommentNoticeAdapter extends BaseRecyclerAdapter<NewsDetailLiveNoticeBean, BaseRecycleViewHolder>
{
    public NewsCommentNoticeAdapter(int layoutId)
    {
        super(layoutId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, NewsDetailLiveNoticeBean notice, int position)
    {
        ImageView circleImageView = (ImageView) holder.getView(R.id.civ_header);
        // The avatar URL follows the same feedback-then-reply fallback as the text and name, so
        // each row shows one consistent author.
        String headImage = TextUtils.isEmpty(notice.feedback_headimage) ? notice.reply_headimage : notice.feedback_headimage;
        // The same default portrait is used as placeholder and error image, so an empty or failed
        // URL still shows a circle-cropped default avatar.
        ImageLoader.with(circleImageView.getContext()).load(headImage).placeholder(com.pribevan.xsb_news_common.R.mipmap.personalpage_personalimage_default).error(com.pribevan.xsb_news_common.R.mipmap.personalpage_personalimage_default)
                   .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(circleImageView);
        ((TextView) holder.getView(R.id.rtv_time)).setText(NewsCommonUtils.displayTimeByMS(notice.ctime * 1000L));
        ((TextView) holder.getView(R.id.rtv_original)).setText(notice.content);
        ((TextView) holder.getView(R.id.rtv_content)).setText(TextUtils.isEmpty(notice.feedback) ? notice.reply : notice.feedback);

        ((TextView) holder.getView(R.id.rtv_userName)).setText(TextUtils.isEmpty(notice.feedback_nickname) ? notice.reply_nickname : notice.feedback_nickname);
        // Only if_mark == 1 shows the mark icon; any other value, including 0, removes it from
        // layout with GONE.
        ViewUtils.setVisibility(holder.getView(R.id.img_shangBang), notice.if_mark == 1 ? View.VISIBLE : View.GONE);
    }

}

/*
 * Binds single-list entries as a cover image, a title and an optional play icon. Titles are padded
 * on the left for even positions and on the right for odd ones.
 */
package com.pribevan.xsb_news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

public class NewsDetailLiveSingleListAdapter extends BaseRecyclerAdapter<NewsDetailLiveSingleListBean, BaseRecycleViewHolder> {

    /**
     * 标题左右内边距
     */
    int chuanTongTitlePadding;

    /**
     * setPadding treats this value as pixels, and it stays 0 until set. Rows bound before the call
     * keep their old padding until they are bound again.
     */
    public void setChuanTongTitlePadding(int chuanTongTitlePadding) {
        this.chuanTongTitlePadding = chuanTongTitlePadding;
    }

    public NewsDetailLiveSingleListAdapter(int itemLayoutId) {
        super(itemLayoutId);
    }

    @Override
    protected void setViewData(BaseRecycleViewHolder holder, NewsDetailLiveSingleListBean bean, int listPoistion) {
        ImageView civ_img = holder.getView(R.id.civ_img);
        ImageView img_video = holder.getView(R.id.img_video);
        TextView tv_title = holder.getView(R.id.tv_title);
        //封面
        GlideAppUtils.disPlay(civ_img.getContext(), bean.media_url, civ_img);
        //标题
        tv_title.setText(bean.title);
        //设置标题padding,偶数位在左,奇数位在右
        int b = listPoistion % 2;
        // For example, position 4 gets left padding only and position 5 gets right padding only;
        // the padding is never on both sides.
        tv_title.setPadding(b == 0 ? chuanTongTitlePadding : 0, 0, b == 0 ? 0 : chuanTongTitlePadding, 0);
        //播放按钮
        ViewUtils.setVisibility(img_video, (bean.type == 3 || bean.type == 4) ? View.VISIBLE : View.GONE);
    }
}

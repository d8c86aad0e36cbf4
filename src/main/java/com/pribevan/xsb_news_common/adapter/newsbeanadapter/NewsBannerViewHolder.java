/*
 * Shows a looping image carousel inside a news list. bindData sizes the item from the banner
 * image's aspect ratio and gives the pager a NewsTabBannerAdapter over data.column_news_list with
 * a huge virtual page count. It starts in the middle so swiping works both ways, and fills the
 * caption for the first item. HeaderViewPagerChangeListener then maps each selected virtual page
 * back to a real index and calls setBannerText. That shows either a page counter and tag (header
 * style 0) or highlights the indicator dots that getPagerList builds (any other style).
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.adapter.BasePagerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.view.MyViewPager;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_news_common.widget.AlignCornerTextView;

import java.util.List;
import java.util.Locale;

/**
 * <p>desc 文章列表轮播图Viewholder</p>
 */
@SuppressWarnings("all")
public class NewsBannerViewHolder extends NewsBeanViewHolder {
    final TextView tv_bannerTitle, tv_bannerPage, tv_tag;
    MyViewPager vp_pager;
    LinearLayout ll_point;
    View view_zhezhao;
    View fl_banner_header;
    /**
     * Horizontal image inset and vertical padding are read once from dimensions; bindData uses
     * both to compute the item height.
     */
    int paddingLeft, paddingTop;
    /**
     * Listener attached by the previous bindData, kept so a rebind can detach it before attaching
     * one for the new list.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    NewsBannerViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        this.view_zhezhao = itemView.findViewById(R.id.view_zhezhao);
        this.tv_bannerTitle = itemView.findViewById(R.id.tv_bannerTitle);
        this.tv_bannerPage = itemView.findViewById(R.id.tv_bannerPage);
        this.tv_tag = itemView.findViewById(R.id.tv_tag);
        this.vp_pager = itemView.findViewById(R.id.vp_pager);
        if (vp_pager != null) {
            vp_pager.setCanLoop(true);
        }
        this.ll_point = itemView.findViewById(R.id.ll_point);
        fl_banner_header = itemView.findViewById(R.id.fl_banner_header);
        fl_banner_header.setBackgroundResource(R.drawable.news_bg_news_list_bottom_line);
        paddingLeft=(int)fl_banner_header.getResources().getDimension(R.dimen.new_news_img_item_space);
        paddingTop=(int)fl_banner_header.getResources().getDimension(R.dimen.new_banner_marginTop);
        if(fl_banner_header!=null){
            fl_banner_header.setPadding(0,paddingTop,0,paddingTop);
        }

    }

    @Override
    public void bindData(final int position, final NewsBean data) {
        //根据图片宽高比设置Item高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_banner_header.getLayoutParams();
        float ratio = NewsBean.getHeightWidthProportion(data.carousel_img_width, data.carousel_img_height);
        // -1 is treated as no usable size from the bean, so the ratio falls back to the
        // news_banner_item_ratio fraction resource.
        if (ratio == -1.0F) {
            ratio = resources.getFraction(R.fraction.news_banner_item_ratio, 1, 1);
        }
        layoutParams.width = ScreenUtils2.getScreenWidth(fl_banner_header.getContext());
        // Height is the ratio times the width inside the insets, plus the vertical padding: screen
        // width 1080, paddingLeft 30, ratio 0.5 and paddingTop 20 give 0.5 × 1020 + 40 = 550.
        layoutParams.height = (int) (ratio * (layoutParams.width-paddingLeft*2)) + paddingTop*2;
        fl_banner_header.setLayoutParams(layoutParams);
        //设置轮播图
        // The listener from the previous bind is removed before the page is set, since setCurrentItem
        // below already notifies every attached listener.
        if (pageChangeListener != null) {
            vp_pager.removeOnPageChangeListener(pageChangeListener);
        }
        NewsTabBannerAdapter pagerAdapter = new NewsTabBannerAdapter(data.column_news_list, R.layout.news_item_newstab_banner);
        vp_pager.setAdapter(pagerAdapter);
        int size = data.column_news_list == null ? 0 : data.column_news_list.size();
        // 1000 × size is a multiple of size, so the start page maps to index 0: with 4 items it is
        // page 4000, and 4000 % 4 = 0. With one item the adapter has a single page and ViewPager
        // clamps the request to it.
        vp_pager.setCurrentItem(1000 * size, false);//从中间位置开始,便于左右循环滑动
        if (!NewsCommonUtils.isListEmpty(data.column_news_list)) {
            // Clears the first item's list_tag just as onPageSelected does for every later page,
            // so the first caption is built the same way.
            data.column_news_list.get(0).list_tag = null;
            setBannerText(0, size, data.column_news_list.get(0), tv_bannerTitle, tv_bannerPage, tv_tag);
        }
        // A non-zero header style uses indicator dots instead of the page counter.
        if (vp_pager.getResources().getInteger(R.integer.news_home_header_style) != 0) {
            NewsCommonUtils.setVisibility(ll_point, View.VISIBLE);
            getPagerList(ll_point, size);
        }
        // Built with this bind's list so its size and items match the new adapter.
        pageChangeListener = new HeaderViewPagerChangeListener<>(data.column_news_list, tv_bannerTitle, tv_bannerPage, tv_tag);
        vp_pager.addOnPageChangeListener(pageChangeListener);
    }

    public static void getPagerList(LinearLayout ll_point, int size) {
        if (ll_point == null) {
            return;
        }
        ll_point.removeAllViews();
        // No dots for zero or one item; the container stays empty after removeAllViews.
        if (size == 0 || size == 1) return;
        int pointStyle = ll_point.getResources().getInteger(R.integer.new_tab_header_point_style);
        NewsCommonUtils.setVisibility(ll_point, View.VISIBLE);

        // One dot per item, with the first marked selected to match the starting page.
        for (int i = 0; i < size; i++) {
            View pointItem = LayoutInflater.from(ll_point.getContext()).inflate(R.layout.news_item_viewpager_item_point, ll_point, false);
            ll_point.addView(pointItem);
            NewsHorizontalViewPagerViewHolder.pointChoose(pointItem, i == 0, pointStyle, R.drawable.news_point_round_selector, R.drawable.news_point_round_normal);
        }
    }

    /**
     * 设置轮播图底部文字
     */
    public static <T extends NewsBean> void setBannerText(int position, int size, T newsBean, TextView tv_bannerTitle, TextView tv_bannerPage, TextView tv_tag) {
        //可以根据样式选择是否需要展示角标
        int style = tv_bannerTitle.getContext().getResources().getInteger(R.integer.news_home_header_style);
        int pointStyle = tv_bannerTitle.getResources().getInteger(R.integer.new_tab_header_point_style);
        boolean titleHasTag = tv_bannerTitle.getContext().getResources().getBoolean(R.bool.news_banner_titleHasTag);
        if (size != 1 && style == 0) {
            // The page counter shows in style 0 for more than one item, as the one-based position
            // over size: position 2 of 5 reads 3/5.
            NewsCommonUtils.setVisibility(tv_bannerPage, View.VISIBLE).setText(String.format(Locale.CHINESE, "%d/%d", position + 1, size));
        } else {
            NewsCommonUtils.setVisibility(tv_bannerPage, View.GONE);
        }

        // The corner tag shows only in style 0, and only when the bean has a non-empty tag.
        if (style == 0 && !TextUtils.isEmpty(newsBean.getListTag())) {
            NewsCommonUtils.setVisibility(tv_tag, View.VISIBLE).setText(newsBean.getListTag());
        } else {
            NewsCommonUtils.setVisibility(tv_tag, View.GONE);
        }
        // Keeps the displayed bean on the title view.
        tv_bannerTitle.setTag(newsBean);
        //更新指示点
        if (style != 0) {
            // Assumes the dot container is the second child of the title's parent; the layout must
            // keep that order, or this cast and the update hit the wrong view.
            LinearLayout ll_point = (LinearLayout) ((ViewGroup) (tv_bannerTitle.getParent())).getChildAt(1);
            int childCount = ll_point.getChildCount();
            for (int i = 0; i < childCount; i++) {
                NewsHorizontalViewPagerViewHolder.pointChoose(ll_point.getChildAt(i), i == position, pointStyle, R.drawable.news_point_round_selector, R.drawable.news_point_round_normal);
            }
        }
        // AlignCornerTextView receives the tag alongside the title only when
        // news_banner_titleHasTag is true.
        if (tv_bannerTitle instanceof AlignCornerTextView) {
            ((AlignCornerTextView) tv_bannerTitle).setText(newsBean.getListTitle(), titleHasTag ? newsBean.getListTag() : null);
        } else {
            tv_bannerTitle.setText(newsBean.getListTitle());
        }

        //头部标题铺层（标题空 铺层隐藏）
        if (tv_tag != null && tv_tag.getParent() instanceof ViewGroup) {
            // The view_zhezhao overlay under the caption is hidden when the title is empty.
            View view_hezhao = ((ViewGroup) tv_tag.getParent()).findViewById(R.id.view_zhezhao);
            NewsCommonUtils.setVisibility(view_hezhao, TextUtils.isEmpty(newsBean.getListTitle()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 轮播图点，标题改变监听器
     */
    public static class HeaderViewPagerChangeListener<T extends NewsBean> extends ViewPager.SimpleOnPageChangeListener {
        List<T> data;
        int size;
        TextView tv_bannerTitle, tv_bannerPage, tv_tag;

        HeaderViewPagerChangeListener(List<T> data, TextView tv_bannerTitle, TextView tv_bannerPage, TextView tv_tag) {
            this.data = data;
            // Size is captured here, so onPageSelected doesn't see later changes to the list.
            this.size = data != null ? data.size() : 0;
            this.tv_bannerTitle = tv_bannerTitle;
            this.tv_bannerPage = tv_bannerPage;
            this.tv_tag = tv_tag;
        }

        @Override
        public void onPageSelected(int position) {
            // Turns a virtual page into a real index: with 4 items, page 4003 gives 4003 % 4 = 3.
            position = position % size;
            T newsBean = data.get(position);
            newsBean.list_tag = null;
            NewsBannerViewHolder.setBannerText(position, size, newsBean, tv_bannerTitle, tv_bannerPage, tv_tag);
        }
    }

    /**
     * 轮播图ViewPager适配器
     */
    public class NewsTabBannerAdapter<T extends NewsBean> extends BasePagerAdapter<T> {

        public NewsTabBannerAdapter(List<T> data, int layoutId) {
            super(data, layoutId);
        }

        @Override
        public int getCount() {
            int size = data == null ? 0 : data.size();
            // No items give no pages and one item gives a single page without looping. More items
            // give 1,000,000 virtual pages, which onPageSelected folds back with the modulo.
            return size == 0 ? 0 : (size == 1 ? 1 : (1000 * 1000));
        }

        @Override
        protected void initViewData(View view, final NewsBean newsBean, int position) {
            ImageView img_banner = view.findViewById(R.id.img_banner);
            GlideAppUtils.disPlay(view.getContext(), newsBean.getImagePic(), img_banner);
            // Tapping an image opens the bean's url through JumpUtils.
            img_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.activityJump(v.getContext(), newsBean.url);
                }
            });
        }
    }
}

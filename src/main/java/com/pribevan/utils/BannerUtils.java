/*
 * Sizes the home banner. getBannerStyle picks the title style when any banner has a title, and
 * getPictureHeight derives the image height from the screen width and an aspect ratio.
 * initBannerView applies that height to the pager, and getProxyViewHeight adds the title bar and
 * padding for the proxy header.
 */
package com.pribevan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.view.MyViewPager;
import com.pribevan.view.xrecyclerview.EventProxyView;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsBeanBanner;

import java.util.List;

/**
 * 首页轮播图尺寸
 */
public class BannerUtils {
    /** 只有图片 */
    public static final int STYLE_PICTURE = 0;
    /** 图片下方有标题栏 */
    public static final int STYLE_TITLE = 1;

    public static int getBannerStyle(List<NewsBeanBanner> datas) {
        if (datas != null) {
            // One non-empty title anywhere is enough for the title style; null entries are
            // skipped.
            for (NewsBeanBanner banner : datas) {
                if (banner != null && !TextUtils.isEmpty(banner.title))
                    return STYLE_TITLE;
            }
        }
        return STYLE_PICTURE;
    }

    /**
     * 图片高度：宽度 × 高宽比（首张图带尺寸时按其尺寸，否则按配置比例）
     */
    public static int getPictureHeight(Context context, List<NewsBeanBanner> datas) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Ratio from the fraction resource, used when the first banner has no usable size.
        float ratio = context.getResources().getFraction(R.fraction.news_banner_item_ratio, 1, 1);
        if (datas != null && !datas.isEmpty() && datas.get(0) != null) {
            try {
                // Example: width 750 and height 300 give a ratio of 0.4, so a 1080 px wide screen
                // yields 432 px. Sizes of zero or below keep the configured ratio.
                float w = Float.parseFloat(datas.get(0).img_width);
                float h = Float.parseFloat(datas.get(0).img_height);
                if (w > 0 && h > 0)
                    ratio = h / w;
            } catch (Exception ignored) {
                // 尺寸缺失或不是数字时用配置比例
            }
        }
        return (int) (width * ratio);
    }

    public static void initBannerView(View originalView, List<NewsBeanBanner> datas, MyViewPager vp_pager) {
        ViewGroup.LayoutParams lp = vp_pager.getLayoutParams();
        lp.height = getPictureHeight(vp_pager.getContext(), datas);
        vp_pager.setLayoutParams(lp);
    }

    /**
     * 代理头部高度：被代理的图片高度 + 标题栏（有标题时）+ 上下内边距
     */
    public static int getProxyViewHeight(Context context, EventProxyView proxyView, int style) {
        View target = proxyView.getView();
        // Uses the target's layout height, which initBannerView sets; a missing target counts as
        // 0.
        int height = target == null ? 0 : target.getLayoutParams().height;
        if (style == STYLE_TITLE)
            height += context.getResources().getDimensionPixelSize(R.dimen.news_banner_title_height);
        return height + proxyView.getPaddingTop() + proxyView.getPaddingBottom();
    }
}

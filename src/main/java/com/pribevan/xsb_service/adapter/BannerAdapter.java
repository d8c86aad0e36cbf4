/*
 * Pages banner views for a ViewPager and makes a list of several banners look endless. getCount
 * reports far more pages than there are banners, and instantiateItem maps each page back to a
 * banner by remainder, then inflates the given layout, sets the title and image, and opens the
 * banner url on click. getRealCount gives the true size for indicators.
 */
package com.pribevan.xsb_service.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_service.R;
import com.pribevan.xsb_service.bean.BannerBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.List;

/**
 * 循环的 banner：多于一张时页数放大，位置按张数取余；点击打开 banner 的链接
 */
public class BannerAdapter extends PagerAdapter {
    private final List<BannerBean> list;
    private final int layoutId;

    public BannerAdapter(List<BannerBean> list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    public int getRealCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        int size = getRealCount();
        // With more than one banner, the count is size times 10000; e.g. 3 banners give 30000
        // pages. One banner or none stays as is, so a single banner cannot be swiped.
        return size > 1 ? size * 10000 : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page index modulo the real count picks the banner; e.g. page 7 with 3 banners shows
        // banner 1.
        final BannerBean bean = list.get(position % getRealCount());
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        ImageView image = view.findViewById(R.id.iv_banner);
        TextView title = view.findViewById(R.id.tv_banner_title);
        // The title and image views are optional in the layout, so each one is checked before use.
        if (title != null) title.setText(bean.title);
        // An empty pic_url skips loading, and the image stays as inflated.
        if (image != null && !TextUtils.isEmpty(bean.pic_url)) ImageLoader.with(container.getContext()).load(bean.pic_url).into(image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.activityJump(v.getContext(), bean.url, null, -1);
            }
        });
        // The view itself is the page key: isViewFromObject compares it by identity, and
        // destroyItem removes it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

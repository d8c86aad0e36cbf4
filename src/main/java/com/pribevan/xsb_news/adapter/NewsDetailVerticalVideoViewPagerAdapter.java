/*
 * Supplies one vertical-video fragment per NewsBean to a MultipleViewPager. Each fragment's
 * arguments carry the bean and its position, plus a first-page flag for the page shown when the
 * fragment is built. setPrimaryItem records the fragment now in front so callers can reach it
 * through getCurrentFragment.
 */
package com.pribevan.xsb_news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pribevan.utils.ViewUtils;
import com.pribevan.view.MultipleViewPager;
import com.pribevan.xsb_news.activity.NewsDetailVerticalVideoFragment;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.util.List;

/**
 * 竖版短视频
 */
public class NewsDetailVerticalVideoViewPagerAdapter extends FragmentStatePagerAdapter {
    public static final String NewsBeanKey = "NewsBeanKey";
    public static final String FirstPosNewsBeanKey = "FirstPosNewsBeanKey";
    public static final String PosNewsBeanKey = "PosNewsBeanKey";
    /**
     * Assigned directly by callers. getCount reads its size through ViewUtils.getSize, and getItem
     * indexes it by position.
     */
    public List<NewsBean> data;
    MultipleViewPager vvp_video;

    NewsDetailVerticalVideoFragment currentFragment;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem creates only NewsDetailVerticalVideoFragment pages. The
        // field is null until the pager first sets a primary item.
        currentFragment = (NewsDetailVerticalVideoFragment) object;
    }

    public NewsDetailVerticalVideoFragment getCurrentFragment() {
        return currentFragment;
    }

    public NewsDetailVerticalVideoViewPagerAdapter(FragmentManager fm, MultipleViewPager vvp_video) {
        super(fm);
        this.vvp_video = vvp_video;
    }

    @Override
    public int getCount() {
        return ViewUtils.getSize(data);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new NewsDetailVerticalVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(NewsBeanKey, data.get(position));
        if (position == vvp_video.getCurrentItem()) {
            // Only the page being shown gets this flag (0 at first, the current page when the
            // pages are rebuilt after a load). For other positions the key is absent, not false.
            bundle.putBoolean(FirstPosNewsBeanKey, true);
        }
        // Tells the fragment its index in data.
        bundle.putInt(PosNewsBeanKey, position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager recreate all fragments on
        // notifyDataSetChanged, so a new data list takes effect even for pages that were already
        // built.
        return POSITION_NONE;
    }

}

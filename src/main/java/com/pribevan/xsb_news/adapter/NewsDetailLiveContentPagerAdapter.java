/*
 * Supplies the pages of a live broadcast's content pager, creating one fragment per
 * NewsDetailLiveContentPagerItem according to its menu_type and labelling tabs with menu_name.
 * Shared values from setQ are copied into fragments only when getItem creates them, so setQ must
 * run before pages are built for them to carry the live title, onair_id, title and time. Extending
 * FragmentStatePagerAdapter means off-screen pages can be destroyed with their state saved, so
 * getItem may run again for the same position.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.bean.NewsDetailLiveContentPagerItem;
import com.pribevan.xsb_news.fragment.NewsDetailLiveAboutFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveCommentListFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveDoubleListFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveInformationFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveSingleListFragment;
import com.pribevan.xsb_news.fragment.NewsDetailLiveWebFragment;

import java.util.List;

public class NewsDetailLiveContentPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Page descriptors in tab order; the page count and every title come from this list.
     */
    public List<NewsDetailLiveContentPagerItem> data;
    String liveTitle;
    String onair_id;
    String title;
    String time;

    /**
     * Stores values handed to later-created fragments; pages already created keep what they got.
     */
    public void setQ(String liveTitle, String onair_id, String title, String time)
    {
        this.liveTitle = liveTitle;
        this.onair_id = onair_id;
        this.title = title;
        this.time = time;
    }

    public NewsDetailLiveContentPagerAdapter(FragmentManager fm, List<NewsDetailLiveContentPagerItem> data)
    {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The page type is chosen from menu_type: 1 information, 4 single-image list, 5
        // double-image list, 6 embedded web page, 3 activity, 2 comments.
        NewsDetailLiveContentPagerItem item = data.get(position);
        Fragment fragment;

        if (item.menu_type == 1)
        {//动态
            fragment = new NewsDetailLiveInformationFragment();
            ((NewsDetailLiveInformationFragment) fragment).setQ(liveTitle, onair_id);
        } else if (item.menu_type == 4)
        {//单图列表
            fragment = new NewsDetailLiveSingleListFragment();
            ((NewsDetailLiveSingleListFragment) fragment).setQ(liveTitle, item.materialList);
        } else if (item.menu_type == 5)
        {//双图列表
            fragment = new NewsDetailLiveDoubleListFragment();
            ((NewsDetailLiveDoubleListFragment) fragment).setQ(liveTitle, item.materialList);
        } else if (item.menu_type == 6)
        {//嵌入网页
            fragment = new NewsDetailLiveWebFragment();
            ((NewsDetailLiveWebFragment) fragment).setQ(liveTitle, item.link);
        } else if (item.menu_type == 3)
        {//活动
            fragment = new NewsDetailLiveAboutFragment();
            ((NewsDetailLiveAboutFragment) fragment).setQ(liveTitle, item.about_activity, title, time);
        } else if (item.menu_type == 2)
        {//评论
            fragment = new NewsDetailLiveCommentListFragment();
            ((NewsDetailLiveCommentListFragment) fragment).setQ(liveTitle, onair_id);
        } else
        {
            // Any other menu_type, such as 0, falls back to an information page without setQ, so
            // it receives none of the live title or onair_id.
            fragment = new NewsDetailLiveInformationFragment();
        }

        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        // The tab label is menu_name of the item at the same position.
        return data.get(position).menu_name;
    }

    @Override
    public int getCount()
    {
        // The page count follows the data list, so adding items to it needs a notifyDataSetChanged
        // to show new pages.
        return ViewUtils.size(data);
    }
}

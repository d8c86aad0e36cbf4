/*
 * Pages topic groups, one NewsTopicTabFragment per group, each titled with the group's name.
 * getItem builds a fresh fragment whose arguments hold the group and its index.
 * FragmentStatePagerAdapter calls getItem only when it has no saved fragment for that page.
 */
package com.pribevan.xsb_news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_news.bean.NewsTopicGroup;
import com.pribevan.xsb_news.fragment.NewsTopicTabFragment;

import java.util.List;

public class NewsTopicTabAdapter extends FragmentStatePagerAdapter {
    /**
     * These are the argument keys under which getItem stores the group and its position.
     */
    public static final String groupKey = "group";
    public static final String positionKey = "positionKey";
    List<NewsTopicGroup> groups;

    public NewsTopicTabAdapter(FragmentManager fm, List<NewsTopicGroup> groups) {
        super(fm);
        this.groups = groups;
    }

    @Override
    public CharSequence getPageTitle(int position) {
return groups.get(position).group_name;
    }

    @Override
    public Fragment getItem(int position) {
        // The group is passed as a Parcelable in the arguments, so the fragment can be restored
        // from saved state without the adapter.
        Bundle args = new Bundle();
        args.putParcelable(groupKey, groups.get(position));
        args.putInt(positionKey, position);
        NewsTopicTabFragment fragment = new NewsTopicTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return ViewUtils.getSize(groups);
    }
}

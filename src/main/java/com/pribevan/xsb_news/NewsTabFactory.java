/*
 * Chooses the fragment that shows a home channel tab. A tab whose name matches a configured string
 * gets a NewsAgentTabFragment. A tab whose nav_parameter starts with "http" is matched by URL path
 * against four configured paths: community video grid, live list, local-number page, or a rebuilt
 * channel tab. Everything else, including a null tab or an unmatched URL, goes to
 * NewsJumpUtils.createTabFragment with 0. isWebLink checks the same four paths, then falls back to
 * nav_type.
 */
package com.pribevan.xsb_news;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pribevan.community.fragment.CommunityVideoGridFragment;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.HomeNewsTabLocalNumberFragment;
import com.pribevan.xsb_news.fragment.NewsLiveTabFragment;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news.newsAgent.NewsAgentTabFragment;
import com.pribevan.xsb_news.response.NewsListResponse;

/**
 * 创建NewsTabFragment的工厂类
 */
public class NewsTabFactory {
    public static NewsTabFragment createTabFragment(NewsTab newsTab) {
        return createTabFragment(newsTab, null);
    }

    public static NewsTabFragment createTabFragment(NewsTab newsTab, NewsListResponse response) {
        if (newsTab != null) {
            // TextUtils.equals tolerates a null tab name, which simply fails the match.
            if (TextUtils.equals(XSBCoreApplication.getInstance().getString(R.string.newsTab_use_newsAgentName), newsTab.name)) {//该栏目专门使用新闻经纪人
                NewsAgentTabFragment newsAgentTabFragment = new NewsAgentTabFragment();
                Bundle bundle = new Bundle();
                // The tab is handed over in the arguments under the key "NewsTab".
                bundle.putParcelable("NewsTab", newsTab);
                newsAgentTabFragment.setArguments(bundle);
                return newsAgentTabFragment;
            } else if (!TextUtils.isEmpty(newsTab.nav_parameter) && newsTab.nav_parameter.startsWith("http")) {
                Uri uri = Uri.parse(newsTab.nav_parameter);
                String path = uri.getPath();
                if (XSBCoreApplication.getInstance().getString(R.string.news_CommunityVideoListActivity).equalsIgnoreCase(path)) {
                    return CommunityVideoGridFragment.getInstance(newsTab, uri.getQueryParameter("forumId"), false, false);
                } else if (XSBCoreApplication.getInstance().getString(R.string.news_NewsChannelLiveActivity).equalsIgnoreCase(path)) {
                    return NewsLiveTabFragment.getInstance(newsTab, uri.getQueryParameter("id"), false, false);
                } else if (XSBCoreApplication.getInstance().getString(R.string.news_localNumberPath).equalsIgnoreCase(path)) {
                    return HomeNewsTabLocalNumberFragment.getInstance(newsTab, false, true);
                } else if (XSBCoreApplication.getInstance().getString(R.string.news_channelPath).equalsIgnoreCase(path)) {//地址为频道时，需要重新new新的NewsTab类，并调用NewsJumpUtils创建页面
                    // For a query code=abc&id=42, the rebuilt tab has code and name abc,
                    // nav_parameter 42 and tab_type 2.
                    String code = uri.getQueryParameter("code");
                    String nav_parameter = uri.getQueryParameter("id");
                    return NewsJumpUtils.createTabFragment(NewsTabFactory.createTab(code, nav_parameter, code, 2), 0);
                }
            }
        }
        // Fallback for null tabs, non-http nav_parameter values and http URLs whose path matches
        // none of the four.
        return NewsJumpUtils.createTabFragment(newsTab, 0);
    }

    /**
     * 根据参数创建NewsTab
     */
    public static NewsTab createTab(String code, String url, String name, int tabType) {
        // Only these four fields are set; every other field keeps the default from NewsTab's
        // constructor.
        NewsTab groupTab = new NewsTab();
        groupTab.tab_type = tabType;
        groupTab.code = code;
        groupTab.name = name;
        groupTab.nav_parameter = url;
        return groupTab;
    }

    /**
     * 判断是否外链
     *
     * @param newsTab
     * @return true：链接  false：原生内容
     */
    public static boolean isWebLink(NewsTab newsTab) {
        //如果nav_parameter 参数为空，一般为原生的具体内容
        if (TextUtils.isEmpty(newsTab.nav_parameter)) {
            // An empty nav_parameter means native content, so it is never a link.
            return false;
        }
        //nav_parameter表示链接
        Uri uri = Uri.parse(newsTab.nav_parameter);
        // If the parsed value has no path, equalsIgnoreCase with null returns false, so the value
        // falls through to the nav_type check.
        String path = uri.getPath();
        if (XSBCoreApplication.getInstance().getString(R.string.news_CommunityVideoListActivity).equalsIgnoreCase(path)) {
            return false;
        } else if (XSBCoreApplication.getInstance().getString(R.string.news_NewsChannelLiveActivity).equalsIgnoreCase(path)) {
            return false;
        } else if (XSBCoreApplication.getInstance().getString(R.string.news_localNumberPath).equalsIgnoreCase(path)) {
            return false;
        }  else if (XSBCoreApplication.getInstance().getString(R.string.news_channelPath).equalsIgnoreCase(path)) {
            return false;
        }
        // Only the exact, case-sensitive nav_type values "link" and "paper" count as links; a null
        // nav_type returns false.
        return "link".equals(newsTab.nav_type)  || "paper".equals(newsTab.nav_type);
    }
}

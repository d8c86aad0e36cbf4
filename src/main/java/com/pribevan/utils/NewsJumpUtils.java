/*
 * Routes news items to their detail screens and builds the fragment that shows a news tab. Every
 * entry point ends in openNews, which gets the target route and extras from
 * NewsCommonUtils.getNewsJump, starts it through JumpUtils with a fixed request code, and then
 * marks the item read and recolors its list title. createTabFragment picks one of four fragment
 * classes by whether the tab is a web link and whether it belongs to the home page, then attaches
 * the tab as an argument. The string constants are extra keys shared with callers.
 */
package com.pribevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_news.NewsTabFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.HomeNewsTabFragment;
import com.pribevan.xsb_news.fragment.HomeNewsWebTabFragment;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news.fragment.NewsTabWebFragment;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

/**
 * description:  资讯跳转工具类
 */

public class NewsJumpUtils {
    final public static String NEWS_BEAN_KEY = "news_bean";
    final public static String PARENT_ID_KEY = "parent_id";
    final public static String ID_KEY = "id";
    final public static String STRING_KEY = "STRING_KEY";
    final public static String INT_KEY = "INT_KEY";
    final public static String TYPE_KEY = "TYPE_KEY";
    final public static String STRING_ARRAY_KEY = "STRING_ARRAY_KEY";
    final public static String USER_NAME_KEY = "userName";
    final public static String FROM_CHANNEL_KEY = "from_channel";
    final public static String LIVE_SHOW_TYPE_KEY = "live_show_type";
    final public static String FLAG_KEY = "faeccdddbdd";
    final public static int REQUEST_CODE = 10101;

    /**
     * 处理文章深度链接
     *
     * @param context
     * @param intent
     * @param host
     * @return
     */
    public static boolean openNewsFromIntent(Object context, Intent intent, String host) {
        // Only a deep link carrying a host, data, live_show_type "0", a non-empty "q" and FLAG_KEY
        // value "1" is handled; it returns true only in that case. The host becomes the news id.
        if (intent != null && !TextUtils.isEmpty(host) && intent.getData() != null) {
            String q = JumpUtils.getString("q", intent);
            String live_show_type = JumpUtils.getString(LIVE_SHOW_TYPE_KEY, intent);
            String flag = JumpUtils.getString(FLAG_KEY, intent);
            if ("0".equals(live_show_type) && !TextUtils.isEmpty(q) && !TextUtils.isEmpty(host) && "1".equals(flag)) {
                NewsBean newsBean = new NewsBean();
                newsBean.live_show_type = 0;
                newsBean.id = host;
                newsBean.url = JumpUtils.getString(null, intent);
                // No view is passed, so no list row is recolored on this path.
                openNews(newsBean, context, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 将文章标题设为已读颜色
     */
    public static void markTitleRead(View convertView, NewsBean newsBean) {
        // The color is set unconditionally; newsBean is not read here.
        View titleView = convertView.findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setTextColor(convertView.getContext().getResources().getColor(R.color.news_listTitleTextColor_hasRead));
        }
    }

    /**
     * 跳转文章（从Context）
     *
     * @param newsBean
     * @param context
     */
    public static void openNewsFromContext(NewsBean newsBean, Context context) {
        openNews(newsBean, context, null);
    }

    public static void openNewsFromFragment(NewsBean newsBean, Fragment fragment) {
        openNews(newsBean, fragment, null);
    }

    public static void openNews(NewsBean newsBean, Object objContext, View convertView) {
        if (newsBean == null) {
            return;
        }
        // Items with list_type 112 return before any jump, read mark or recolor.
        if (newsBean.list_type == 112) {//该类型不跳转
            return;
        }
        if (!TextUtils.isEmpty(newsBean.url)) {
            Pair<Bundle, String> newsJump = NewsCommonUtils.getNewsJump(newsBean);
            String activityUrl = newsJump.second;
            Bundle bundle = newsJump.first;
            // The support Fragment is not a Context, so it gets its own overload. The Activity and
            // Context branches make the same call. A caller of any other type gets no jump, but
            // the item is still marked read.
            if (objContext instanceof Fragment) {
                JumpUtils.activityJump((Fragment) objContext, activityUrl, bundle, REQUEST_CODE);
            } else if (objContext instanceof Activity) {
                JumpUtils.activityJump((Context) objContext, activityUrl, bundle, REQUEST_CODE);
            } else if (objContext instanceof Context) {
                JumpUtils.activityJump((Context) objContext, activityUrl, bundle, REQUEST_CODE);
            }
            // The read flag is set only when a URL exists, yet the title below is recolored
            // whenever a view is given, even without a URL.
            newsBean.mark_read = 1;//标记已读
        }
        if (convertView != null) {
            markTitleRead(convertView, newsBean);//刷新ui
        }
    }

    /**
     * 创建默认设置的fragment
     *
     * @param newsTab
     * @param isHomeTab 为0时创建普通tab页，否则创建首页tab页
     * @return Fragment固定父类，需要返回
     */
    public static NewsTabFragment createTabFragment(NewsTab newsTab, int isHomeTab) {
        NewsTabFragment newFragment = null;
        if (newsTab != null) {
            if (isWebTab(newsTab)) {//web链接
                if (isHomeTab == 0) {
                    newFragment = new NewsTabWebFragment();
                } else {
                    // Home variants set tab_type to 2 on the caller's NewsTab object itself, not
                    // on a copy.
                    newsTab.tab_type = 2;
                    newFragment = new HomeNewsWebTabFragment();
                }
            } else {
                if (isHomeTab == 0) {
                    newFragment = new NewsTabFragment();
                } else {
                    newsTab.tab_type = 2;
                    newFragment = new HomeNewsTabFragment();
                }
            }
            // Any arguments the fragment already holds are kept, and the tab is added to them
            // under "NewsTab".
            Bundle arg = newFragment.getArguments();
            if (arg == null) {
                arg = new Bundle();
            }
            arg.putParcelable("NewsTab", newsTab);
            newFragment.setArguments(arg);
        }
        return newFragment;
    }

    public static boolean isWebTab(NewsTab tab) {
        return NewsTabFactory.isWebLink(tab);
    }
}

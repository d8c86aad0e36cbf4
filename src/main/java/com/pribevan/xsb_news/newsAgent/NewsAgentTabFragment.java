package com.pribevan.xsb_news.newsAgent;

import com.pribevan.xsb_news.fragment.NewsTabFragment;

/**
 * 新闻经纪人栏目(名称与newsTab_use_newsAgentName相同的频道)：频道新闻列表页
 */
public class NewsAgentTabFragment extends NewsTabFragment {
}

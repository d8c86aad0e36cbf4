/*
 * Lets the channel editor report back on close through two overloads: one carries both channel
 * lists plus a failure flag, the other only the index to select.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import com.pribevan.xsb_news.bean.NewsTab;

import java.util.List;

/**
 * 频道编辑关闭时的回调：先给出已订阅与未订阅频道，再给出要选中的频道位置
 */
public interface EditNewsTabListener {
    void onEditFragmentDismiss(List<NewsTab> subscribeTabs, List<NewsTab> noSubscribeTabs, boolean isFail);

    void onEditFragmentDismiss(int currentPos);
}

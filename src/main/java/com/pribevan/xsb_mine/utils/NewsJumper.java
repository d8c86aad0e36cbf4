/*
 * Thin helpers for the mine section. Two of them forward straight to ViewUtils, and openNews
 * resolves a NewsBean to a route and extras with NewsCommonUtils.getNewsJump and hands them to
 * PageRouter.
 */
package com.pribevan.xsb_mine.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

import com.pribevan.utils.ViewUtils;

import java.util.Collection;

/**
 * 我的模块里的视图与列表小工具
 */
public class NewsJumper {
    /** 设置可见性并返回该 view，view 为 null 时什么也不做 */
    public static <T extends View> T setVisibility(T view, int visibility) {
        return ViewUtils.setVisibility(view, visibility);
    }

    public static boolean isEmpty(Collection collection) {
        return ViewUtils.isEmpty(collection);
    }

    /** 打开一条新闻（按它的类型找详情页） */
    public static void openNews(NewsBean newsBean, Context context) {
        // A null bean opens nothing.
        if (newsBean == null) return;
        Pair<Bundle, String> jump = NewsCommonUtils.getNewsJump(newsBean);
        // The pair from getNewsJump holds the extras first and the route second, which
        // PageRouter.jump takes in the opposite order.
        PageRouter.jump(context, jump.second, jump.first);
    }
}

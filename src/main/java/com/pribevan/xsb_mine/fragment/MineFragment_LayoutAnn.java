/*
 * Gives MineFragment the layout and title behaviour of its parent class, with no changes, under a
 * class name matched to MineFragment.
 */
package com.pribevan.xsb_mine.fragment;

import android.view.ViewGroup;

/**
 * TitleHelper 按类名找到的 MineFragment 布局与标题：即 MineFragmentWithNoHttpConfig_LayoutAnn
 * （xsb_mine_fragment，右侧设置图标）
 */
public class MineFragment_LayoutAnn extends MineFragmentWithNoHttpConfig_LayoutAnn {
    public MineFragment_LayoutAnn(MineFragment fragment, int layoutId, ViewGroup container) {
        super(fragment, layoutId, container);
    }
}

/*
 * Serializable entry of the Mine page configuration; each entry carries a title, an icon, a target
 * address and a login requirement.
 */
package com.pribevan.xsb_mine.bean;

import java.io.Serializable;

/**
 * 我的页面配置的一个入口（商城入口或一行条目）
 */
public class MineFragmentLayoutBean implements Serializable {
    public String name;
    public String icon;
    /** 点击打开的页面地址 */
    public String url;
    /** 打开前是否要先登录 */
    public boolean needLogin;
}

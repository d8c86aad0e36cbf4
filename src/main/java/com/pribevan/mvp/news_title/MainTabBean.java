package com.pribevan.mvp.news_title;

import java.io.Serializable;

/**
 * 首页底部 tab 配置（config_json 的一项）
 */
public class MainTabBean implements Serializable {
    public String url;//tab 路由，按 path 决定页面
    public String title_name;//页面标题
    public String tabName;//tab 文字
    /**
     * The color and image fields come in pairs for the selected and default tab states.
     */
    public String tabColor_select;
    public String tabColor_default;
    public String tabImg_select;
    public String tabImg_default;
    public int tabType;//0 图文，1 只有文字，2 只有图片
}

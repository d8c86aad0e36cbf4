/*
 * Holds the main screen's feature switches, video length limit, new-message flag, push entries and
 * icons.
 */
package com.pribevan.xsb_main.bean;

import java.util.List;

public class MainFunctionSwitcherResponse {
    public MainFunctionSwitcher app_feature;
    public int video_length_limit;//最大视频长度 单位秒
    public int dynamic_new_message_flag;// 1 表示有服务号或圈子更新 0 表示 无更新
    public List<PushBean> pushBeans;
    public List<String> icons;
}

/*
 * Holds the start-page list response: a display mode and the pages, each a SplashBean.
 */
package com.pribevan.xsb_splash.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_splash.bean.SplashBean;

import java.util.List;

/**
 * 启动页接口返回
 */
public class SplashResponse extends BaseResponse {
    /** 3、4：依次播放全部启动页；其他：随机展示一张并倒计时 */
    public int app_start_page_type;
    public List<SplashBean> app_start_page_list;
}

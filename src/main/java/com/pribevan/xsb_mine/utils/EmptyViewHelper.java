package com.pribevan.xsb_mine.utils;

import com.google.gson.Gson;
import com.pribevan.xsb_mine.fragment.MineFragment;
import com.pribevan.xsb_mine.response.MineFragmentResponse;

/**
 * 我的模块里空页面、加载状态与返回数据的检查
 */
public class EmptyViewHelper {
    /**
     * 新返回的布局配置与页面上已有的不同（或还没有）时，标记页面需要重建条目
     */
    public static void checkResponse(MineFragment fragment, MineFragmentResponse response) {
        if (response == null || response.config_json == null) return;
        Gson gson = new Gson();
        String shown = fragment.response == null || fragment.response.config_json == null ? null : gson.toJson(fragment.response.config_json);
        if (!gson.toJson(response.config_json).equals(shown))
            fragment.changeLayout = true;
    }
}

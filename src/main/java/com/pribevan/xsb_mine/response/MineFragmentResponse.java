/*
 * One reply type used for two calls: the Mine page layout configuration, and the account details
 * with feature flags and the feedback phone number. Each call fills only its own fields, so the
 * other fields stay null.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.bean.MineFragmentLayoutBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的页面：布局配置（config_json）与账号详情（rst）共用的返回
 */
public class MineFragmentResponse extends BaseResponse {
    /** 两组：0 为商城入口，1 为条目 */
    public List<List<MineFragmentLayoutBean>> config_json;
    /**
     * Account details shown in the Mine page header.
     */
    public AccountDetail rst;
    /**
     * Same flag type as FunctionSwitcherResponse, here delivered with the account reply.
     */
    public FunctionSwitcherResponse.AppFeature app_feature;
    /** 意见反馈页带上的电话 */
    public String feedback_phoneNum;

    /**
     * Serializable so it can be stored or passed between screens as a whole.
     */
    public static class AccountDetail implements Serializable {
        public String nick_name;
        public String image_url;
        public String grade_name;
        public int total_integral;
        /** 1 表示有新消息 */
        public int dynamic_new_message_flag;
        public String ref_user_nick_name;
        public String ref_user_code;
        /** 头像审核状态：0 通过，1 审核中，2 未通过 */
        public int header_status;

        /**
         * 头像审核状态的文字，通过时为 null
         */
        public String headerStatus() {
            // Any value other than 1 or 2, including 0, returns null, so no status text is shown.
            if (header_status == 1) return "头像审核中";
            if (header_status == 2) return "头像审核未通过";
            return null;
        }
    }
}

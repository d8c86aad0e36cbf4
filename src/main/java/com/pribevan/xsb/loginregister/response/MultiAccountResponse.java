/*
 * Response listing the accounts that can be merged, one item per account.
 */
package com.pribevan.xsb.loginregister.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 可合并的账号：当前账号与手机号所属的账号
 */
public class MultiAccountResponse extends BaseResponse {
    public List<AccountItem> account_list;

    /**
     * Items are Serializable so the list can be put into an Intent or Bundle for the screen where
     * one account is chosen.
     */
    public static class AccountItem implements Serializable {
        public String id;
        public String nick_name;
        public String image_url;
        public String phone_number;
        public int total_score;
        /** 登录方式，如“微信”“手机号” */
        public String login_type;
    }
}

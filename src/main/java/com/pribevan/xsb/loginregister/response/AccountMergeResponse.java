/*
 * Response to an account merge, holding the surviving account's profile and the session now tied
 * to it. Both are nested beans of this class rather than the core Account and Session types that
 * login returns.
 */
package com.pribevan.xsb.loginregister.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 合并后的账号与会话
 */
public class AccountMergeResponse extends BaseResponse {
    public AccountBean account;
    public SessionBean session;

    /**
     * Profile of the merged account, including referral codes, invitation count and total score.
     */
    public static class AccountBean {
        public String id;
        public String image_url;
        public int invitation_number;
        public String nick_name;
        public String phone_number;
        public String ref_code;
        public String ref_user_code;
        public String ref_user_uid;
        public int total_score;
    }

    /**
     * Session fields; expired is a long and anonymous marks an anonymous session.
     */
    public static class SessionBean {
        public String account_id;
        public boolean anonymous;
        public String device_id;
        public long expired;
        public String id;
    }
}

/*
 * Holds one page of invitees; RecordItemAdapter binds each InviteesBean to a row.
 */
package com.tormenix.bean;

import java.util.List;

/**
 * 邀请记录一页：被邀请的好友，按邀请时间排列
 */
public class RecordBean {
    public List<InviteesBean> invitees;

    public static class InviteesBean {
        public String nick_name;
        public String phone_number;
        /** 邀请时间（毫秒），也是翻页的游标 */
        public Long invite_time;
    }
}

/*
 * Server reply for a page of the user's comments, each with its article id and title.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.bean.MineCommentBean;

import java.util.List;

/**
 * 我的评论列表
 */
public class MineCommentResponse extends BaseResponse {
    public List<MineCommentBean> comment_list;

    /**
     * Accessor that returns the same list as the public field.
     */
    public List<MineCommentBean> getComment_list() {
        return comment_list;
    }
}

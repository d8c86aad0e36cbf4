/*
 * Server reply for the notice list; each item is a MessageWrapper.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.bean.MessageWrapper;

import java.util.List;

/**
 * 通知列表
 */
public class MessageResponse extends BaseResponse {
    public List<MessageWrapper> notice_list;
}

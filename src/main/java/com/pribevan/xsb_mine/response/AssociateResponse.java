/*
 * Server reply for the interaction messages tab; the list is in message_list.
 */
package com.pribevan.xsb_mine.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.bean.AssociateBean;

import java.util.List;

/**
 * 互动消息列表
 */
public class AssociateResponse extends BaseResponse {
    public List<AssociateBean> message_list;
}

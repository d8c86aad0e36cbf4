package com.pribevan.xsb.settings.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 版权声明：网页内容（html）或网页地址
 */
public class CopyRightResponse extends BaseResponse {
    /**
     * The same field carries either HTML or a page address, and nothing here marks which one.
     */
    public String content;
}

package com.pribevan.xsb.settings.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 关于我们页底部的版权信息
 */
public class CopyRightInfoResponse extends BaseResponse {
    /**
     * Filled by getCopyrightInfo, which uses request code 0 in AboutUsPresenter.
     */
    public String time;
    public String copyrightEnglish;
    public String copyrightChinese;
}

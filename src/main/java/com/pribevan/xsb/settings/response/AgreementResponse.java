/*
 * Both texts come in one answer; SettingWebActivity picks one by its load type.
 */
package com.pribevan.xsb.settings.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 用户协议与隐私政策：网页内容（html）或网页地址
 */
public class AgreementResponse extends BaseResponse {
    public String agreement;
    public String privacy_policy;
}

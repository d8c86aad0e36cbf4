/*
 * Request body naming the account kept and the one merged away.
 */
package com.pribevan.xsb.loginregister.request;

import com.pribevan.xsb_core_net.basebean.BaseRequest;

/**
 * 合并账号
 */
public class AccountMergeRequest extends BaseRequest {
    /**
     * Both ids come from the account list of the multi-account response.
     */
    public String selected_account_id;
    public String unselected_account_id;
}

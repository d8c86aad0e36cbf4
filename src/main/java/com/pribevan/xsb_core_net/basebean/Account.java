/*
 * Account data in public fields that fastjson fills from the server's snake_case names and writes
 * back when XSBCoreApplication saves it. Serializable lets it go into a Bundle.
 */
package com.pribevan.xsb_core_net.basebean;

import java.io.Serializable;

/**
 * 当前账号
 */
public class Account implements Serializable {
    public String id;
    public String nick_name;
    public String image_url;
    public String phone_number;
    public String mobile;
    public int invitation_number;
    public String ref_code;
    public String ref_user_code;
    public String ref_user_uid;
    public int total_score;
    public String download_link;
    public boolean guidance_display;
}

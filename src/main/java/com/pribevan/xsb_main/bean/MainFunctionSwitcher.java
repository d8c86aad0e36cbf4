package com.pribevan.xsb_main.bean;

import java.io.Serializable;

/**
 * 服务端下发的功能开关
 */
public class MainFunctionSwitcher implements Serializable {
    /** 用户成长等级 */
    public boolean yhczdj;
}

package com.pribevan.xsb_core_net.basebean;

import java.io.Serializable;

/**
 * 请求参数对象的基类：公开字段即请求参数
 */
public class BaseRequest implements Serializable {
}

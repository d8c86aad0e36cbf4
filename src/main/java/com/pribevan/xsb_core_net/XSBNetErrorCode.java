package com.pribevan.xsb_core_net;

/**
 * 网络错误码：每个错误码是其提示文字的字符串资源
 */
public class XSBNetErrorCode {
    public static final int NET_connection = R.string.xsb_net_error_connection;
    public static final int NET_socket = R.string.xsb_net_error_socket;
    public static final int NET_Unknown = R.string.xsb_net_error_unknown_host;
    public static final int NET_timeOut = R.string.xsb_net_error_timeout;
    public static final int NET_intercept = R.string.xsb_net_error_intercept;
}

/*
 * Maps network exceptions to string resource ids for error text shown to the user, testing types
 * in a fixed order. Anything that matches no branch, null included, falls back to the service
 * error text.
 */
package com.pribevan.xsb_core_net;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络错误的提示文字（字符串资源 id）
 */
public class XSBNetErrorCode {
    public static final int NET_connection = R.string.xsb_core_net_noNet;
    public static final int NET_socket = R.string.xsb_core_net_socket;
    public static final int NET_Unknown = R.string.xsb_core_net_unknownHost;
    public static final int NET_timeOut = R.string.xsb_core_net_timeOut;
    public static final int NET_intercept = R.string.xsb_core_net_intercept;
    public static final int API_service_error = R.string.xsb_core_api_service_error;

    /**
     * 异常对应的提示文字，其他异常为服务异常
     */
    public static int getErrorRes(Throwable e) {
        // ConnectException is a SocketException, so it is tested first to get its own no-network
        // text.
        if (e instanceof ConnectException) {
            return NET_connection;
        } else if (e instanceof SocketTimeoutException) {
            return NET_timeOut;
        } else if (e instanceof SocketException) {
            return NET_socket;
        } else if (e instanceof UnknownHostException) {
            return NET_Unknown;
        } else if (e instanceof InterruptedIOException) {
            return NET_intercept;
        }
        return API_service_error;
    }
}

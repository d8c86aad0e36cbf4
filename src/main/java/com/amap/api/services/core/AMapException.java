/*
 * Search-service failure that carries a numeric code next to the message; getErrorMessage returns
 * the same text as getMessage.
 */
package com.amap.api.services.core;

/**
 * 搜索服务的错误：错误码和说明
 */
public class AMapException extends Exception {
    /**
     * Codes that callers can compare getErrorCode against; the constructor accepts any int and
     * does not check it against these.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1802;
    public static final int CODE_AMAP_CLIENT_ERROR_PROTOCOL = 1801;
    public static final int CODE_AMAP_SERVICE_UNKNOWN_ERROR = 1900;

    private final int errorCode;

    public AMapException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

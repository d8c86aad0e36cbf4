package com.pribevan.web.weblistener;

/**
 * 设置里的字号档位（0 小，1 中，2 大）换算成网页的缩放百分比
 */
public class WebTextSizeUtils {

    /**
     * Any level other than 0 or 2, including negative or unknown ones, gives 100.
     */
    public static int getTextSize(int fontSize) {
        switch (fontSize) {
            case 0:
                return 90;
            case 2:
                return 120;
            default:
                return 100;
        }
    }
}

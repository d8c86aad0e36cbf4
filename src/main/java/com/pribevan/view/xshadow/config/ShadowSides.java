package com.pribevan.view.xshadow.config;

/**
 * 阴影位置 可拼接写法 如 :左边加右边 ShadowSides.LEFT|ShadowSides.RIGHT
 */
public @interface ShadowSides {
    /**
     * Each side uses its own hex digit, so ALL equals LEFT|TOP|RIGHT|BOTTOM.
     */
    int ALL = 0x1111;
    int LEFT = 0x0001;
    int TOP = 0x0010;
    int RIGHT = 0x0100;
    int BOTTOM = 0x1000;
}

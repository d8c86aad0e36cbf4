/*
 * Holds the preference keys and default values used by the settings screens, including the font
 * size positions.
 */
package com.pribevan.xsb.settings;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

public interface SettingsConstants {

    String WAYWARD_MODE_KEY = "wayward_mode";

    String FONT_SIZE_KEY = "font_size";

    //默认关闭迷途模式
    boolean DEFAULT_FLAG = false;

    int SIZE_SMALL = 0;
    int SIZE_MEDIUM = 1;
    int SIZE_LARGE = 2;
    /**
     * This is not a compile-time constant. It is read from application resources when the
     * interface is first initialised, so XSBCoreApplication.getInstance() must already return the
     * app by then.
     */
    int DEFAULT_FONT_SIZE = XSBCoreApplication.getInstance().getResources().getInteger(R.integer.default_textSize);
}

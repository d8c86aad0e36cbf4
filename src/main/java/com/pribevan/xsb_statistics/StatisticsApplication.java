package com.pribevan.xsb_statistics;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;

/**
 * 带统计的应用基类：推送与统计初始化（PushHelper.initPush）以它为应用
 */
public class StatisticsApplication extends XSBCoreApplication {
}

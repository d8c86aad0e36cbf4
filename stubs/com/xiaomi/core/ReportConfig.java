// Stand-in for the Xiaomi core library (com.xiaomi.core), which is not served: the settings of one report; key names its item.
package com.xiaomi.core;

public class ReportConfig {
    public String key;

    public ReportConfig(String key) {
        this.key = key;
    }
}

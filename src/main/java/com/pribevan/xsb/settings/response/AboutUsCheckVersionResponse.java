/*
 * Version check answer, holding the newest release in latest.
 */
package com.pribevan.xsb.settings.response;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 检查版本的返回（关于我们）：latest 为最新发布的版本
 */
public class AboutUsCheckVersionResponse extends BaseResponse {
    public VersionBean latest;

    /**
     * One release. version is shown in the dialog title, and pkg_url is the package address the
     * upgrade dialog opens.
     */
    public static class VersionBean {
        public long id;
        public int device_type;
        public String version;
        public int version_code;
        public String pkg_url;
        public long publish_time;
        public boolean force_upgraded;
        public String remark;
    }
}

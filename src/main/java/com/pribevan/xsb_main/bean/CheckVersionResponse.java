/*
 * Holds the server's reply about the latest app release in latest, as a VersionBean. setVerBean
 * fills a VersionBean from the about-us check's own VersionBean, so a result from either check can
 * be handled as this one type.
 */
package com.pribevan.xsb_main.bean;

import com.pribevan.xsb.settings.response.AboutUsCheckVersionResponse;
import com.pribevan.xsb_core_net.basebean.BaseResponse;

public class CheckVersionResponse extends BaseResponse {
    public VersionBean latest;


    public static class VersionBean {
        public long id; //版本号id
        public int device_type; //类型，0值代表Android，1值代表IOS。
        public String version; //app客户端版本，形式如1.0.0。
        public int version_code;//版本序号
        public String pkg_url;//安装包url
        public long publish_time;  //格式时间戳，到毫秒。
        public boolean force_upgraded;//强制升级标志，缺省值false，表示不强制升级；true表示强制升级
        public String remark;  //版本更新内容或备注

        @Override
        public String toString() {
            // Shows every field in one line; the three string fields are quoted, so a null shows
            // as 'null'.
            return "VersionBean{" +
                    "id=" + id +
                    ", device_type=" + device_type +
                    ", version='" + version + '\'' +
                    ", version_code=" + version_code +
                    ", pkg_url='" + pkg_url + '\'' +
                    ", publish_time=" + publish_time +
                    ", force_upgraded=" + force_upgraded +
                    ", remark='" + remark + '\'' +
                    '}';
        }

        /**
         * 用关于我们得到的版本号信息填充
         */
        public void setVerBean(AboutUsCheckVersionResponse.VersionBean aboutUsCheckVerBean) {
            // Copies all eight fields one by one; the argument must not be null. String fields
            // then point to the same objects as the source bean.
            this.id = aboutUsCheckVerBean.id;
            this.device_type = aboutUsCheckVerBean.device_type;
            this.version = aboutUsCheckVerBean.version;
            this.version_code = aboutUsCheckVerBean.version_code;
            this.pkg_url = aboutUsCheckVerBean.pkg_url;
            this.publish_time = aboutUsCheckVerBean.publish_time;
            this.force_upgraded = aboutUsCheckVerBean.force_upgraded;
            this.remark = aboutUsCheckVerBean.remark;
        }
    }

}

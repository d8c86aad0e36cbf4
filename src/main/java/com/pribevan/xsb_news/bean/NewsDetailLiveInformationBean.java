/*
 * Describes one entry in a live broadcast feed, bound from JSON by fastjson. The attachment setter
 * unpacks the attachment by its JSON shape into the public extraUrl, title, link, video and snap
 * fields. Equality and hashing rest only on broadcast_id, so list lookups match entries by that
 * id.
 */
package com.pribevan.xsb_news.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public class NewsDetailLiveInformationBean {
    public String onair_id;// 在线直播活动ID
    public String title;// 标题
    public String link;// 链接
    /*  1:文本
              "attachment": "",
              只有类型是1且链接包含了type=text&id的链接，才是有效的文本，将链接进行截取到媒体化找到对应文字
      *             * 2：图片包括动图
               * 3：视频
              "attachment": {
                          "title": "",
                          "link": "",
                          "video": "",
                          "snap": ""
                  },

               * 4：音频
               *             "attachment": "", attachment为字符串，直接取其值
      *             5：魔灵像
               *             "attachment": {
                             "title": "",
                             "link": "", 此处的为魔灵像的id
                             "video": "",
                             "snap": ""
                        }*/
    public int type;
    /**
     * Filled only when attachment arrives as a JSON array, with one string per element.
     */
    public List<String> extraUrl;


    public String date;// 日期
    public String ctime_detail;// 时间
    public long ctime_stamp;// 时间戳
    public String headimage;// 主持人头像
    public String nickname;// 主持人昵称
    public String content;// 直播文本内容
    public String broadcast_id;
    public int is_host;// 是否为主持人
    public int host_id;
    public String comment_id;// 评论ID
    public List<String> attachment_plus;// 文本直播时的附加图片
    public int if_mark;// 文本内容是否包含@
    public NewsDetailLiveInformationBeanReply reply;// 主持人回复
    public int status;
    public int like;
    //当类型为4的时候使用，录音时长
    public long voiceTime = 0;
    //当前进度
    public long currentPosition = 0;
    public long publish_timestamp;

    /**
     * The raw value is always stored first, so a plain string attachment, which the type notes
     * give for text and audio, survives only in the private field. An object attachment overwrites
     * this entry's own title and link with the nested values. getString yields null for a missing
     * key, so those fields can be blanked. Any other shape changes nothing else.
     */
    public void setAttachment(Object attachment) {
        this.attachment = attachment;
        try {
            if (attachment instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) attachment;
                extraUrl = jsonArray.toJavaList(String.class);
            } else if (attachment instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) attachment;
                title = jsonObject.getString("title");
                link = jsonObject.getString("link");
                video = jsonObject.getString("video");
                snap = jsonObject.getString("snap");
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private Object attachment;

    public String snap;
    public String video;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewsDetailLiveInformationBean that = (NewsDetailLiveInformationBean) o;
        // Two entries with no broadcast_id count as equal, while one null and one non-null id
        // never do. hashCode returns 0 for a null id to stay consistent with this.
        if (broadcast_id == null && that.broadcast_id == null) {
            return true;
        }
        if (broadcast_id != null && that.broadcast_id != null) {
            return broadcast_id.equals(that.broadcast_id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return broadcast_id != null ? broadcast_id.hashCode() : 0;
    }
}

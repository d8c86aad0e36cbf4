/*
 * Holds tab lists split into focus and unFocus, with a clone that does a shallow super.clone and
 * then replaces both list fields with what ViewUtils.copyList returns.
 */
package com.pribevan.xsb_news.response;

import com.pribevan.commone.base.Copyable;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_news.bean.NewsTab;

import java.util.List;

public class NewsTabResponse extends BaseResponse implements Copyable {
    public List<NewsTab> unFocus;
    public List<NewsTab> focus;

    public NewsTabResponse() {
    }

    @Override
    public String toString() {
        return "NewsTabResponse{" +
                "unFocus=" + unFocus +
                ", focus=" + focus +
                '}';
    }

    @Override
    public NewsTabResponse clone() {
        NewsTabResponse newsTabResponse = null;
        try {
            newsTabResponse = (NewsTabResponse) super.clone();
            // Without these two lines the clone would hold the very same list objects as the
            // source.
            newsTabResponse.focus = ViewUtils.copyList(focus);
            newsTabResponse.unFocus = ViewUtils.copyList(unFocus);

        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the stack trace is printed and clone returns null.
            e.printStackTrace();
        }
        return newsTabResponse;
    }
}

package cn.torvavel.news.analytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's analytics reporting service (the event and page-stay reports the app sends
 * to its statistics backend). Events are built from the callers' fields and written to the log;
 * page-stay reports carry the time between build and reportPageEnd.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private final String eventCode;
    private final String pageName;
    private final boolean isPageStay;
    private final Map<String, Object> params;
    private final long startTime = System.currentTimeMillis();

    Analytics(AnalyticsBuilder builder) {
        eventCode = builder.eventCode;
        pageName = builder.pageName;
        isPageStay = builder.isPageStay;
        params = new LinkedHashMap<>(builder.params);
    }

    public static AnalyticsBuilder newPageBuilder(Context context, String eventCode, String pageName, boolean isPageStay) {
        return new AnalyticsBuilder(eventCode, pageName, isPageStay);
    }

    public static AnalyticsBuilder create(Context context, String eventCode, String pageName, boolean isPageStay) {
        return newPageBuilder(context, eventCode, pageName, isPageStay);
    }

    public void send() {
        Log.i(TAG, "event " + eventCode + " " + pageName + " " + params);
    }

    public void reportEvent() {
        send();
    }

    public void pageEnd() {
        Log.i(TAG, "page " + eventCode + " " + pageName + " stay=" + (System.currentTimeMillis() - startTime) + "ms " + params);
    }

    public void reportPageEnd() {
        pageEnd();
    }

    public static class AnalyticsBuilder {
        final String eventCode;
        final String pageName;
        final boolean isPageStay;
        final Map<String, Object> params = new LinkedHashMap<>();

        AnalyticsBuilder(String eventCode, String pageName, boolean isPageStay) {
            this.eventCode = eventCode;
            this.pageName = pageName;
            this.isPageStay = isPageStay;
        }

        private AnalyticsBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public AnalyticsBuilder eventName(String v) { return put("eventName", v); }
        public AnalyticsBuilder setEventName(String v) { return put("eventName", v); }
        public AnalyticsBuilder actionName(String v) { return put("actionName", v); }
        public AnalyticsBuilder setActionName(String v) { return put("actionName", v); }
        public AnalyticsBuilder mlfId(Object v) { return put("mlfId", v); }
        public AnalyticsBuilder setMlfId(Object v) { return put("mlfId", v); }
        public AnalyticsBuilder articleId(Object v) { return put("articleId", v); }
        public AnalyticsBuilder setArticleId(Object v) { return put("articleId", v); }
        public AnalyticsBuilder setNewsId(Object v) { return put("articleId", v); }
        public AnalyticsBuilder channelId(String v) { return put("channelId", v); }
        public AnalyticsBuilder setChannelId(String v) { return put("channelId", v); }
        public AnalyticsBuilder channelName(String v) { return put("channelName", v); }
        public AnalyticsBuilder setChannelName(String v) { return put("channelName", v); }
        public AnalyticsBuilder title(String v) { return put("title", v); }
        public AnalyticsBuilder setArticleTitle(String v) { return put("title", v); }
        public AnalyticsBuilder setDocTitle(String v) { return put("title", v); }
        public AnalyticsBuilder setNewsTitle(String v) { return put("title", v); }
        public AnalyticsBuilder url(String v) { return put("url", v); }
        public AnalyticsBuilder setUrl(String v) { return put("url", v); }
        public AnalyticsBuilder setArticleUrl(String v) { return put("url", v); }
        public AnalyticsBuilder setNewsUrl(String v) { return put("url", v); }
        public AnalyticsBuilder category(String v) { return put("category", v); }
        public AnalyticsBuilder setSecondType(String v) { return put("category", v); }
        public AnalyticsBuilder setCategoryCode(String v) { return put("categoryCode", v); }
        public AnalyticsBuilder setCategoryId(String v) { return put("categoryId", v); }
        public AnalyticsBuilder searchText(String v) { return put("searchText", v); }
        public AnalyticsBuilder setEventDetail(String v) { return put("eventDetail", v); }
        public AnalyticsBuilder setObjectID(Object v) { return put("objectId", v); }
        public AnalyticsBuilder setObjectId(Object v) { return put("objectId", v); }
        public AnalyticsBuilder setObjectName(String v) { return put("objectName", v); }
        public AnalyticsBuilder setObjectType(String v) { return put("objectType", v); }
        public AnalyticsBuilder setPageType(String v) { return put("pageType", v); }
        public AnalyticsBuilder setSharePlatform(String v) { return put("sharePlatform", v); }
        public AnalyticsBuilder setTypeCode(String v) { return put("typeCode", v); }
        public AnalyticsBuilder setReadPercent(Object v) { return put("readPercent", v); }

        public Analytics build() {
            return new Analytics(this);
        }
    }
}

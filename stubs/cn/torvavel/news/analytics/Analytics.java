package cn.torvavel.news.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service the app reports to: an event is the event code, the page
 * name and the fields its builder was given, written to the log. A page-stay event (pageStay true)
 * starts timing at build() and is reported with its duration by reportPageEnd(); fields set on the
 * builder after build() still go into that report. Field values may be text or numbers.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    private final AnalyticsBuilder builder;
    private final long startTime;

    private Analytics(AnalyticsBuilder builder) {
        this.builder = builder;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static AnalyticsBuilder newPageBuilder(Context context, String eventCode, String pageName, boolean pageStay) {
        return new AnalyticsBuilder(context, eventCode, pageName, pageStay);
    }

    public void reportEvent() {
        report(builder.fields);
    }

    public void reportPageEnd() {
        Map<String, String> fields = new LinkedHashMap<>(builder.fields);
        fields.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        report(fields);
    }

    private void report(Map<String, String> fields) {
        Log.i(TAG, builder.eventCode + " " + builder.pageName + " " + fields);
    }

    public static class AnalyticsBuilder {
        final Context context;
        final String eventCode;
        final String pageName;
        final boolean pageStay;
        final Map<String, String> fields = new LinkedHashMap<>();

        AnalyticsBuilder(Context context, String eventCode, String pageName, boolean pageStay) {
            this.context = context;
            this.eventCode = eventCode;
            this.pageName = pageName;
            this.pageStay = pageStay;
        }

        private AnalyticsBuilder put(String key, Object value) {
            fields.put(key, String.valueOf(value));
            return this;
        }

        public AnalyticsBuilder setEventName(Object value) { return put("eventName", value); }
        public AnalyticsBuilder setEventDetail(Object value) { return put("eventDetail", value); }
        public AnalyticsBuilder setMlfId(Object value) { return put("mlfId", value); }
        public AnalyticsBuilder setArticleId(Object value) { return put("articleId", value); }
        public AnalyticsBuilder setChannelId(Object value) { return put("channelId", value); }
        public AnalyticsBuilder setChannelName(Object value) { return put("channelName", value); }
        public AnalyticsBuilder setArticleTitle(Object value) { return put("articleTitle", value); }
        public AnalyticsBuilder setArticleUrl(Object value) { return put("articleUrl", value); }
        public AnalyticsBuilder setObjectType(Object value) { return put("objectType", value); }
        public AnalyticsBuilder setObjectId(Object value) { return put("objectId", value); }
        public AnalyticsBuilder setObjectName(Object value) { return put("objectName", value); }
        public AnalyticsBuilder setSearchText(Object value) { return put("searchText", value); }
        public AnalyticsBuilder setSharePlatform(Object value) { return put("sharePlatform", value); }
        public AnalyticsBuilder setReadPercent(Object value) { return put("readPercent", value); }

        public Analytics build() {
            return new Analytics(this);
        }
    }
}

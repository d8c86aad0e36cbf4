/*
 * Turns one perf measure into a JSON object string for reporting, with six keys named after its
 * fields.
 */
package com.xiaomi.perf.data;

import com.xiaomi.core.ReportItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One perf measure: what (type, key, code, level) and how much (count, summed value).
 */
public class PerfRecord extends ReportItem {
    public int type;
    public String key;
    public int code;
    public int level;
    public long count;
    public long value;

    public String toReportString() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("key", key);
            json.put("code", code);
            json.put("level", level);
            json.put("count", count);
            json.put("value", value);
            return json.toString();
        } catch (JSONException e) {
            // A JSON error gives null rather than a partial record, so callers must be ready for a
            // missing report string.
            return null;
        }
    }
}

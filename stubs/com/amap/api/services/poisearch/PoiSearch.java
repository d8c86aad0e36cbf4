// Stand-in for the AMap search SDK's PoiSearch (not served): searches places by keyword, type and
// city, within a bound around a point, through the search core stand-in (PoiSearchCore). c() runs
// the search on a worker thread and answers the listener on the main thread with 1000 (or the
// error code) as code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.a.PoiSearchCore;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored in this stub, unlike AMap's PoiSearch, which uses it to reach its
     * search service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** 异步搜索 */
    public void c() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new PoiResult(PoiSearchCore.search(query.keyword, query.type, query.city, query.cityLimit,
                            query.distanceSort, query.pageSize, bound == null ? null : bound.center, bound == null ? 0 : bound.radius));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPoiSearched(r, c);
                    }
                });
            }
        }, "amap-poi").start();
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        boolean cityLimit;
        boolean distanceSort;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        /** 每页条数 */
        public void b(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 只搜 city 内的地点 */
        public void c(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        /** 按离中心的距离排序 */
        public void a(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}

/*
 * Runs road and circle traffic queries through one proxy of type m, chosen once in the
 * constructor. The constructor first asks bw.a to load an implementation by class name, passing
 * ae.class and the context as constructor argument, and falls back to building ae directly. Each
 * public method forwards to that proxy. When both attempts fail it stays null, so synchronous
 * queries return null and listener and asynchronous calls do nothing.
 */
package com.amap.api.services.traffic;

import android.content.Context;

import com.amap.api.services.a.ae;
import com.amap.api.services.a.bf;
import com.amap.api.services.a.bw;
import com.amap.api.services.a.dt;
import com.amap.api.services.b.m;
import com.amap.api.services.core.AMapException;

/**
 * 路况查询和查询监听类<br>
 * 封装路况查询的参数和查询监听<br>
 * 具体的使用扩展类RoadTrafficQuery和CircleTrafficQuery
 */
public class TrafficSearch {

    /**
     * 查询类型
     */

    /**
     * 按道路名（路况级别）查询
     */
    public static int ROAD_STATUS = 1;
    /**
     * 按道路名（自定义级别）查询
     */
    public static int ROAD_DETAIL = 2;
    /**
     * 按圆域查询（全部级别）
     */
    public static int CIRCLE_STATUS = 3;
    /**
     * 按圆域查询（自定义级别）
     */
    public static int CIRCLE_DETAIL = 4;

    /**
     * 按道路名查询道路路况级别和比例
     */
    public static int ROAD_LEVEL = 5;

    /**
     * 按圆域查询圆域内道路路况级别和比例
     */
    public static int CIRCLE_LEVEL = 6;

    private m searchProxy;

    /**
     * 构造函数，优先加载动态实现，失败时使用本地实现
     *
     * @param context 上下文对象
     */
    public TrafficSearch(Context context) {
        try {
            searchProxy = (m) bw.a(context, dt.a(true), 
                    "com.amap.api.services.dynamic.TrafficSearchWrapper", 
                    ae.class, new Class[]{Context.class},
                    new Object[]{context});
        } catch (bf e) {
            // A load failure is only printed, leaving searchProxy null so the fallback below runs.
            e.printStackTrace();
        }
        // Also covers bw.a returning null without throwing.
        if (searchProxy == null) {
            try {
                searchProxy = new ae(context);
            } catch (Exception e) {
                // If ae cannot be built either, the object stays usable but every call becomes a
                // no-op.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置路况信息处理回调接口
     *
     * @param listener 路况回调接口
     */
    public void setTrafficListener(TrafficStatusListener listener) {
        if (searchProxy != null) {
            searchProxy.a(listener);
        }
    }

    /**
     * 道路路况信息检索
     *
     * @param query {@link RoadTrafficQuery}
     * @return TrafficStatusResult 返回的路况查询封装结果
     * @throws AMapException 异常
     */
    public TrafficStatusResult queryRoadTraffic(RoadTrafficQuery query) throws AMapException {
        // Resolves to the overload of a taking RoadTrafficQuery, chosen by the argument's static
        // type; an AMapException from the proxy reaches the caller.
        return searchProxy != null ? searchProxy.a(query) : null;
    }

    /**
     * 异步检索道路路况信息
     *
     * @param query {@link RoadTrafficQuery}
     */
    public void queryRoadTrafficAsync(RoadTrafficQuery query) {
        if (searchProxy != null) {
            // Nothing is returned here, and with a null proxy the request is silently dropped.
            searchProxy.b(query);
        }
    }

    /**
     * 圆域路况信息检索
     *
     * @param query {@link CircleTrafficQuery}
     * @return TrafficStatusResult
     * @throws AMapException 异常
     */
    public TrafficStatusResult queryCircleTraffic(CircleTrafficQuery query) throws AMapException {
        // Same method name as the road query, but the CircleTrafficQuery overload of a is
        // selected.
        return searchProxy != null ? searchProxy.a(query) : null;
    }

    /**
     * 异步检索圆域路况信息
     *
     * @param query {@link CircleTrafficQuery}
     */
    public void queryCircleTrafficAsync(CircleTrafficQuery query) {
        // Uses the CircleTrafficQuery overload of b; dropped without notice if no proxy was
        // created.
        if (searchProxy != null) {
            searchProxy.b(query);
        }
    }

    /**
     * 路况结果回调接口
     */
    public interface TrafficStatusListener {
        /**
         * 路况结果回调接口
         *
         * @param result    路况检索结果
         * @param errorCode 错误码
         */
        void onResult(TrafficStatusResult result, int errorCode) ;
    }
}

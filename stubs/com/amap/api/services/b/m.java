// Stand-in for the AMap search core (com.amap.api.services.b), which is not served: what a traffic
// search implementation answers.
package com.amap.api.services.b;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.traffic.CircleTrafficQuery;
import com.amap.api.services.traffic.RoadTrafficQuery;
import com.amap.api.services.traffic.TrafficSearch;
import com.amap.api.services.traffic.TrafficStatusResult;

public interface m {
    void a(TrafficSearch.TrafficStatusListener listener);

    TrafficStatusResult a(RoadTrafficQuery query) throws AMapException;

    void b(RoadTrafficQuery query);

    TrafficStatusResult a(CircleTrafficQuery query) throws AMapException;

    void b(CircleTrafficQuery query);
}

/*
 * Pairs the items found by a route POI search with the query that produced them.
 */
package com.amap.api.services.routepoisearch;

import java.util.ArrayList;
import java.util.List;

public class RoutePOISearchResult {
    private List<RoutePOIItem> items = new ArrayList<RoutePOIItem>();
    private RoutePOISearchQuery query;

    public RoutePOISearchResult(ArrayList<RoutePOIItem> poiItems, RoutePOISearchQuery routePOISearchQuery) {
        // Replaces the empty list from the field initializer, so getItems returns exactly the list
        // passed in, null included.
        this.items = poiItems;
        this.query = routePOISearchQuery;
    }

    public List<RoutePOIItem> getItems() {
        return this.items;
    }

    public RoutePOISearchQuery getQuery() {
        return this.query;
    }
}

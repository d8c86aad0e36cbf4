package com.amap.api.services.routepoisearch;

/**
 * 沿途搜到的一个POI
 */
public class RoutePOIItem {
}

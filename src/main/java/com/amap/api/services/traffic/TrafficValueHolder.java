/*
 * Base for traffic values that carry one int, which is 0 until set.
 */
package com.amap.api.services.traffic;

abstract class TrafficValueHolder {
    int value;
    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }
}

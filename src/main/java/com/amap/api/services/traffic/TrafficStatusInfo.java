/*
 * Traffic state of one road: name, direction and speed are fields here, while the status code goes
 * into the inherited value through setValue, so it is read from TrafficValueHolder.
 */
package com.amap.api.services.traffic;

/**
 * 一条道路的路况；value 是路况（0 未知、1 畅通、2 缓行、3 拥堵、4 严重拥堵）
 */
public class TrafficStatusInfo extends TrafficValueHolder {
    private String name;
    private String direction;
    private float speed;

    public TrafficStatusInfo(String name, int status, String direction, float speed) {
        this.name = name;
        this.direction = direction;
        this.speed = speed;
        setValue(status);
    }

    public String getName() {
        return name;
    }

    public String getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }
}

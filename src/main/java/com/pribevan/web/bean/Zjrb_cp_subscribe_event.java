/*
 * Subscription identified only by its key, so two entries with equal keys, including two null
 * keys, compare equal and hash alike, which lets list lookups such as contains match by name.
 */
package com.pribevan.web.bean;

/**
 * 网页订阅的一个事件，按事件名 key 比较
 */
public class Zjrb_cp_subscribe_event {
    public String key;

    public Zjrb_cp_subscribe_event(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Zjrb_cp_subscribe_event)) return false;
        String other = ((Zjrb_cp_subscribe_event) o).key;
        return key == null ? other == null : key.equals(other);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}

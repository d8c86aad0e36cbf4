/*
 * Banner data that sorts by sort_number in ascending order when sorted through Comparable.
 */
package com.pribevan.xsb_service.bean;

import android.support.annotation.NonNull;

/**
 * 服务页 banner：按 sort_number 从小到大排
 */
public class BannerBean implements Comparable<BannerBean> {
    public String id;
    public String title;
    public String pic_url;
    public String url;
    public int sort_number;

    @Override
    public int compareTo(@NonNull BannerBean o) {
        // The explicit comparison returns -1, 0 or 1 and cannot overflow the way a subtraction
        // could.
        return sort_number < o.sort_number ? -1 : (sort_number == o.sort_number ? 0 : 1);
    }
}

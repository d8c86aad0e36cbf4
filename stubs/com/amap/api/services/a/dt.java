// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: which SDK part asks for a dynamic implementation.
package com.amap.api.services.a;

public class dt {
    public final String name;

    private dt(String name) {
        this.name = name;
    }

    public static dt a(boolean search) {
        return new dt(search ? "search" : "core");
    }
}

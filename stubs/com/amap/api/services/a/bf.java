// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: the error of loading a dynamic implementation.
package com.amap.api.services.a;

public class bf extends Exception {
    public bf(String message, Throwable cause) {
        super(message, cause);
    }
}

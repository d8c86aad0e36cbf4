// Stand-in for the AMap search core (com.amap.api.services.a/.b), which is not served: loads a dynamic implementation by class name. There is no
// downloaded code here, so only a class on the class path can be loaded; an absent class gives
// null (the caller then uses its local implementation).
package com.amap.api.services.a;

import android.content.Context;

public class bw {
    public static Object a(Context context, dt sdk, String className, Class<?> localClass,
                           Class<?>[] paramTypes, Object[] args) throws bf {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return cls.getConstructor(paramTypes).newInstance(args);
        } catch (Exception e) {
            throw new bf("unable to make " + className + " for " + sdk.name, e);
        }
    }
}

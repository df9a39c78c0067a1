// Stand-in for the AMap Search SDK's error reporter (obfuscated cf): logs the error.
package com.amap.api.services.a;

import android.util.Log;

class cf {
    private static final cf instance = new cf();

    static cf d() {
        return instance;
    }

    static void c(Throwable e, String cls, String method) {
        instance.b(e, cls, method);
    }

    void b(Throwable e, String cls, String method) {
        Log.e("AMapSearch", cls + "." + method, e);
    }
}

// Stand-in for the AMap Search SDK's base network manager (obfuscated da): before sending, a
// request is pointed at the origin in the system property api.origin when set (path and query kept).
package com.amap.api.services.a;

public class da {
    void c(de_2 req) {
        String origin = System.getProperty("api.origin");
        if (origin != null) req.url = origin + req.url.replaceFirst("^\\w+://[^/]*", "");
    }
}

// Stand-in for the AMap Search SDK's client description (obfuscated bv): the User-Agent it sends.
package com.amap.api.services.a;

class bv {
    static String a() {
        return "AMAP SDK Android Search " + System.getProperty("http.agent", "");
    }
}

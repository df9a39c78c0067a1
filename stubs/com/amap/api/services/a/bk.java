// Stand-in for the AMap Search SDK's settings holder (obfuscated bk): the User-Agent dd sets once.
package com.amap.api.services.a;

class bk {
    private static String userAgent;

    static String b() {
        return userAgent;
    }

    static void a(String agent) {
        userAgent = agent;
    }
}

// Stand-in for the AMap Search SDK's request exception (obfuscated bf).
package com.amap.api.services.a;

public class bf extends Exception {
    public bf(String message) {
        super(message);
    }
}

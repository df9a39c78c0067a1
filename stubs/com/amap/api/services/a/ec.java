// Stand-in for the AMap Search SDK's connection pool (obfuscated ec): dd may make one; each request
// here opens its own connection, so it only keeps its size.
package com.amap.api.services.a;

public class ec {
    final int max;

    private ec(int max) {
        this.max = max;
    }

    static ec a(int max) {
        return new ec(max);
    }
}

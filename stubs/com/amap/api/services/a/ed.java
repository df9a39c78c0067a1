// Stand-in for the AMap Search SDK's pooled task (obfuscated ed): run() does a().
package com.amap.api.services.a;

public abstract class ed implements Runnable {
    public void run() {
        a();
    }

    public abstract void a();
}

// Stand-in for the AMap Search SDK's request (obfuscated de): URL, query parameters, headers,
// optional body (POST), timeouts and proxy, read by dd and dc.
package com.amap.api.services.a;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class de_2 {
    public Proxy h;
    public int f = 20000, g = 20000; // connect and read timeouts, ms
    String url;
    public final Map<String, String> params, headers = new HashMap<>();
    public byte[] body;
    public String contentType = "application/x-www-form-urlencoded", charset = "UTF-8";
    public boolean followRedirects = true;

    public de_2(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String i() {
        return url;
    }

    public Map<String, String> p() {
        return headers;
    }

    public Map<String, String> r() {
        return params;
    }

    public byte[] q() {
        return body;
    }

    public String e() {
        return contentType;
    }

    public String d() {
        return charset;
    }

    public boolean s() {
        return followRedirects;
    }
}

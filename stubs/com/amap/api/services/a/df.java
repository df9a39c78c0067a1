// Stand-in for the AMap Search SDK's request listener (obfuscated df): data, error, completion.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public interface df {
    void a(Map<String, List<String>> headers, byte[] data);

    void a(bf error);

    void a();
}

// Stand-in for the AMap Search SDK's response (obfuscated dg): body and header fields.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public class dg {
    public byte[] a;
    public Map<String, List<String>> b;
}

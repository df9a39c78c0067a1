// Stand-in for the AMap Search SDK's HTTP executor (obfuscated dc): one HttpURLConnection request;
// a reply other than 200 or an I/O error becomes bf. Type 2 is the first try, 3 its one retry.
package com.amap.api.services.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class dc {
    private final int connectTimeout, readTimeout;
    private final Proxy proxy;

    public dc(int connectTimeout, int readTimeout, Proxy proxy, boolean sync) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.proxy = proxy;
    }

    static int a(int apiType, de_2 req) {
        return apiType;
    }

    static boolean a(int apiType) {
        return apiType == 2;
    }

    dg a(String url, Map<String, String> headers, Map<String, String> params, byte[] body, String contentType,
         String charset, boolean followRedirects, int apiType) throws bf {
        HttpURLConnection c = null;
        try {
            StringBuilder u = new StringBuilder(url);
            if (params != null) for (Map.Entry<String, String> p : params.entrySet())
                u.append(u.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(p.getKey(), charset))
                        .append('=').append(URLEncoder.encode(p.getValue(), charset));
            c = (HttpURLConnection) (proxy == null ? new URL(u.toString()).openConnection() : new URL(u.toString()).openConnection(proxy));
            c.setConnectTimeout(connectTimeout);
            c.setReadTimeout(readTimeout);
            c.setInstanceFollowRedirects(followRedirects);
            if (bk.b() != null) c.setRequestProperty("User-Agent", bk.b());
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                c.getOutputStream().write(body);
            }
            if (c.getResponseCode() != 200) throw new bf("http " + c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            dg rsp = new dg();
            rsp.a = out.toByteArray();
            rsp.b = c.getHeaderFields();
            return rsp;
        } catch (IOException e) {
            throw new bf(String.valueOf(e));
        } finally {
            if (c != null) c.disconnect();
        }
    }
}

/*
 * Sends blocking HTTP GET and POST requests through one OkHttpClient held by a lazily created
 * singleton. Each static entry point fetches that instance and builds a Request with one of the
 * private builders. The bodies are form, text/xml, application/xml, JSON or raw bytes, with
 * optional caller headers given as Param pairs. The request then goes to deliveryResult or
 * deliveryByteResult, which run it on the calling thread. An interceptor on the client can send
 * every request to another scheme, host and port named by a system property. Non-200 responses and
 * I/O errors come back as an empty string or null rather than as exceptions.
 */
package com.dravitro.record.commmon.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:     OKHttp工具类
 */


public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";

    // 全局UA
    private static final String GLOBAL_UA = "Android_sport_record";

    /**
     * Set once by getInstance, so every request shares this one client with its connection pool
     * and interceptor.
     */
    private static OkHttpUtils mInstance;

    private OkHttpClient mOkHttpClient;

    private Gson mGson;

    private OkHttpUtils() {
        // Connecting and writing time out after 10 s and reading after 30 s. A timeout surfaces as
        // an IOException, which the delivery methods catch.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)    //设置读取超时时间
                .addInterceptor(chain -> { // 系统属性 api.origin 设置时请求发往该地址，路径与参数不变
                    // The property is read on every request, so changing it takes effect without
                    // rebuilding the client. When it is unset or not an absolute http(s) URL,
                    // HttpUrl.parse returns null and the request goes out untouched. When the
                    // origin names no port, origin.port() gives the scheme default, for example 80
                    // for http.
                    HttpUrl origin = HttpUrl.parse(System.getProperty("api.origin", ""));
                    Request request = chain.request();
                    return chain.proceed(origin == null ? request : request.newBuilder().url(request.url().newBuilder()
                            .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build()).build());
                })
                .build();

        // create gson object
        mGson = new Gson();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Both lists are iterated directly, so they must be non-null, though they may be empty.
     * Returns the body string on HTTP 200 and an empty string otherwise.
     */
    public static Object post(String url, List<Param> formParams, List<Param> httpParams) {
        return getInstance().postRequest(url, formParams, httpParams);
    }

    /**
     * Despite the generic name, this sends content as text/xml with the global User-Agent.
     */
    public static Object post(String url, String content) {
        return getInstance().postRequest(url, content);
    }

    /**
     * Sends a text/xml body carrying only the caller headers, without the global User-Agent.
     */
    public static Object postXml(String url, String content, List<Param> httpParams) {
        return getInstance().postXmlRequest(url, content, httpParams);
    }

    /**
     * Sends an application/xml body with an Accept header plus the caller headers, without the
     * global User-Agent.
     */
    public static Object postAppXml(String url, String content, List<Param> httpParams) {
        return getInstance().postAppXmlRequest(url, content, httpParams);
    }

    public static Object postJSON(String url, String content) {
        return getInstance().postJSONRequest(url, content);
    }

    /**
     * Unlike the two-argument post, this overload sends JSON rather than XML, plus the caller
     * headers and the global User-Agent.
     */
    public static Object post(String url, String content, List<Param> httpParams) {
        return getInstance().postRequest(url, content, httpParams);
    }

    /**
     * The only entry point that returns byte[]: the raw response bytes on HTTP 200, otherwise
     * null, so callers must null-check.
     */
    public static Object postBytes(String url, byte[] bytes) {
        return getInstance().postBytesRequest(url, bytes);
    }

    /**
     * Plain GET with no added headers, not even the global User-Agent.
     */
    public static Object get(String url) {
        return getInstance().getRequest(url);
    }

    public static Object get(String url, List<Param> params, List<Param> httpParams) {
        return getInstance().getRequest(url, params, httpParams);
    }


    /**
     * Key/value pair used for query parameters, form fields and headers. The no-arg constructor
     * leaves both fields null, and they are package-private, so only this package can fill them in
     * afterwards.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

    }

    private Object getRequest(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        return deliveryResult(request);
    }

    /**
     * url must parse as an absolute http(s) URL, because HttpUrl.parse returns null otherwise and
     * newBuilder is then called on null. addQueryParameter percent-encodes values, and a key given
     * twice is sent twice.
     */
    private Object getRequest(String url, List<Param> params, List<Param> httpParams) {

        Request.Builder builder = new Request.Builder();
        //XXXX?key=value&key1=value1 组装拼接参数
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        for (Param param : params) {
            httpBuilder.addQueryParameter(param.key, param.value);
        }

        //添加请求头属性
        for (Param param : httpParams) {
            // addHeader appends rather than replaces, so repeated keys become repeated headers.
            // Unlike most of the POST builders, no User-Agent is set here.
            builder.addHeader(param.key, param.value);
        }

        builder.url(httpBuilder.build());

        Request request = builder.build();

        return deliveryResult(request);
    }


    private Object postRequest(String url, List<Param> formParams, List<Param> httpParams) {
        Request request = buildPostRequest(url, formParams, httpParams);
        return deliveryResult(request);
    }

    private Object postRequest(String url, String content) {
        Request request = buildPostRequest(url, content);
        return deliveryResult(request);
    }

    private Object postXmlRequest(String url, String content, List<Param> httpParams) {
        Request request = buildPostXmlRequest(url, content, httpParams);
        return deliveryResult(request);
    }

    private Object postJSONRequest(String url, String content) {
        Request request = buildPostJSONRequest(url, content);
        return deliveryResult(request);
    }

    private Object postBytesRequest(String url, byte[] bytes) {
        Request request = buildPostBytesRequest(url, bytes);
        return deliveryByteResult(request);
    }

    private Object postAppXmlRequest(String url, String content, List<Param> httpParams) {
        Request request = buildPostAppXmlRequest(url, content, httpParams);
        return deliveryResult(request);
    }

    private Object postRequest(String url, String content, List<Param> httpParams) {
        Request request = buildPostRequest(url, content, httpParams);
        return deliveryResult(request);
    }

    /**
     * 同步执行请求，成功时返回响应体字符串，否则返回空串
     *
     * @param request
     * @return
     */
    private Object deliveryResult(Request request) {
        String string = "";
        Response response = null;

        try {
            // execute() blocks until the response arrives or a timeout fires, so callers must stay
            // off Android's main thread. Only status 200 counts as success: any other status, even
            // 201 or 204, yields an empty string, as does any exception, which is only printed.
            response = mOkHttpClient.newCall(request).execute();
            if (response.code() == 200) {
                if (response.body() == null) {
                    return string;
                }
                string = response.body().string();
                return string;
            } else {

                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the response releases its connection back to the client's pool for reuse.
            if (response != null && response.body() != null) {
                response.close();
            }
        }

        return string;
    }

    /**
     * Returns the whole body as bytes on status 200. Any other status, or an IOException, yields
     * null.
     */
    private byte[] deliveryByteResult(Request request) {
        Response response;
        try {
            response = mOkHttpClient.newCall(request).execute();
            if (response.code() == 200) {
                // deal with response
                byte[] bytes = response.body().bytes();
                response.close();
                return bytes;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Removing the header before adding it leaves exactly one User-Agent on the fresh builder. A
     * caller header named User-Agent that is added later is appended, giving two values.
     */
    private Request.Builder getRequestBuilder() {
        return new Request.Builder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", GLOBAL_UA);
    }


    private Request buildPostRequest(String url, List<Param> formParams, List<Param> httpParams) {
        Request.Builder builder = getRequestBuilder().url(url);
        for (Param param : httpParams) {
            builder.addHeader(param.key, param.value);
        }
        // FormBody url-encodes each key and value and is sent as
        // application/x-www-form-urlencoded. An empty formParams list gives an empty form.
        FormBody.Builder formBody = new FormBody.Builder();
        for (Param param : formParams) {
            formBody.add(param.key, param.value);
        }
        return builder.post(formBody.build()).build();
    }


    private Request buildPostRequest(String url, String content) {
        MediaType XML = MediaType.parse("text/xml");
        // When the media type names no charset, RequestBody.create with a String encodes it as
        // UTF-8 and adds charset=utf-8 to the Content-Type.
        RequestBody body = RequestBody.create(XML, content);
        return getRequestBuilder().url(url).post(body).build();
    }

    private Request buildGetRequest(String url, String content) {
        MediaType XML = MediaType.parse("text/xml");
        RequestBody body = RequestBody.create(XML, content);
        return getRequestBuilder().url(url).post(body).build();
    }


    private Request buildPostXmlRequest(String url, String content, List<Param> httpParams) {
        MediaType XML = MediaType.parse("text/xml");
        RequestBody body = RequestBody.create(XML, content);

        Request.Builder builder = new Request.Builder();
        // httpParams must still be non-null, because the isEmpty check only skips an empty loop.
        // This builder starts from a bare Request.Builder, so the global User-Agent is not added.
        if (!httpParams.isEmpty()) {
            //添加请求头属性
            for (Param param : httpParams) {
                builder.addHeader(param.key, param.value);
            }
        }

        return builder.url(url).post(body).build();

    }

    private Request buildPostJSONRequest(String url, String content) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, content);
        return getRequestBuilder().url(url).post(body).build();
    }

    private Request buildPostBytesRequest(String url, byte[] bytes) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The byte array is sent unchanged and only labelled application/json; the charset in the
        // type does not re-encode bytes.
        RequestBody body = RequestBody.create(JSON, bytes);
        return getRequestBuilder().url(url).post(body).build();
    }


    /**
     * Caller headers are added after the global User-Agent, then the content goes as a UTF-8 JSON
     * body.
     */
    private Request buildPostRequest(String url, String content, List<Param> httpParams) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Request.Builder builder = getRequestBuilder().url(url);
        for (Param param : httpParams) {
            builder.addHeader(param.key, param.value);
        }
        RequestBody body = RequestBody.create(JSON, content);
        builder.post(body);
        return builder.build();
    }


    private Request buildPostAppXmlRequest(String url, String content, List<Param> httpParams) {
        MediaType XML = MediaType.parse("application/xml;charset=utf-8");


        RequestBody body = RequestBody.create(XML, content);
        // Accept is added before the caller headers, so a caller-supplied Accept becomes a second
        // value rather than a replacement.
        Request.Builder builder = new Request.Builder().addHeader("Accept", "text/javascript");
        //添加请求头属性
        for (Param param : httpParams) {
            builder.addHeader(param.key, param.value);
        }

        return builder.url(url).post(body).build();

    }

}

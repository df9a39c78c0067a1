// Stand-in for AMap's WeatherSearch: the live weather of the query's city, fetched on a worker
// thread through the project's network manager dd from {origin}/v3/weather/weatherInfo, and
// handed to the listener on the main thread (rCode 1000 on success, 1900 otherwise).
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.a.dd;
import com.amap.api.services.a.de_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query's type is ignored, so only live weather is fetched and onWeatherForecastSearched never
 * fires, unlike AMap, which answers forecast queries through it.
 */
public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        OnWeatherSearchListener l = listener;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("city", query.getCity());
        params.put("extensions", "base");
        new Thread(() -> {
            LocalWeatherLiveResult result = null;
            int code = 1900;
            try {
                JSONObject json = new JSONObject(new String(dd.a(false).b(
                        new de_2("https://restapi.amap.com/v3/weather/weatherInfo", params)), "UTF-8"));
                if ("1".equals(json.optString("status"))) {
                    JSONArray lives = json.optJSONArray("lives");
                    result = new LocalWeatherLiveResult(lives == null || lives.length() == 0 ? null : new LocalWeatherLive(lives.getJSONObject(0)));
                    code = 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LocalWeatherLiveResult r = result;
            int c = code;
            new Handler(Looper.getMainLooper()).post(() -> l.onWeatherLiveSearched(r, c));
        }).start();
    }
}

/*
 * Runs an AMap live-weather search against a local ApiServer, first while it runs and again after
 * it stops. The api.origin system property points the search at the server. search() resets rCode,
 * starts the async query, and then pumps the main looper until the listener stores a code or five
 * seconds pass. Results are only read after that loop.
 */
package com.amap.api.services.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSearchTest {
    private LocalWeatherLiveResult result;
    private int rCode;

    private void search(String city) throws InterruptedException {
        // Zero means no answer yet, and the wait loop below polls for it to change.
        rCode = 0;
        WeatherSearch search = new WeatherSearch(RuntimeEnvironment.getApplication());
        search.setQuery(new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE));
        search.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            public void onWeatherLiveSearched(LocalWeatherLiveResult r, int code) {
                result = r;
                rCode = code;
            }

            public void onWeatherForecastSearched(LocalWeatherForecastResult r, int code) {
            }
        });
        search.searchWeatherAsyn();
        // Idles the main looper every 10 ms so callbacks posted there can run. The 5 s deadline
        // keeps the test from hanging if no callback ever comes.
        for (long end = System.currentTimeMillis() + 5000; rCode == 0 && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveWeatherComesBackThroughDd() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.origin", server.origin());
        try {
            search("杭州市");
            // Stopped before the second search, so that search has no server to reach.
            server.stop();
            assertEquals(1000, rCode);
            LocalWeatherLive live = result.getLiveResult();
            assertEquals("杭州市 晴 22 东南 40", live.getCity() + " " + live.getWeather() + " " + live.getTemperature()
                    + " " + live.getWindDirection() + " " + live.getHumidity());

            search("杭州市");
            assertEquals(1900, rCode); // server gone: the request and its retry fail
            assertNull(result);
        } finally {
            System.clearProperty("api.origin");
        }
    }
}

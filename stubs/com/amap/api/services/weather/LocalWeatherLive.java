// Stand-in for AMap's LocalWeatherLive: one entry of the live-weather reply's "lives".
package com.amap.api.services.weather;

import org.json.JSONObject;

public class LocalWeatherLive {
    private final String city, weather, temperature, windDirection, humidity;

    LocalWeatherLive(JSONObject o) {
        city = o.optString("city");
        weather = o.optString("weather");
        temperature = o.optString("temperature");
        windDirection = o.optString("winddirection");
        humidity = o.optString("humidity");
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getHumidity() {
        return humidity;
    }
}

// Stand-in for AMap's LocalWeatherForecastResult (named by the listener; forecasts are not asked for).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}

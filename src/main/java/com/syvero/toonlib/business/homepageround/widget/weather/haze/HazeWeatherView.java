/*
 * Fills the whole view with one grey whose alpha swings with time.
 */
package com.syvero.toonlib.business.homepageround.widget.weather.haze;

import android.content.Context;
import android.graphics.Canvas;

import com.syvero.toonlib.business.homepageround.widget.weather.WeatherView;

/**
 * Haze: a grey veil that slowly thickens and thins.
 */
public class HazeWeatherView extends WeatherView {

    public HazeWeatherView(Context context) {
        super(context);
    }

    @Override
    protected void drawWeather(Canvas canvas, long time) {
        // The veil alpha stays between 0.2 and 0.5 of the paint alpha over a sine period of about
        // 5.7 s. At full paint alpha 255 it ranges from 51 to 127.
        int veil = (int) (paint.getAlpha() * (0.35 + 0.15 * Math.sin(time / 900.0)));
        canvas.drawColor(veil << 24 | 0x9E9E9E);
    }
}

/*
 * Draws 60 drops at fixed x positions, each falling at its own speed and wrapping from the bottom
 * back to the top.
 */
package com.syvero.toonlib.business.homepageround.widget.weather.rain;

import android.content.Context;
import android.graphics.Canvas;

import com.syvero.toonlib.business.homepageround.widget.weather.WeatherView;

/**
 * Rain: slanted drops falling fast.
 */
public class RainView extends WeatherView {

    public RainView(Context context) {
        super(context);
    }

    @Override
    protected void drawWeather(Canvas canvas, long time) {
        paint.setColor(paint.getAlpha() << 24 | 0xB3E5FC);
        paint.setStrokeWidth(3);
        // h adds 40, so y runs from -40 up to the height and each 30 px streak enters from above
        // the top edge. Speeds range from 0.5 to 0.8 px per ms.
        float h = getHeight() + 40;
        for (int i = 0; i < 60; i++) {
            float x = spread(i, 37) * getWidth();
            float y = (spread(i, 53) * h + time * (0.5f + spread(i, 11) * 0.3f)) % h - 40;
            // Each streak ends 6 px to the left of and 30 px below its start, which gives the
            // slant.
            canvas.drawLine(x, y, x - 6, y + 30, paint);
        }
    }
}

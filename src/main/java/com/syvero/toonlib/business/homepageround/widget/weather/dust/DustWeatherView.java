/*
 * Draws 80 sand grains, each with its own fixed height, size and speed taken from spread, moving
 * right and wrapping around the width.
 */
package com.syvero.toonlib.business.homepageround.widget.weather.dust;

import android.content.Context;
import android.graphics.Canvas;

import com.syvero.toonlib.business.homepageround.widget.weather.WeatherView;

/**
 * Dust: sand grains blown across from left to right.
 */
public class DustWeatherView extends WeatherView {

    public DustWeatherView(Context context) {
        super(context);
    }

    @Override
    protected void drawWeather(Canvas canvas, long time) {
        paint.setColor(paint.getAlpha() << 24 | 0xC8A165);
        // w is the width plus 20, so a grain wraps from width+10 back to -10, off-screen on both
        // sides. For example, with width 300 and grain 1 after 1000 ms: 0.423*320 + 1000*0.240 =
        // 375.5, mod 320 = 55.5, minus 10 gives x = 45.5.
        float w = getWidth() + 20;
        for (int i = 0; i < 80; i++) {
            float x = (spread(i, 41) * w + time * (0.2f + spread(i, 13) * 0.3f)) % w - 10;
            canvas.drawCircle(x, spread(i, 59) * getHeight(), 2 + spread(i, 7) * 2, paint);
        }
    }
}

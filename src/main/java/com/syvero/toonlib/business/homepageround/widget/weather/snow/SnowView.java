/*
 * Draws 40 flakes that fall slowly, wrap at the bottom and sway sideways.
 */
package com.syvero.toonlib.business.homepageround.widget.weather.snow;

import android.content.Context;
import android.graphics.Canvas;

import com.syvero.toonlib.business.homepageround.widget.weather.WeatherView;

/**
 * Snow: flakes drifting slowly down, swaying.
 */
public class SnowView extends WeatherView {

    public SnowView(Context context) {
        super(context);
    }

    @Override
    protected void drawWeather(Canvas canvas, long time) {
        paint.setColor(paint.getAlpha() << 24 | 0xFFFFFF);
        float h = getHeight() + 20;
        for (int i = 0; i < 40; i++) {
            // y wraps within -10..height+10 at 0.05 to 0.1 px per ms.
            float y = (spread(i, 53) * h + time * (0.05f + spread(i, 11) * 0.05f)) % h - 10;
            // The sway is ±15 px with a period of about 4.4 s. Adding i offsets each flake's phase
            // so the flakes do not sway in step. Radii run from 3 px to just under 7 px.
            float x = spread(i, 37) * getWidth() + 15 * (float) Math.sin(time / 700.0 + i);
            canvas.drawCircle(x, y, 3 + spread(i, 29) * 4, paint);
        }
    }
}

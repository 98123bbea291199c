/*
 * Draws a filled sun disc and twelve rays around it, with the rays turning over time.
 */
package com.syvero.toonlib.business.homepageround.widget.weather.sunshine;

import android.content.Context;
import android.graphics.Canvas;

import com.syvero.toonlib.business.homepageround.widget.weather.WeatherView;

/**
 * Sunshine: a sun in the upper right whose rays turn slowly.
 */
public class SunShineView extends WeatherView {

    public SunShineView(Context context) {
        super(context);
    }

    @Override
    protected void drawWeather(Canvas canvas, long time) {
        float cx = getWidth() * 0.8f;
        float cy = getHeight() * 0.3f;
        // Sizes follow the view's height: the radius is 10% of it, and the ray stroke is a quarter
        // of the radius.
        float r = getHeight() * 0.1f;
        paint.setColor(paint.getAlpha() << 24 | 0xFFD54F);
        paint.setStrokeWidth(r / 4);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.save();
        // time/30 degrees gives one full turn every 10.8 s. The save and restore keep this
        // rotation from outlasting the draw.
        canvas.rotate(time / 30f % 360, cx, cy);
        for (int i = 0; i < 12; i++) {
            // The rotation accumulates, so twelve 30° steps spread the rays evenly round the full
            // circle. Each ray runs from 1.4r to 2r from the centre.
            canvas.rotate(30, cx, cy);
            canvas.drawLine(cx, cy - r * 1.4f, cx, cy - r * 2, paint);
        }
        canvas.restore();
    }
}

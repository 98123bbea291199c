package com.syvero.toonlib.business.homepageround.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * A weather effect on a plain View: while it runs it is redrawn every frame with the time since it
 * started; missed, it fades out within a second and stops.
 */
public abstract class WeatherView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;
    private long missTime;

    public WeatherView(Context context) {
        super(context);
    }

    public void startAnimFirst() {
        startAnim();
    }

    public void startAnim() {
        running = true;
        missTime = 0;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopAnim() {
        running = false;
        invalidate();
    }

    public void setMiss(boolean miss) {
        missTime = miss ? SystemClock.uptimeMillis() : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int alpha = missTime == 0 ? 255 : 255 - (int) ((now - missTime) * 255 / 1000);
        if (alpha <= 0) {
            running = false;
            return;
        }
        paint.setAlpha(alpha);
        drawWeather(canvas, now - startTime);
        postInvalidateOnAnimation();
    }

    /**
     * Draws the weather as it is this many milliseconds after the start; the paint's alpha is set.
     */
    protected abstract void drawWeather(Canvas canvas, long time);

    /**
     * A fixed spread of i over 0..1, the same on every frame.
     */
    protected static float spread(int i, int prime) {
        return (i * prime % 97) / 97f;
    }
}

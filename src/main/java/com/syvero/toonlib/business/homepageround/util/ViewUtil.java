package com.syvero.toonlib.business.homepageround.util;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View helpers of the home header: texts, the drifting cloud animations and the colour of the
 * search bar while the list scrolls.
 */
public class ViewUtil {

    /**
     * Shows the text, or nothing when it is null.
     */
    public static void setTexts(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * The right cloud drifts left and back, without end.
     */
    public static TranslateAnimation getTransAnimRight() {
        return drift(-0.1f);
    }

    /**
     * The left cloud drifts right and back, without end.
     */
    public static TranslateAnimation getTransAnimLeft() {
        return drift(0.1f);
    }

    private static TranslateAnimation drift(float toX) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(6000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    /**
     * Turns the texts and the icon from white (progress 0) to dark grey (progress 1); null views
     * are skipped.
     */
    public static void turnWhiteToBlackColor(TextView first, TextView second, TextView third, ImageView icon, float progress) {
        int c = 255 - (int) (progress * 204);
        int color = Color.rgb(c, c, c);
        for (TextView textView : new TextView[]{first, second, third}) {
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
        if (icon != null) {
            icon.setColorFilter(color);
        }
    }
}

/*
 * Drives the weather part of the home header. It fills the temperature, description, warning and
 * car-limit texts, swaps an animated weather view into weatherRl, shows or hides two cloud images,
 * and picks background and tiantan drawables from a weather code. The constructor looks up the
 * views and registers drag and refresh listeners on the pull-to-refresh frame; these stretch the
 * background and clouds and start or stop the current effect. setWeatherInfo and setHeadViewBack
 * share weatherView, weatherCode, weatherState, backgroundUrl and backgroundRes, so either may run
 * first. The custom image URL decides whether weather drawables are painted, and the weather
 * switch decides whether effects stay.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.util.DensityUtil;
import com.syvero.toonlib.business.homepageround.util.ViewUtil;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicHeader;
import com.syvero.toonlib.business.homepageround.widget.weather.dust.DustWeatherView;
import com.syvero.toonlib.business.homepageround.widget.weather.haze.HazeWeatherView;
import com.syvero.toonlib.business.homepageround.widget.weather.rain.RainView;
import com.syvero.toonlib.business.homepageround.widget.weather.snow.SnowView;
import com.syvero.toonlib.business.homepageround.widget.weather.sunshine.SunShineView;

public class LifeLayoutOperator {
    private Context context;
    private TextView weather_describe;
    private TextView weatherText;
    private TextView weather_info;
    private TextView limit_iconText;
    private ImageView weater_icon;
    private ImageView iv_tiantan;
    private ImageView ivYunLeft;
    private ImageView ivYunRight;

    /**
     * Last chosen background and tiantan drawables; they persist across calls, so a code whose
     * branch is skipped keeps the drawables of its group.
     */
    private int resBg = R.drawable.background_normal;
    private int resTt = R.drawable.tiantan;
    private RelativeLayout weatherRl;

    /**
     * Starts at 1, so effects are built even before setHeadViewBack has delivered any setting.
     */
    private int weatherState = 1;//天气开关状态，0 为关闭
    private ToonImageLoader mImageLoader;
    private View weatherView;
    private String backgroundUrl;//当前背景图地址
    private String weatherCode;//用于保存之前获取的天气，避免重复动画
    /**
     * Kept apart from resBg so setHeadViewBack can fall back to the latest weather background when
     * the custom URL is empty.
     */
    private int backgroundRes = R.drawable.background_normal;//背景默认资源
    private HomePtrClassicFrameLayout mPtrFrame;
    private ImageView iv_background;
    private RelativeLayout tiantanRl;

    /**
     * Views are looked up before refreshView registers the listeners whose callbacks read these
     * fields.
     */
    public LifeLayoutOperator(Context context, View customView, View headView, HomePtrClassicFrameLayout ptrFrame,
                              ImageView iv_background, RelativeLayout tiantanRl) {
        this.context = context;
        mPtrFrame = ptrFrame;
        this.iv_background = iv_background;
        this.tiantanRl = tiantanRl;
        // Each animation is created once; the cloud branches of setWeatherInfo reattach the same
        // instances.
        animationRight = ViewUtil.getTransAnimRight();
        animationLeft = ViewUtil.getTransAnimLeft();
        initCustomView(customView);
        initLifeView(headView);
        refreshView();
    }

    /**
     * Clouds start hidden; only the cloudy and fog branches show them.
     */
    private void initCustomView(View customView) {
        ivYunRight = (ImageView) customView.findViewById(R.id.iv_yun_right);
        ivYunLeft = (ImageView) customView.findViewById(R.id.iv_yun_left);
        ivYunRight.setVisibility(View.GONE);
        ivYunLeft.setVisibility(View.GONE);
        weatherRl = (RelativeLayout) customView.findViewById(R.id.weather_rl);
        iv_tiantan = (ImageView) customView.findViewById(R.id.iv_tiantan);
    }

    private void initLifeView(View headView) {
        weatherText = (TextView) headView.findViewById(R.id.weatherText);
        weater_icon = (ImageView) headView.findViewById(R.id.weater_icon);
        weather_describe = (TextView) headView.findViewById(R.id.weather_describe);
        weather_info = (TextView) headView.findViewById(R.id.weather_info);
        limit_iconText = (TextView) headView.findViewById(R.id.limit_iconText);
    }


    private void refreshView() {
        // dp sizes are converted to pixels once here and captured by the drag listener.
        final int yunRight = DensityUtil.dip2px(context, 125.0F);
        final int yunBottom = DensityUtil.dip2px(context, 15.0F);
        final int leftYunBottom = DensityUtil.dip2px(context, 8.0F);
        final int bgHeight = DensityUtil.dip2px(context, 273.0F);
        mPtrFrame.setUiChangeListener(new HomePtrClassicHeader.onUIChangeListener() {
            @Override
            public void currentPos(int posy) {
                // Only a positive pull offset changes layout. Example with posy 100: the
                // background height becomes bgHeight + 100 and both side margins become -50,
                // widening it by 100 px around its center; the left cloud gets right margin
                // yunRight - 20 and bottom 33, the right cloud right margin 20 and bottom
                // yunBottom + 33.
                if (posy > 0) {
                    // The layout params are changed in place and set back so the new height and
                    // margins take effect.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_background.getLayoutParams();
                    params.height = bgHeight + posy;
                    params.setMargins(-posy / 2, 0, -posy / 2, 0);
                    iv_background.setLayoutParams(params);
                    // Clouds are moved only when both are visible, which happens after the cloudy
                    // or fog branch.
                    if (ivYunLeft.getVisibility() == View.VISIBLE && ivYunRight.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams paramsYunLeft = (RelativeLayout.LayoutParams) ivYunLeft.getLayoutParams();
                        if (weatherCode != null && weatherCode.startsWith("600")) {// 重雾 需要调节 离底部的距离
                            // The fog branch gives the left cloud an 8 dp bottom margin, and
                            // leftYunBottom is the same 8 dp, so that base offset is kept while
                            // dragging.
                            paramsYunLeft.setMargins(0, 0, yunRight - posy / 5, leftYunBottom + posy / 3);
                        } else {
                            paramsYunLeft.setMargins(0, 0, yunRight - posy / 5, posy / 3);
                        }
                        ivYunLeft.setLayoutParams(paramsYunLeft);

                        RelativeLayout.LayoutParams paramsYunRight = (RelativeLayout.LayoutParams) ivYunRight.getLayoutParams();
                        paramsYunRight.setMargins(0, 0, posy / 5, yunBottom + posy / 3);
                        ivYunRight.setLayoutParams(paramsYunRight);
                    }
                }
            }
        });
        mPtrFrame.setStatusListener(new HomePtrClassicHeader.onStatusListener() {
            @Override
            public void onUIRefreshPrepare() {
                // Skipped when weather is off. A haze view is not restarted here; it is started
                // only when it is built.
                if (weatherState != 0) {
                    if (weatherView != null) {
                        if (weatherView instanceof RainView) {
                            ((RainView) weatherView).startAnim();
                        } else if (weatherView instanceof SnowView) {
                            ((SnowView) weatherView).startAnim();
                        } else if (weatherView instanceof SunShineView) {
                            ((SunShineView) weatherView).startAnim();
                        } else if (weatherView instanceof DustWeatherView) {
                            ((DustWeatherView) weatherView).startAnim();
                        }
                    }
                }
            }

            @Override
            public void onUIRefreshBegin() {

            }

            @Override
            public void onUIRefreshComplete() {

            }

            @Override
            public void onUIReset() {
                // No weatherState check is needed, since turning weather off also nulls
                // weatherView. Rain and snow get setMiss(true) while sun and dust are stopped; a
                // haze view is left as it is.
                if (weatherView != null) {
                    if (weatherView instanceof RainView) {
                        ((RainView) weatherView).setMiss(true);
                    } else if (weatherView instanceof SnowView) {
                        ((SnowView) weatherView).setMiss(true);
                    } else if (weatherView instanceof SunShineView) {
                        ((SunShineView) weatherView).stopAnim();
                    } else if (weatherView instanceof DustWeatherView) {
                        ((DustWeatherView) weatherView).stopAnim();
                    }
                }
            }
        });

    }

    public void setWeatherInfo(LifeBean lifeBean) {
        // A null bean leaves every view and all state as they were.
        if (lifeBean != null) {
            ViewUtil.setTexts(weatherText, lifeBean.getTemperature());
            ViewUtil.setTexts(weather_describe, lifeBean.getWeather());
            if (lifeBean.getWarningInfo() != null) {
                ViewUtil.setTexts(weather_info, lifeBean.getWarningInfo());
            } else {
                // A null warning clears the line so an earlier warning does not stay on screen.
                weather_info.setText("");
            }
            if (!TextUtils.isEmpty(lifeBean.getCarLimitNumbers())) {
                // The limit numbers are appended after the prefix; null or empty numbers show the
                // no-limit text instead.
                limit_iconText.setText("限行 " + lifeBean.getCarLimitNumbers());
            } else {
                limit_iconText.setText("不限行");
            }
            if (!TextUtils.isEmpty(lifeBean.getWeatherIcon())) {
                // The loader is fetched lazily and shared with setHeadViewBack.
                if (mImageLoader == null) {
                    mImageLoader = ToonImageLoader.getInstance();
                }
                // The icon is replaced only when a non-empty address arrives; otherwise the
                // previous icon stays.
                mImageLoader.displayImage(lifeBean.getWeatherIcon(), weater_icon);
            }


            // An empty code leaves the effect, the backgrounds and weatherCode untouched.
            if (!TextUtils.isEmpty(lifeBean.getWeatherCode())) {
                switch (lifeBean.getWeatherCode()) {
                    case "1001"://晴
                        // Sun, rain and snow test the type of the current view instead of
                        // weatherCode, so they rebuild once weatherView has been nulled, even when
                        // the code repeats.
                        if (weatherView == null || !(weatherView instanceof SunShineView)) {
                            // Cleared before rebuilding; the new sun view is stored once it is
                            // attached.
                            weatherView = null;
                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.GONE);
                            ivYunLeft.setVisibility(View.GONE);
                            // Removing every child of weatherRl drops whatever effect the previous
                            // code built.
                            weatherRl.removeAllViews();

                            SunShineView sunShineView = new SunShineView(context);
                            RelativeLayout.LayoutParams sunLayoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            sunShineView.setLayoutParams(sunLayoutParams);
                            weatherRl.addView(sunShineView);
                            weatherView = sunShineView;
                            sunShineView.startAnimFirst();
                            resBg = R.drawable.background_sunshine;
                            resTt = R.drawable.tiantan;
                        }
                        break;
                    case "2001":

                        // The test compares the stored code by prefix: if the previous code was
                        // already in the 200 group, such as "2001", the running clouds and
                        // drawables are kept.
                        if (weatherCode == null || !weatherCode.startsWith("200")) {// 重新加载云朵
                            weatherView = null;
                            weatherRl.removeAllViews();

                            ivYunRight.setVisibility(View.VISIBLE);
                            ivYunLeft.setVisibility(View.VISIBLE);
                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            // 需要恢复资源，再进行宽高布局跟，因为重雾会修改资源
                            ivYunLeft.setImageResource(R.drawable.yun_left);
                            ivYunRight.setImageResource(R.drawable.yun_right);
                            int leftW = DensityUtil.dip2px(context, 135.0F);
                            int leftH = DensityUtil.dip2px(context, 62.0F);
                            int rightW = DensityUtil.dip2px(context, 93.0F);
                            int rightH = DensityUtil.dip2px(context, 59.0F);

                            RelativeLayout.LayoutParams yunleft = (RelativeLayout.LayoutParams) ivYunLeft.getLayoutParams();
                            yunleft.width = leftW;
                            yunleft.height = leftH;
                            // The fog branch sets this margin to 8 dp, so the cloudy branch puts
                            // it back to 0.
                            yunleft.bottomMargin = 0;
                            ivYunLeft.setLayoutParams(yunleft);

                            RelativeLayout.LayoutParams yunright = (RelativeLayout.LayoutParams) ivYunRight.getLayoutParams();
                            yunright.width = rightW;
                            yunright.height = rightH;
                            ivYunRight.setLayoutParams(yunright);
                            // The shared animations were cleared from both clouds above before
                            // being attached again.
                            ivYunRight.setAnimation(animationRight);
                            ivYunLeft.setAnimation(animationLeft);
                            resBg = R.drawable.background_cloudy;
                            resTt = R.drawable.tiantan;
                        }
                        break;
                    case "3001":
                        // Overcast builds no effect view; it only hides the clouds and switches
                        // the drawables.
                        if (weatherCode == null || !weatherCode.startsWith("300")) {
                            weatherView = null;
                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.GONE);
                            ivYunLeft.setVisibility(View.GONE);
                            weatherRl.removeAllViews();
                            resBg = R.drawable.background_overcast;
                            resTt = R.drawable.tiantan_overcast;
                        }
                        break;
                    case "4001"://雨
                    case "4002":
                    case "4003":
                    case "4004":
                    case "4005":
                    case "4006":
                    case "4007":
                    case "4008":
                    case "4009":
                    case "4010":
                    case "4011":
                    case "4012":
                    case "4013":
                    case "4014":
                    case "4015":
                    case "4016":
                        // All sixteen rain codes share this branch, and the type test means moving
                        // between two of them keeps the running RainView.
                        if (weatherView == null || !(weatherView instanceof RainView)) {
                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.GONE);
                            ivYunLeft.setVisibility(View.GONE);
                            weatherRl.removeAllViews();

                            RainView rainView = new RainView(context);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            rainView.setLayoutParams(layoutParams);
                            weatherRl.addView(rainView);
                            weatherView = rainView;
                            rainView.startAnimFirst();
                            resBg = R.drawable.background_rain;
                            resTt = R.drawable.tiantan_rain;
                        }
                        break;
                    case "5001"://雪
                    case "5002":
                    case "5003":
                    case "5004":
                    case "5005":
                    case "5006":
                    case "5007":
                    case "5008":
                        // Snow works like rain: any of the eight codes reuses an existing
                        // SnowView.
                        if (weatherView == null || !(weatherView instanceof SnowView)) {
                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.GONE);
                            ivYunLeft.setVisibility(View.GONE);
                            weatherRl.removeAllViews();

                            SnowView snowView = new SnowView(context);
                            RelativeLayout.LayoutParams layoutParamsS = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            snowView.setLayoutParams(layoutParamsS);
                            weatherRl.addView(snowView);
                            weatherView = snowView;
                            snowView.startAnimFirst();
                            resBg = R.drawable.background_snow;
                            resTt = R.drawable.tiantan_snow;
                        }
                        break;
                    case "6001"://雾
                        // Fog reuses the two cloud images with fog artwork and larger sizes; a
                        // previous code in the 600 group skips the rebuild.
                        if (weatherCode == null || !weatherCode.startsWith("600")) {
                            weatherView = null;
                            weatherRl.removeAllViews();

                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.VISIBLE);
                            ivYunLeft.setVisibility(View.VISIBLE);
                            ivYunLeft.setImageResource(R.drawable.yun_left_fog);
                            ivYunRight.setImageResource(R.drawable.yun_right_fog);

                            int fogleftW = DensityUtil.dip2px(context, 140.0F);
                            int fogleftH = DensityUtil.dip2px(context, 34.0F);
                            // Same size as leftYunBottom in refreshView, which the drag listener
                            // adds back for codes starting with "600".
                            int marginBottom = DensityUtil.dip2px(context, 8.0F);
                            int fogrightW = DensityUtil.dip2px(context, 366.0F);
                            int fogrightH = DensityUtil.dip2px(context, 43.0F);

                            RelativeLayout.LayoutParams yunleftFogL = (RelativeLayout.LayoutParams) ivYunLeft.getLayoutParams();
                            yunleftFogL.width = fogleftW;
                            yunleftFogL.height = fogleftH;
                            yunleftFogL.bottomMargin = marginBottom;
                            ivYunLeft.setLayoutParams(yunleftFogL);

                            RelativeLayout.LayoutParams yunrightFogL = (RelativeLayout.LayoutParams) ivYunRight.getLayoutParams();
                            yunrightFogL.width = fogrightW;
                            yunrightFogL.height = fogrightH;
                            ivYunRight.setLayoutParams(yunrightFogL);

                            ivYunRight.setAnimation(animationRight);
                            ivYunLeft.setAnimation(animationLeft);

                            resBg = R.drawable.background_fog;
                            resTt = R.drawable.tiantan_fog;
                        }
                        break;
                    case "7001"://沙尘
                    case "7002":
                    case "7003":
                    case "7004":
                        // The four dust codes share the "700" prefix, so moving between them keeps
                        // the running DustWeatherView.
                        if (weatherCode == null || !weatherCode.startsWith("700")) {
                            weatherView = null;
                            weatherRl.removeAllViews();

                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.GONE);
                            ivYunLeft.setVisibility(View.GONE);

                            resBg = R.drawable.background_dust;
                            resTt = R.drawable.tiantan_dust;

                            DustWeatherView dustWeatherView = new DustWeatherView(context);
                            RelativeLayout.LayoutParams layoutParamsD = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            dustWeatherView.setLayoutParams(layoutParamsD);
                            weatherRl.addView(dustWeatherView);
                            weatherView = dustWeatherView;
                            dustWeatherView.startAnimFirst();
                        }
                        break;
                    case "8001"://雾霾
                        if (weatherCode == null || !weatherCode.startsWith("800")) {
                            // Haze is the only branch that starts its view with startAnim, and
                            // neither refresh listener touches a haze view afterwards.
                            weatherRl.removeAllViews();

                            ivYunLeft.clearAnimation();
                            ivYunRight.clearAnimation();
                            ivYunRight.setVisibility(View.GONE);
                            ivYunLeft.setVisibility(View.GONE);
                            weatherView = null;

                            resBg = R.drawable.background_haze;
                            resTt = R.drawable.tiantan_haze;
                            HazeWeatherView hazeWeatherView = new HazeWeatherView(context);
                            RelativeLayout.LayoutParams layoutParamsH = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            hazeWeatherView.setLayoutParams(layoutParamsH);
                            weatherRl.addView(hazeWeatherView);
                            weatherView = hazeWeatherView;

                            hazeWeatherView.startAnim();
                        }
                        break;
                    default:
                        // An unknown code only resets the drawables; any effect view and clouds
                        // from the previous code stay on screen. Example: after "4001", the code
                        // "9999" leaves the RainView running.
                        resBg = R.drawable.background_normal;
                        resTt = R.drawable.tiantan;
                        break;
                }
                // Stored so setHeadViewBack can restore this background when the custom URL is
                // cleared.
                backgroundRes = resBg;
                // Saved only after the switch, so the prefix tests above compare against the
                // previous code.
                weatherCode = lifeBean.getWeatherCode();

                // A custom background image takes priority; the weather drawables then only update
                // backgroundRes and the hidden tiantan image for later use.
                iv_tiantan.setImageResource(resTt);
                if (TextUtils.isEmpty(backgroundUrl)) {
                    iv_tiantan.setVisibility(View.VISIBLE);
                    iv_background.setImageResource(resBg);
                } else {
                    iv_tiantan.setVisibility(View.GONE);
                }
                // Effects are built above and removed here when weather is off. weatherCode goes
                // to null so the next code rebuilds once weather is enabled again.
                if (weatherState == 0) {// 天气关闭时清除天气效果
                    weatherRl.removeAllViews();
                    weatherView = null;
                    weatherCode = null;
                    ivYunLeft.clearAnimation();
                    ivYunRight.clearAnimation();
                    ivYunLeft.setVisibility(View.GONE);
                    ivYunRight.setVisibility(View.GONE);
                }
            }
        }
    }

    private TranslateAnimation animationRight;
    private TranslateAnimation animationLeft;

    /**
     * Applies the background settings. Turning weather off clears the effects at once, but turning
     * it back on rebuilds nothing here; that waits for the next setWeatherInfo with a code.
     */
    public void setHeadViewBack(BackgroundBean back) {
        weatherState = back.getWeatherStat();
        if (weatherState == 0) {
            weatherRl.removeAllViews();
            weatherView = null;
            weatherCode = null;
            ivYunLeft.clearAnimation();
            ivYunRight.clearAnimation();
            ivYunRight.setVisibility(View.GONE);
            ivYunLeft.setVisibility(View.GONE);
        }
        String url = back.getImgUrl();
        // Stored even when empty, so a later setWeatherInfo paints the weather background again.
        backgroundUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (mImageLoader == null) {
                mImageLoader = ToonImageLoader.getInstance();
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
                url = url.replaceFirst("https", "http");// https 换成 http
            }
            // The tiantan overlay is hidden while a custom image is shown.
            iv_tiantan.setVisibility(View.GONE);
            mImageLoader.displayImage(url, iv_background);
        } else {
            // Falls back to the latest weather background, or background_normal if no weather code
            // has arrived yet.
            iv_background.setImageResource(backgroundRes);
            iv_tiantan.setVisibility(View.VISIBLE);
        }
    }

}

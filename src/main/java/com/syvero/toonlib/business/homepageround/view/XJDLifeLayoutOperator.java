/*
 * Drives the home page header: it binds the weather, name and identity views, stretches the
 * background image while the pull-to-refresh frame is pulled, and fills those views from weather,
 * background and identity data. The constructor must run first, because it looks up every view and
 * registers the pull listener that the setters rely on. The image loader is fetched on first use
 * and shared by the weather icon and the background. setHeadViewBack records the background URL,
 * and setHeaderInfo reads it to decide whether to show a role-specific fallback drawable, so
 * calling setHeaderInfo before any background arrives applies that fallback.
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
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.util.DensityUtil;
import com.syvero.toonlib.business.homepageround.util.ViewUtil;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicHeader;

public class XJDLifeLayoutOperator {

    private View weatherView;
    private HomePtrClassicFrameLayout mPtrFrame;
    private ImageView iv_background;
    private RelativeLayout weatherRl;
    private Context context;
    private TextView weatherText;
    private ImageView weater_icon;
    private TextView weather_describe;
    private TranslateAnimation animationRight;
    private TranslateAnimation animationLeft;
    /**
     * Starts at 1 and is overwritten by each setHeadViewBack call; a value of 0 clears the weather
     * container there.
     */
    private int weatherState = 1;
    private View identity_rl;
    private TextView identityTv;

    // name\num 为头像下面的名字
    private TextView homeNameTv;
    private TextView homeNumTv;

    private ToonImageLoader mImageLoader;
    /**
     * Last image URL given to setHeadViewBack, kept before the scheme swap; while it is null or
     * empty, setHeaderInfo falls back to a role drawable.
     */
    private String backgroundUrl;
    private String weatherCode;

    /**
     * identity_rl must be non-null and contain identity_tv; customHead must hold weather_rl, and
     * headView must hold the weather and name views, because later setters use these fields
     * without null checks.
     */
    public XJDLifeLayoutOperator(Context context, View customHead, View headView, HomePtrClassicFrameLayout mPtrFrame, ImageView iv_background, View identity_rl) {
        this.context = context;
        this.mPtrFrame = mPtrFrame;
        this.iv_background = iv_background;
        this.identity_rl = identity_rl;
        identityTv = (TextView) identity_rl.findViewById(R.id.identity_tv);

        animationRight = ViewUtil.getTransAnimRight();
        animationLeft = ViewUtil.getTransAnimLeft();
        initCustomView(customHead);
        initLifeView(headView);
        //刷新背景图事件
        refreshView();
    }

    private void initCustomView(View customHead) {
        weatherRl = (RelativeLayout) customHead.findViewById(R.id.weather_rl);
    }

    private void initLifeView(View headView) {
        weatherText = (TextView) headView.findViewById(R.id.weatherText);
        weater_icon = (ImageView) headView.findViewById(R.id.weater_icon);
        weather_describe = (TextView) headView.findViewById(R.id.weather_describe);
        homeNameTv = (TextView) headView.findViewById(R.id.home_name_tv);
        homeNumTv = (TextView) headView.findViewById(R.id.home_num_tv);
    }

    private void refreshView() {
        // Resting height of the background is 180dp converted to pixels; the listener adds the
        // pull distance to it.
        final int bgHeight = DensityUtil.dip2px(context, 180);
        mPtrFrame.setUiChangeListener(new HomePtrClassicHeader.onUIChangeListener() {
            @Override
            public void currentPos(int posy) {
                // Zero and negative positions are ignored, so the listener only ever enlarges the
                // image relative to its resting size.
                if (posy > 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_background.getLayoutParams();
                    // Example at density 3: bgHeight is 540px, so posy 60 gives height 600 and
                    // margins of -30 on each side, widening the image by 60px and keeping it
                    // centred.
                    lp.height = bgHeight + posy;
                    lp.setMargins(-posy / 2, 0, -posy / 2, 0);
                    iv_background.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * A null bean changes nothing; an empty icon URL leaves the previous icon in place while the
     * two texts are still updated.
     */
    public void setWeatherInfo(LifeBean lifeBean) {
        if (lifeBean != null) {
            ViewUtil.setTexts(weatherText, lifeBean.getTemperature());
            ViewUtil.setTexts(weather_describe, lifeBean.getWeather());
            if(!TextUtils.isEmpty(lifeBean.getWeatherIcon())){
                if (mImageLoader == null) {
                    mImageLoader = ToonImageLoader.getInstance();
                }
                mImageLoader.displayImage(lifeBean.getWeatherIcon(), weater_icon);
            }
        }
    }

    public void setHeadViewBack(BackgroundBean back) {
        // back must be non-null; any weatherState other than 0 leaves the weather container as it
        // is.
        weatherState = back.getWeatherStat();
        if (weatherState == 0) {
            weatherRl.removeAllViews();
            weatherView = null;
            weatherCode = null;
        }
        String url = back.getImgUrl();
        // Stored even when empty, so an empty URL lets later setHeaderInfo calls show the role
        // drawable.
        this.backgroundUrl = url;
        if(!TextUtils.isEmpty(url)){
            if (mImageLoader == null) {
                mImageLoader = ToonImageLoader.getInstance();
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
                // Only the scheme is swapped; the rest of the address is kept.
                url = url.replaceFirst("https", "http");
            }
            mImageLoader.displayImage(url, iv_background);
        }
    }

    public void setHeaderInfo(IdentityBeanOut.DataBean dataBean, boolean isOnlyOne) {
        // Defaults to role 3 when there is no identity, which is the only case reachable with a
        // null dataBean; roles 0–2 come from parsing dataBean and so always have it.
        int roleId = 3;
        if (dataBean != null) {
            roleId = Integer.parseInt(dataBean.getRoleId());
        }
        String nameFormat = context.getResources().getString(R.string.homepage_name);
        // The name format comes from a string resource and receives the name plus a role suffix; a
        // role outside 0–3 matches no case and leaves the texts and background unchanged.
        switch (roleId) {
            case 0:
                homeNameTv.setText(String.format(nameFormat, dataBean.getName() + "，"));
                homeNumTv.setText("人员编号：" + dataBean.getRoleNo());
                if (TextUtils.isEmpty(backgroundUrl)) {
                    iv_background.setImageResource(R.drawable.header_background_other);
                }
                break;
            case 1:
                homeNameTv.setText(String.format(nameFormat, dataBean.getName() + "同学，"));
                homeNumTv.setText("学籍号：" + dataBean.getRoleNo());
                if (TextUtils.isEmpty(backgroundUrl)) {
                    iv_background.setImageResource(R.drawable.header_background_student);
                }
                break;
            case 2:
                homeNameTv.setText(String.format(nameFormat, dataBean.getName() + "老师，"));
                homeNumTv.setText("教工号：" + dataBean.getRoleNo());
                if (TextUtils.isEmpty(backgroundUrl)) {
                    iv_background.setImageResource(R.drawable.header_background_teacher);
                }
                break;
            case 3:
                homeNameTv.setText(String.format(nameFormat, ""));
                homeNumTv.setText("示例学校欢迎您！");
                if (TextUtils.isEmpty(backgroundUrl)) {
                    iv_background.setImageResource(R.drawable.header_background_default);
                }
                break;
        }
        //只有一个身份时不可切换
        if(isOnlyOne){
            identity_rl.setVisibility(View.GONE);
        }else{
            identity_rl.setVisibility(View.VISIBLE);
            if (dataBean != null) {
                identityTv.setText(dataBean.getTitle());
            }
        }
    }
}

/*
 * Opens services and web pages through the router. appItemClick records the click on the io
 * scheduler without waiting for it, then opens the service's URL through jumpHtml. jumpHtml hands
 * the activity and an OpenAppInfo to the appProvider's /openAppDisplay route. getCityName reads
 * the city name from a string resource.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.app.Activity;
import android.content.Context;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.models.CustomHomePageModel;
import com.syvero.toonlib.db.FirstPageInfo;
import com.toon.logger.log.ToonLog;

import java.util.HashMap;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * How this edition opens pages: web pages in the in-app web page, services after recording the
 * click, and the city name of the home header.
 */
public class VersionTransitionUtils {

    public static void jumpHtml(Activity activity, String url, String appId, int isOpenOut, String title) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The title fills two slots of OpenAppInfo, and isOpenOut is passed through unchanged; the
        // activity travels in the params map under the key "activity".
        params.put("info", new OpenAppInfo(appId, null, title, null, url, title, null, true, isOpenOut));
        AndroidRouter.open("toon", "appProvider", "/openAppDisplay", params).call();
    }

    public static void appItemClick(Activity activity, FirstPageInfo info) {
        // The returned count is ignored and a failure is only logged, so opening the page never
        // waits for or depends on this post.
        new CustomHomePageModel().postClickApp(String.valueOf(info.getId()))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String count) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e("VersionTransitionUtils", throwable.toString());
                    }
                });
        // The service id is passed as text, and isOpenOut is 0 for every service opened this way.
        jumpHtml(activity, info.getAppUrl(), String.valueOf(info.getId()), 0, info.getAppTitle());
    }

    public String getCityName(Context context) {
        return context.getString(R.string.city_name);
    }
}

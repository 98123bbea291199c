/*
 * Routes interact requests to the shared module page under fixed titles. A special passes its id
 * as the body text and is opened for a result under requestCode. A news detail passes its content
 * id.
 */
package com.syvero.toon.router.provider.interact;

import android.app.Activity;

import com.syvero.toon.router.ModulePageActivity;

/**
 * The interact module's provider (router interactProvider): vote specials and news details.
 */
public class InteractProvider {

    public void openSpecialActivity(Activity activity, String specialid, int requestCode) {
        activity.startActivityForResult(ModulePageActivity.intent(activity, "专题", specialid), requestCode);
    }

    public void openNewsDetail(Activity activity, String contentId) {
        ModulePageActivity.open(activity, "资讯详情", contentId);
    }
}

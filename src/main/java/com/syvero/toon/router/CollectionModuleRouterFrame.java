/*
 * Routes the collection entry to the shared module page under a fixed title, with no body text.
 */
package com.syvero.toon.router;

import android.app.Activity;

/**
 * Entry to the collection module.
 */
public class CollectionModuleRouterFrame {

    public void openMyCollectionActivity(Activity activity, int type) {
        ModulePageActivity.open(activity, "我的收藏", null);
    }
}

package com.syvero.toon.router.provider.user;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.setting.view.SetUpActivity;

/**
 * The user module's provider (router userProvider): opens the edition's settings screen.
 */
public class UserProvider {

    public void openSetting(Activity activity) {
        Class<?> page = (Class<?>) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(SetUpActivity.class);
        activity.startActivity(new Intent(activity, page));
    }
}

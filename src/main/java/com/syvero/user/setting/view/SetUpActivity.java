/*
 * Hosts the settings list as a fragment that fills the activity's content area.
 * SpecialStartActivitiesUtil chooses the fragment class, given SettingFragment.class.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * The settings screen: hosts the edition's settings list.
 */
public class SetUpActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment
        // it had, so adding it again would put a second list on screen.
        if (savedInstanceState == null) {
            Class<?> list = (Class<?>) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(SettingFragment.class);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, Fragment.instantiate(this, list.getName())).commitNow();
        }
    }
}

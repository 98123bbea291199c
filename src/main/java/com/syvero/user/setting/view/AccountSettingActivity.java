/*
 * Supplies a back header titled from account_setting_title and a body inflated from
 * activity_account_setting, overriding two hooks of BaseTitleActivity.
 */
package com.syvero.user.setting.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * Account settings: the password-manager row, which the edition's page makes open its page.
 */
public class AccountSettingActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.account_setting_title));
    }

    @Override
    public View onCreateContentView() {
        // Inflated with a null root, so the layout's root view gets no layout params from a parent
        // here.
        return LayoutInflater.from(this).inflate(R.layout.activity_account_setting, null);
    }
}

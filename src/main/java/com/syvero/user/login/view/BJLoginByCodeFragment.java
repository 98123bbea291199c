/*
 * Extends the code-login screen so that it calls HomePreferencesUtil's removeData each time it is
 * created, and so that it sets its own agreement text and login-way color.
 */
package com.syvero.user.login.view;

import android.os.Bundle;

import com.syvero.toon.R;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;

public class BJLoginByCodeFragment extends LoginByCodeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's setup has finished, on every creation of the fragment.
        HomePreferencesUtil.getInstance().removeData();
    }

    @Override
    protected void setLoginWayColor() {
        tvAgreementProtocol.setText(getString(R.string.register_toon_protocol));
        tvLoginWay.setTextColor(getResources().getColor(com.syvero.db.R.color.c12));
    }
}

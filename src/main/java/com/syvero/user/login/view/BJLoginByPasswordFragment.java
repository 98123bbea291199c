/*
 * Extends the password-login screen so that it calls HomePreferencesUtil's removeData each time it
 * is created, and recolors the forgot-password and message-login texts.
 */
package com.syvero.user.login.view;

import android.os.Bundle;

import com.syvero.db.R;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;

public class BJLoginByPasswordFragment extends LoginByPasswordFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomePreferencesUtil.getInstance().removeData();
    }

    @Override
    protected void setForgetPasswordColor() {
        // Both colors come from the R class of the com.syvero.db package imported above.
        tvForgetPassword.setTextColor(getResources().getColor(R.color.c12));
        tvMessageLogin.setTextColor(getResources().getColor(R.color.c12));
    }
}

/*
 * Shows the auth level screen: a back header and one text built from the status code in the
 * real-name info that RealNameAuthUtil last stored.
 */
package com.syvero.toonauth.authentication.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toonauth.R;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;

/**
 * The level the user is authenticated at, as last stored; opened from where the user came (the from
 * code).
 */
public class AuthLevelActivity extends BaseTitleActivity {

    public static final String FROM = "from";

    /**
     * Puts the int from code into the intent under FROM and starts this screen from the given
     * activity.
     */
    public static void startActivity(Activity activity, int from) {
        activity.startActivity(new Intent(activity, AuthLevelActivity.class).putExtra(FROM, from));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.auth_level_title));
    }

    @Override
    public View onCreateContentView() {
        TNPUserNewAuditInfo info = RealNameAuthUtil.getInstance().readRealNameInfo();
        TextView text = new TextView(this);
        // When no real-name info is stored, an empty string fills the placeholder of
        // auth_level_text, so the text still shows, just without a code.
        text.setText(getString(R.string.auth_level_text, info == null ? "" : info.getData().getStatusCode()));
        return text;
    }
}

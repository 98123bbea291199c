/*
 * Shows the password manager screen as a back header titled from pwd_manager_title and one text
 * view with pwd_manager_text; startActivity opens it with no extras.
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

/**
 * The password manager of the account.
 */
public class PwdManagerActivity extends BaseTitleActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PwdManagerActivity.class));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.pwd_manager_title));
    }

    @Override
    public View onCreateContentView() {
        // The content is built in code as a single TextView rather than inflated from a layout.
        TextView text = new TextView(this);
        text.setText(R.string.pwd_manager_text);
        return text;
    }
}

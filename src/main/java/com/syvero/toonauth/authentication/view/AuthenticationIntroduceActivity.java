/*
 * Shows a static screen introducing real-name authentication: a back header with the introduce
 * title and one text view with the introduce text.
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
 * The introduction to real-name authentication, opened from where the user came (the from code).
 */
public class AuthenticationIntroduceActivity extends BaseTitleActivity {

    public static final String FROM = "from";

    /**
     * Puts the int from code into the intent under FROM and starts this screen from the given
     * activity.
     */
    public static void startActivity(Activity activity, int from) {
        activity.startActivity(new Intent(activity, AuthenticationIntroduceActivity.class).putExtra(FROM, from));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.authentication_introduce_title));
    }

    @Override
    public View onCreateContentView() {
        TextView text = new TextView(this);
        text.setText(R.string.authentication_introduce_text);
        return text;
    }
}

package com.syvero.user.login.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * The sign-in screen.
 */
public class LoginActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout).setTitle(getString(R.string.login_title)).build();
    }

    @Override
    public View onCreateContentView() {
        return new View(this);
    }
}

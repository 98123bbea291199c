/*
 * Chooses the first screen from the stored user id and then finishes, so the launcher never stays
 * on the back stack.
 */
package com.syvero.toon.business.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.login.view.LoginActivity;

import java.util.HashMap;

/**
 * The launcher: the sign-in screen when nobody is signed in, else the main screen.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesUtil.getInstance().getUserId() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", this);
            // Goes through the router with the param key "context". A failure is only logged and
            // returns null, and the launcher still finishes.
            AndroidRouter.open("toon", "mainProvider", "/openMainActivity", params).call();
        }
        finish();
    }
}

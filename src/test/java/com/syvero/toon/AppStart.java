/*
 * Runs the app end to end under Robolectric. It starts BackendStandIn on a port and points
 * ToonServiceProxy at it through a system property. It then builds the launcher and follows each
 * activity started in turn until one starts nothing more. If a mobile number is given and that
 * screen is LoginActivity, it fills and submits the password form and follows on from there.
 * Finally it lets posted work run, prints the visible texts and draws the window into a PNG.
 */
package com.syvero.toon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.network.common.ToonServiceProxy;
import com.syvero.stub.backend.BackendStandIn;
import com.syvero.toon.business.main.view.LauncherActivity;
import com.syvero.user.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README), not a test: starts the backend stand-in on this machine, runs
 * the app's launcher under Robolectric, signs in on the sign-in screen when start.mobile and
 * start.password are given, then prints what the screen shows and saves it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // start.port falls back to 8086 when the property is absent or not an integer.
        BackendStandIn standIn = BackendStandIn.start(Integer.getInteger("start.port", 8086));
        // Set before any activity is built, so the address is in place before the launcher runs.
        System.setProperty(ToonServiceProxy.BACKEND_PROPERTY, standIn.address());
        Activity screen = follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        String mobile = System.getProperty("start.mobile");
        // Taken only when start.mobile is set and the chain of started activities ended on the
        // sign-in screen.
        if (mobile != null && screen instanceof LoginActivity) {
            // A final copy, so the lambda below can capture it; screen can't be captured because
            // it is reassigned.
            final Activity login = screen;
            ((LoginActivity) login).switchLoginWay(true);
            ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
            ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("start.password"));
            login.findViewById(R.id.btn_login).performClick();
            // Waits up to 5 seconds for sign-in to start the next activity. It peeks rather than
            // takes, so follow can still take that intent from the queue.
            AppSteps.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            screen = follow(login);
        }
        // A condition that is never true makes waitFor run all 100 rounds, giving posted work
        // about 5 seconds before the screen is read.
        AppSteps.waitFor(() -> false);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (TextView text : AppSteps.all(screen.getWindow().getDecorView(), TextView.class)) {
            // Only texts that are shown and non-empty are printed, in drawing order.
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println(text.getText());
            }
        }
        View decor = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; under NATIVE graphics mode, draw paints real pixels
        // into the bitmap.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The target directory must already exist, because FileOutputStream does not create it;
        // the quality value 100 has no effect on PNG.
        try (OutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reached only if every step above succeeds.
        standIn.stop();
    }

    /**
     * Recursively builds each started activity from its own intent and returns the first one that
     * starts nothing.
     */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return from;
        }
        // Loads the target class by the name in the intent's component; a class that is not an
        // Activity fails asSubclass.
        Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return follow(Robolectric.buildActivity(page, next).setup().get());
    }
}

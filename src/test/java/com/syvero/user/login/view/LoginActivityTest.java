/*
 * Robolectric tests of LoginActivity, reached the way a signed-out user reaches it: through
 * LauncherActivity, after signIn(null, null). That call returns the BackendStandIn, from which a
 * test reads the SMS code sent to a mobile. tap clicks a view and reduces the outcome to one
 * string, either the description of the page started or the text of the toast, so each step is a
 * single assertEquals. The tests cover sign-in by code and by password with the user and cards
 * stored afterwards, refused sign-ins, and the agreement links.
 */
package com.syvero.user.login.view;

import static com.syvero.toon.AppSteps.describe;
import static com.syvero.toon.AppSteps.signIn;
import static com.syvero.toon.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syvero.stub.backend.BackendStandIn;
import com.syvero.toon.R;
import com.syvero.toon.business.main.view.LauncherActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screen as the launcher opens it for a signed-out user, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    BackendStandIn standIn;
    LoginActivity login;

    @Before
    public void openSignedOut() throws Exception {
        standIn = signIn(null, null);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts the login page for a signed-out user. Building LoginActivity from
        // that intent gives it the same extras the launcher set.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    TextView text(int id) {
        return (TextView) login.findViewById(id);
    }

    void type(int id, String text) {
        text(id).setText(text);
    }

    /** Taps the view and waits: the page opened, else the toast. */
    String tap(int id) throws Exception {
        // Reset so that a toast from an earlier tap can neither end the wait nor be returned as
        // this tap's result.
        ShadowToast.reset();
        login.findViewById(id).performClick();
        // Peeking leaves the intent queued for the next line to take.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // When a page opened, that page is the result, even if a toast also showed.
        return next == null ? ShadowToast.getTextOfLatestToast() : describe(next);
    }

    @Test
    public void signInByCodeThenByPasswordStoresTheUserAndCards() throws Exception {
        assertEquals("《示例应用服务协议》", text(R.id.tv_agreement_protocol).getText().toString());
        // 0xFF1E88E5 is an opaque ARGB colour; the sign-in-way text is expected to be drawn in it.
        assertEquals(0xFF1E88E5, text(R.id.tv_login_way).getCurrentTextColor());
        type(R.id.et_mobile, "13800000002");
        assertEquals("验证码已发送", tap(R.id.tv_send_code));
        // The code the BackendStandIn recorded for this mobile, which is what the sign-in request
        // is checked against.
        type(R.id.et_code, standIn.sentCode("13800000002"));
        assertEquals("MainActivity", tap(R.id.btn_login));
        // This mobile is expected to sign in as user "10002", with "c_100002" as the feed id of
        // its first card.
        assertEquals("10002", SharedPreferencesUtil.getInstance().getUserId());
        assertEquals("c_100002", new CardModuleRouterFrame().getAllMyCards(true).get(0).getFeedId());

        // Set the flag first so that the next assertion shows that switching the sign-in way
        // clears it.
        HomePreferencesUtil.getInstance().setIsVirtualCardSuccess(true);
        login.findViewById(R.id.tv_login_way).performClick();
        assertFalse(HomePreferencesUtil.getInstance().isVirtualCardSuccess());
        assertEquals(0xFF1E88E5, text(R.id.tv_forget_password).getCurrentTextColor());
        type(R.id.et_mobile, "13800000001");
        type(R.id.et_password, "pass1001");
        assertEquals("MainActivity", tap(R.id.btn_login));
        assertEquals("13800000001", SharedPreferencesUtil.getInstance().getMobile());
        // The mobile signed in with a password is expected to hold two cards.
        assertEquals(2, new CardModuleRouterFrame().getAllMyCards(true).size());
    }

    @Test
    public void aRefusedSignInShowsWhyAndStoresNobody() throws Exception {
        type(R.id.et_mobile, "13900000000");
        // An unregistered mobile is refused when a code is requested.
        assertEquals("该手机号尚未注册", tap(R.id.tv_send_code));
        type(R.id.et_mobile, "13800000002");
        // An empty code, with no password given, is refused as incomplete.
        type(R.id.et_code, "");
        assertEquals("请求参数不完整", tap(R.id.btn_login));
        login.findViewById(R.id.tv_login_way).performClick();
        type(R.id.et_mobile, "13800000002");
        // The password of another user, so the sign-in is refused as a wrong code or password.
        type(R.id.et_password, "pass1001");
        assertEquals("验证码或密码错误", tap(R.id.btn_login));
        // After only refused sign-ins, no user id was stored.
        assertNull(SharedPreferencesUtil.getInstance().getUserId());
    }

    @Test
    public void agreementLinksOpenTheirPagesInTheWebPage() throws Exception {
        // Each agreement link opens AppDisplayActivity with its own URL.
        assertEquals("AppDisplayActivity https://static.example/protocol/service-protocol.html", tap(R.id.tv_agreement_protocol));
        assertEquals("AppDisplayActivity https://static.example/protocol/software-license.html", tap(R.id.tv_user_protocol));
    }
}

package com.syvero.toonauth.authentication.view;

import static com.syvero.toon.AppSteps.all;
import static com.syvero.toon.AppSteps.signIn;
import static com.syvero.toon.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.model.AuthenticationModel;
import com.syvero.toonauth.authentication.presenter.AuthenticationProvider;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The auth success page as the authentication provider opens it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthSuccessActivityTest {

    @Before
    public void signInL2() throws Exception {
        signIn("10003", "13800000003");
    }

    private View open(TNPUserNewAuditInfo info, boolean isL2) throws Exception {
        RealNameAuthUtil.getInstance().saveRealNameInfo(info);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AuthenticationProvider().openAuthenticationInfo(from, isL2);
        Intent intent = shadowOf(from).getNextStartedActivity();
        final View page = Robolectric.buildActivity(AuthSuccessActivity.class, intent).setup().get().findViewById(android.R.id.content);
        waitFor(() -> ShadowToast.getLatestToast() != null || all(page, ImageView.class).get(0).getDrawable() != null);
        return page;
    }

    @Test
    public void showsTheLevelAndTheECardPictureOfTheStoredInfo() throws Exception {
        View page = open(new AuthenticationModel().newQueryUserAuditInfo("13800000003").toBlocking().first(), true);
        assertTrue(((BitmapDrawable) all(page, ImageView.class).get(0).getDrawable()).getBitmap().getWidth() > 0);
        assertEquals("您已通过L2实名认证", all(page, TextView.class).get(2).getText().toString());
    }

    @Test
    public void aRefusedPictureIsAToastAndNoPicture() throws Exception {
        View page = open(new Gson().fromJson("{data:{statusCode:L1,toonNo:'900003'}}", TNPUserNewAuditInfo.class), false);
        assertEquals("请求参数不完整", ShadowToast.getTextOfLatestToast());
        assertNull(all(page, ImageView.class).get(0).getDrawable());
    }
}

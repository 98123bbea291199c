/*
 * Robolectric tests of BJSetUpActivity, opened through UserProvider.openSetting, and of the pages
 * its rows lead to. The field opened carries the last started intent from step to step: tap and
 * openSettings store it, and open builds the next page from it. open is therefore only meaningful
 * right after a step that started a page. openSettings signs in, stores a real-name status parsed
 * from lenient JSON, and opens settings; what the first row does follows that stored status.
 */
package com.syvero.user.setting.view;

import static com.syvero.toon.AppSteps.all;
import static com.syvero.toon.AppSteps.describe;
import static com.syvero.toon.AppSteps.signIn;
import static com.syvero.toon.AppSteps.tapRow;
import static com.syvero.toon.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syvero.toon.router.provider.user.UserProvider;
import com.syvero.toonauth.R;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;
import com.syvero.toonauth.authentication.view.AuthSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The settings screen as the user provider opens it, its rows and the pages they open (the auth
 * success page against the backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Null after a tap that only showed a toast; calling open then would build the page without an
     * intent.
     */
    Intent opened;

    <T extends Activity> T open(Class<T> page) {
        return Robolectric.buildActivity(page, opened).setup().get();
    }

    /** Taps the row: the page opened (its name and the URL or flag it got), else the toast. */
    String tap(Activity page, int row) {
        ShadowToast.reset();
        // Taps the given row of the first ListView found under the page's content view.
        tapRow(all(page.findViewById(android.R.id.content), ListView.class).get(0), row);
        // Taking the next started intent removes it from the queue, so each tap sees only the page
        // it started itself.
        opened = shadowOf(page).getNextStartedActivity();
        return opened == null ? ShadowToast.getTextOfLatestToast() : describe(opened);
    }

    Activity openSettings(String status) throws Exception {
        // Each call signs in as the same user and builds a new settings page, so one test can try
        // several statuses in turn.
        signIn("10001", "13800000001");
        // Gson reads these keys and values without quotes. The text "null" gives a null object,
        // and that is what gets saved as the status.
        RealNameAuthUtil.getInstance().saveRealNameStatus(new Gson().fromJson(status, TNPUserNewAuditStatus.class));
        FragmentActivity workbench = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new UserProvider().openSetting(workbench);
        opened = shadowOf(workbench).getNextStartedActivity();
        return open(BJSetUpActivity.class);
    }

    @Test
    public void realNameRowFollowsTheStoredStatusAndOtherRowsOpenTheirPages() throws Exception {
        // Expected results for row 0: status L0 with basic audit status '2' gives a toast, L0
        // alone gives the intro page with 4, L1 gives the success page with false, L2 gives it
        // with true, and no status gives a toast.
        assertEquals("您的实名认证正在审核中，请耐心等待", tap(openSettings("{data:{statusCode:L0,basicAuditStatus:{status:'2'}}}"), 0));
        assertEquals("AuthenticationIntroduceActivity 4", tap(openSettings("{data:{statusCode:L0}}"), 0));
        assertEquals("AuthSuccessActivity false", tap(openSettings("{data:{statusCode:L1}}"), 0));
        assertEquals("AuthSuccessActivity true", tap(openSettings("{data:{statusCode:L2}}"), 0));
        Activity settings = openSettings("null");
        assertEquals("暂无认证信息，请稍后重试", tap(settings, 0));
        assertEquals("BJAccountSettingActivity", tap(settings, 1));
        assertEquals("AppDisplayActivity https://static.example/protocol/service-protocol.html", tap(settings, 2));
        assertEquals("AboutToonActivity", tap(settings, 3));
    }

    ImageView openSuccessPage(String info) throws Exception {
        // With status L2, row 0 opens AuthSuccessActivity, and tap leaves its intent in opened.
        tap(openSettings("{data:{statusCode:L2}}"), 0);
        // The info is saved before the success page is built, so the page finds it there.
        RealNameAuthUtil.getInstance().saveRealNameInfo(new Gson().fromJson(info, TNPUserNewAuditInfo.class));
        // The first ImageView under the content view is taken as the e-card picture.
        final ImageView picture = all(open(AuthSuccessActivity.class).findViewById(android.R.id.content), ImageView.class).get(0);
        // Either a picture or a toast ends the wait, covering both the success and the failure
        // case.
        waitFor(() -> picture.getDrawable() != null || ShadowToast.getLatestToast() != null);
        return picture;
    }

    @Test
    public void theAuthSuccessPageShowsTheECardPictureOfTheStoredInfo() throws Exception {
        assertTrue(((BitmapDrawable) openSuccessPage("{data:{userName:张三,toonNo:'900001'}}").getDrawable()).getBitmap().getWidth() > 0);
        // Info without a userName gives no picture. The one-card picture request needs a name, so
        // the incomplete-request toast is expected.
        assertNull(openSuccessPage("{data:{toonNo:'900001'}}").getDrawable());
        assertEquals("请求参数不完整", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutItemsOpenTheirAgreements() throws Exception {
        // Row 3 opens the About page and leaves its intent in opened for open.
        tap(openSettings("null"), 3);
        Activity about = open(AboutToonActivity.class);
        assertEquals("AppDisplayActivity https://static.example/protocol/software-license.html", tap(about, 0));
        assertEquals("AppDisplayActivity https://static.example/protocol/service-protocol.html", tap(about, 1));
    }

    @Test
    public void accountPasswordRowOpensThePasswordManager() throws Exception {
        tap(openSettings("null"), 1);
        Activity account = open(BJAccountSettingActivity.class);
        // The password row of the account page is expected to start PwdManagerActivity.
        account.findViewById(R.id.rl_password_manager).performClick();
        assertEquals("PwdManagerActivity", describe(shadowOf(account).getNextStartedActivity()));
    }
}

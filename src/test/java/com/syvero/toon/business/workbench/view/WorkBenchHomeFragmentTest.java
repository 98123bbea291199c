/*
 * Robolectric tests of BJWorkBenchHomeFragment added to a bare FragmentActivity. They cover which
 * page or dialog each entry row opens for different users, the auth description after each status
 * query, and the bus subscription after the host is destroyed. They also cover the plugin rows for
 * each card type and the auth-card load. open signs in, clears the stored real-name info and
 * status, adds the fragment with cardType and feedId arguments, marks it visible and waits until
 * both values are stored again. tap, authDescription and plugins read rows of the list; rows 0 to
 * 4 are entries and any later ones are plugins.
 */
package com.syvero.toon.business.workbench.view;

import static com.syvero.toon.AppSteps.all;
import static com.syvero.toon.AppSteps.describe;
import static com.syvero.toon.AppSteps.signIn;
import static com.syvero.toon.AppSteps.tapRow;
import static com.syvero.toon.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toon.R;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.main.service.LoadDataService;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.db.AuthCardInfoDBMgr;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthCardEvent;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthStatueEvent;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;
import com.syvero.toonauth.authentication.view.SafetyPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

/**
 * The workbench tab hosted as the main screen hosts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchHomeFragmentTest {

    /**
     * The auth row's description for a user with nothing stored, or one answered as L0.
     */
    static final String PROMPT = "完成身份认证，享受更多服务";
    /**
     * Replaced on each call to open, so a test that opens several times works on the newest host;
     * earlier hosts are left as they are.
     */
    ActivityController<FragmentActivity> host;
    FragmentActivity activity;
    ListView list;

    void open(String userId, String mobile, String cardType, String feedId) throws Exception {
        signIn(userId, mobile);
        // Clearing both first means the wait at the end of open sees only values stored by this
        // fragment's own queries.
        RealNameAuthUtil.getInstance().saveRealNameInfo(null);
        RealNameAuthUtil.getInstance().saveRealNameStatus(null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = host.get();
        BJWorkBenchHomeFragment fragment = new BJWorkBenchHomeFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        args.putString("feedId", feedId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Set by hand, since no pager makes the fragment visible here.
        fragment.setUserVisibleHint(true);
        // The first ListView under the fragment's view is taken as the entry list.
        list = all(fragment.getView(), ListView.class).get(0);
        // open returns once both values are stored again, or after 5 seconds.
        waitFor(() -> RealNameAuthUtil.getInstance().readRealNameInfo() != null && RealNameAuthUtil.getInstance().readRealNameStatus() != null);
    }

    /** Taps a row: the page opened, "dialog" or null. */
    String tap(int row) {
        // Clicks the child at that index with position and id both equal to row, then runs posted
        // work; getChildAt gives null for rows not laid out.
        tapRow(list, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a showing SafetyPwdDialog counts; the reset clears it, so the next tap starts with
        // no latest dialog.
        boolean dialog = ShadowDialog.getLatestDialog() instanceof SafetyPwdDialog && ShadowDialog.getLatestDialog().isShowing();
        ShadowDialog.reset();
        // A started activity takes precedence over a dialog. For user 10003, tap(3) starts nothing
        // and shows the dialog, so it returns "dialog"; with neither, it returns null.
        return next != null ? describe(next) : dialog ? "dialog" : null;
    }

    String authDescription() {
        // Reads the description from row 0, the auth entry, as it is currently laid out.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_function_dec)).getText().toString();
    }

    String plugins() {
        StringBuilder names = new StringBuilder();
        // Starts at index 5, after the five entry rows; getView with a null convertView builds
        // each row fresh, so rows off screen are read too.
        for (int i = 5; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append(' ');
        }
        // Names are joined with spaces and trimmed, so no plugin rows gives an empty string.
        return names.toString().trim();
    }

    @Test
    public void entriesOpenTheirPagesByLevel() throws Exception {
        open("10002", "13800000002", "1", null);
        // Five entry rows, not counting footers.
        assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
        // describe gives the page's simple name plus the first of url, title, from or isL2 that it
        // finds, so the 0 is one of those extras.
        assertEquals("AuthenticationIntroduceActivity 0", tap(0));
        assertEquals("ModulePageActivity 我的收藏", tap(1));
        assertEquals("ModulePageActivity 钱包", tap(2));
        assertEquals("AppDisplayActivity https://ecard.example/card?toonNo=900002", tap(3));
        assertEquals("BJSetUpActivity", tap(4));
        // The same entries for user 10001 give a different auth page and that user's own number in
        // the card URL.
        open("10001", "13800000001", "1", null);
        assertEquals("AuthLevelActivity 0", tap(0));
        assertEquals("AppDisplayActivity https://ecard.example/card?toonNo=900001", tap(3));
        open("10003", "13800000003", "1", null);
        // For user 10003, the card entry shows SafetyPwdDialog instead of opening a page.
        assertEquals("dialog", tap(3));
        // Nothing stored for this user: the auth and card entries ignore the tap.
        open("10009", "13900000009", "1", null);
        assertEquals(PROMPT, authDescription());
        assertNull(tap(0));
        assertNull(tap(3));
    }

    @Test
    public void descriptionFollowsEachQuery() throws Exception {
        open("10001", "13800000001", "1", null);
        // Waits until the answer for mobile 13800000001 replaces the description.
        waitFor(() -> "已认证".equals(authDescription()));
        assertEquals("已认证", authDescription());
        // Now answering as L0: a status refresh event queries again.
        SharedPreferencesUtil.getInstance().setMobile("13800000002");
        // Only the refresh event sets off the new query, which now uses the changed mobile.
        RxBus.getInstance().send(new RefreshAuthStatueEvent());
        waitFor(() -> PROMPT.equals(authDescription()));
        assertEquals(PROMPT, authDescription());
    }

    @Test
    public void aClosedWorkbenchNoLongerRepaintsOnAuthCardEvents() throws Exception {
        open("10001", "13800000001", "1", null);
        final List<RefreshWorkBenchEvent> repaints = new ArrayList<>();
        // Subscribes alongside the fragment and collects each RefreshWorkBenchEvent sent on the
        // bus.
        Subscription heard = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class).subscribe(repaints::add);
        RxBus.getInstance().send(new RefreshAuthCardEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The count while open includes this test's own subscriber and any repaint sent by the
        // fragment.
        int whileOpen = repaints.size();
        // Takes the host through pause, stop and destroy; afterwards the fragment should no longer
        // answer auth-card events.
        host.pause().stop().destroy();
        repaints.clear();
        RxBus.getInstance().send(new RefreshAuthCardEvent());
        shadowOf(Looper.getMainLooper()).idle();
        heard.unsubscribe();
        // One fewer event must be heard after destroy than while open: for example 2 while open
        // must give 1 after.
        assertEquals(whileOpen - 1, repaints.size());
    }

    @Test
    public void pluginsFollowTheCardType() throws Exception {
        open("10001", "13800000001", "1", null);
        // Card type 1 gives four plugin rows.
        assertEquals("动态 名片 群组 活动", plugins());
        open("10001", "13800000001", "2", null);
        // Type 2 gives one fewer than type 1, type 3 swaps in a different row, and the unknown
        // type 9 gives none.
        assertEquals("动态 群组 活动", plugins());
        open("10001", "13800000001", "3", null);
        assertEquals("动态 我的学校 群组 活动", plugins());
        open("10001", "13800000001", "9", null);
        assertEquals("", plugins());
        // No card type given: the type of the feed id's card among my cards.
        new CardModuleRouterFrame().saveMyCards(Arrays.asList(new Gson().fromJson("[{feedId:a},{feedId:b,cardType:'2'}]", TNPFeed[].class)));
        // With a null cardType argument, the fragment uses feed id b's stored type, so it shows
        // the same plugins as type 2 above.
        open("10001", "13800000001", null, "b");
        assertEquals("动态 群组 活动", plugins());
    }

    @Test
    public void authCardsLoadFillsTheDatabaseAndRepaintsTheWorkbench() throws Exception {
        // User 10001 with the mobile that has nothing stored, so the prompt shows; stored auth
        // cards are then cleared.
        open("10001", "13900000009", "1", null);
        AuthCardInfoDBMgr.getInstance().clear();
        // An L1 status stored on its own still leaves the prompt showing while no auth cards
        // exist.
        RealNameAuthUtil.getInstance().saveRealNameInfo(new Gson().fromJson("{data:{statusCode:L1}}", TNPUserNewAuditInfo.class));
        assertEquals(PROMPT, authDescription());
        // Starting LoadDataService by hand with start id 1 runs its load; the wait below then sees
        // the workbench repainted.
        Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
        waitFor(() -> "已认证".equals(authDescription()));
        assertEquals("已认证", authDescription());
        // The load leaves two rows in auth_card_info.
        assertEquals(2, DatabaseUtils.queryNumEntries(AuthCardInfoDBMgr.getInstance().getReadableDatabase(), "auth_card_info"));
    }
}

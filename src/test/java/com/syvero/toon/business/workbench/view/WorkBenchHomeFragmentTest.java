package com.syvero.toon.business.workbench.view;

import static com.syvero.toon.AppSteps.all;
import static com.syvero.toon.AppSteps.signIn;
import static com.syvero.toon.AppSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.syvero.toonauth.authentication.rxevent.RefreshAuthStatueEvent;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;
import com.syvero.toonauth.authentication.view.SafetyPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The workbench tab hosted as the main screen hosts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchHomeFragmentTest {

    static final String PROMPT = "完成身份认证，享受更多服务";
    FragmentActivity activity;
    ListView list;

    /** Signs the user in, opens the workbench and waits for the audit status to be stored. */
    void open(String userId, String mobile, String cardType, String feedId) throws Exception {
        signIn(userId, mobile);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BJWorkBenchHomeFragment fragment = new BJWorkBenchHomeFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        args.putString("feedId", feedId);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        list = all(fragment.getView(), ListView.class).get(0);
        waitFor(() -> RealNameAuthUtil.getInstance().readRealNameStatus() != null);
    }

    /** Taps a row: the page opened (title, URL or class), "dialog" or null. */
    String tap(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            boolean dialog = ShadowDialog.getLatestDialog() instanceof SafetyPwdDialog && ShadowDialog.getLatestDialog().isShowing();
            ShadowDialog.reset();
            return dialog ? "dialog" : null;
        }
        String text = next.hasExtra("title") ? next.getStringExtra("title") : null;
        return next.hasExtra("url") ? next.getStringExtra("url") : text != null ? text : next.getComponent().getShortClassName();
    }

    String authDescription() {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_function_dec)).getText().toString();
    }

    List<String> plugins() {
        List<String> names = new ArrayList<>();
        for (int i = 5; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    @Test
    public void entriesOpenTheirPagesByLevel() throws Exception {
        open("10002", "13800000002", "1", null);
        assertEquals(5, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("com.syvero.toonauth.authentication.view.AuthenticationIntroduceActivity", tap(0));
        assertEquals("我的收藏", tap(1));
        assertEquals("钱包", tap(2));
        assertEquals("https://ecard.example/card?toonNo=900002", tap(3));
        open("10001", "13800000001", "1", null);
        assertEquals("com.syvero.toonauth.authentication.view.AuthLevelActivity", tap(0));
        assertEquals("https://ecard.example/card?toonNo=900001", tap(3));
        open("10003", "13800000003", "1", null);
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
        waitFor(() -> "已认证".equals(authDescription()));
        assertEquals("已认证", authDescription());
        // The same user now answers as L0: a status refresh event queries again.
        SharedPreferencesUtil.getInstance().setMobile("13800000002");
        RxBus.getInstance().send(new RefreshAuthStatueEvent());
        waitFor(() -> PROMPT.equals(authDescription()));
        assertEquals(PROMPT, authDescription());
    }

    @Test
    public void pluginsFollowTheCardType() throws Exception {
        open("10001", "13800000001", "1", null);
        assertEquals(Arrays.asList("动态", "名片", "群组", "活动"), plugins());
        open("10001", "13800000001", "2", null);
        assertEquals(Arrays.asList("动态", "群组", "活动"), plugins());
        open("10001", "13800000001", "3", null);
        assertEquals(Arrays.asList("动态", "我的学校", "群组", "活动"), plugins());
        open("10001", "13800000001", "9", null);
        assertTrue(plugins().isEmpty());
        // No card type given: the type of the feed id's card among my cards.
        new CardModuleRouterFrame().saveMyCards(Arrays.asList(new Gson().fromJson(
                "[{feedId:c_100001,cardType:'1'},{feedId:o_200001,cardType:'2'}]", TNPFeed[].class)));
        open("10001", "13800000001", null, "o_200001");
        assertEquals(Arrays.asList("动态", "群组", "活动"), plugins());
    }

    @Test
    public void authCardsLoadFillsTheDatabaseAndRepaintsTheWorkbench() throws Exception {
        signIn("10001", null);
        RealNameAuthUtil.getInstance().saveRealNameInfo(null);
        open("10001", "13900000009", "1", null);
        AuthCardInfoDBMgr.getInstance().clear();
        RealNameAuthUtil.getInstance().saveRealNameInfo(new Gson().fromJson("{data:{statusCode:L1}}", TNPUserNewAuditInfo.class));
        assertEquals(PROMPT, authDescription());
        final AtomicBoolean refreshed = new AtomicBoolean();
        rx.Subscription s = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class).subscribe(e -> refreshed.set(true));
        Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
        waitFor(() -> refreshed.get());
        s.unsubscribe();
        assertEquals("已认证", authDescription());
        try (Cursor cursor = AuthCardInfoDBMgr.getInstance().getReadableDatabase().rawQuery("SELECT feedId FROM auth_card_info", null)) {
            assertEquals(2, cursor.getCount());
        }
    }
}

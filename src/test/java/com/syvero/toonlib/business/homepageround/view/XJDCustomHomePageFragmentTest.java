/*
 * Runs XJDCustomHomePageFragment, and the search, manager and identity screens it opens, inside a
 * plain FragmentActivity, with a fresh server per test. Static helpers, also used by
 * CustomHomePageFragmentTest, do the setup and polling. signIn stores a user, mobile and cards and
 * resets per-identity state; open attaches a fragment and waits for a text; until repeats sleep,
 * which idles the main looper after 50 ms. Views are found by visible text and tapped through the
 * nearest clickable parent, and started intents are read from the host's shadow.
 */
package com.syvero.toonlib.business.homepageround.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceProxy;
import com.syvero.stub.backend.BackendStandIn;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthStatueEvent;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomRequest;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.models.CustomHomePageModel;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.hybrid.view.AppDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;

/**
 * The home tab hosted as the main screen hosts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class XJDCustomHomePageFragmentTest {

    /**
     * Static so the static helpers, and started() in particular, can reach the current server.
     */
    static BackendStandIn standIn;
    /**
     * Replaced by every open call, so started() always reads the activity opened last.
     */
    static ActivityController<FragmentActivity> host;

    @Before
    public void startStandIn() throws Exception {
        standIn = BackendStandIn.start(0);
        System.setProperty(ToonServiceProxy.BACKEND_PROPERTY, standIn.address());
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Signs user 1000n in with these cards; no identity stored, my services as the server has them. */
    static void signIn(String n, String... feedIds) {
        // For example, n "1" gives user 10001 and mobile 13800000001.
        SharedPreferencesUtil.getInstance().setUserId("1000" + n);
        SharedPreferencesUtil.getInstance().setMobile("1380000000" + n);
        List<TNPFeed> cards = new ArrayList<>();
        for (String feedId : feedIds) {
            // Gson accepts the unquoted key, giving a TNPFeed with only feedId set.
            cards.add(new Gson().fromJson("{feedId:'" + feedId + "'}", TNPFeed.class));
        }
        new CardModuleRouterFrame().saveMyCards(cards);
        // Makes each role current in turn so the change flag is cleared for every one. The loop
        // ends with role 3 as the stored default.
        for (String role : new String[]{"0", "1", "2", "3"}) {
            HomePreferencesUtil.getInstance().putDefaultIdentity(role);
            HomePreferencesUtil.getInstance().setMyCustomServicesChangeState(false);
        }
        // A timestamp of 0 matches no server version, so the next home load compares my services
        // with the server.
        HomePreferencesUtil.getInstance().setHomePageTimeStamp(0);
    }

    static View open(Fragment fragment, String text) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The hint is false before the add and true after it, so the attached fragment sees a
        // change from hidden to shown.
        fragment.setUserVisibleHint(false);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return waitFor(host.get().getWindow().getDecorView(), text);
    }

    static View waitFor(final View root, final String text) {
        until(() -> find(root, text) != null);
        return root;
    }

    static void sleep() {
        try {
            // A real sleep lets network threads finish; idle then runs what they posted to the
            // main looper.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs posted work until the condition holds, at most 5 s. */
    static void until(BooleanSupplier condition) {
        // 100 rounds of about 50 ms cap the wait near 5 s. The condition is checked once more
        // after the loop, so a timeout fails the assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            sleep();
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<TextView> texts(View view, List<TextView> found) {
        // Only shown views are collected, so text in GONE or hidden views is never matched.
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    static TextView find(View root, String text) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            // contentEquals compares against the CharSequence as shown. The first match in
            // depth-first order wins.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Taps the first view showing the text, through its nearest clickable parent. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app titles in the group row of that name. */
    static List<String> group(View root, String name) {
        List<String> titles = new ArrayList<>();
        // The grandparent of the group's title view is taken as the row that holds that group's
        // app_title views.
        for (TextView view : texts((View) find(root, name).getParent().getParent(), new ArrayList<TextView>())) {
            if (view.getId() == R.id.app_title) {
                titles.add(view.getText().toString());
            }
        }
        return titles;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started() {
        // Each call takes the next started intent off the shadow's queue, so calls return intents
        // in start order.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private static View home() {
        // "全部" closes the my-services group, so seeing it means the first group has been drawn.
        return open(new XJDCustomHomePageFragment(), "全部");
    }

    @Test
    public void homeShowsHeaderServicesHintWeatherAndBackground() {
        signIn("1", "c_100001", "o_200001");
        View home = waitFor(home(), "26℃");
        assertEquals("张三同学，您好", text(home, R.id.home_name_tv));
        assertEquals("学籍号：20240001", text(home, R.id.home_num_tv));
        assertEquals("学生", text(home, R.id.identity_tv));
        assertEquals(Arrays.asList("社保查询", "公积金", "交通违章", "医院挂号", "水电缴费", "出入境", "户籍办理", "全部"),
                group(home, "我的服务"));
        assertEquals("搜索社保查询、公积金", text(home, R.id.search_text));
        assertEquals("晴", text(home, R.id.weather_describe));
        // Identity 1 (student) selects the header_background_student resource.
        assertEquals(R.drawable.header_background_student,
                shadowOf(((ImageView) home.findViewById(R.id.iv_background)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDelayedQueryAfterAnAuthRefreshEndsWithTheClosedHome() throws Exception {
        signIn("1", "c_100001", "o_200001");
        home();
        final List<Throwable> errors = new ArrayList<>();
        // Errors RxJava would route to its global handler are collected instead; the list must
        // stay empty after the home is destroyed.
        RxJavaHooks.setOnError(errors::add);
        try {
            RxBus.getInstance().send(new RefreshAuthStatueEvent());
            shadowOf(Looper.getMainLooper()).idle();
            host.pause().stop().destroy();
            // Waits 1.5 s so the delayed query, set off by the auth refresh event, fires after
            // destroy.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally so the hook cannot leak into later tests.
            RxJavaHooks.reset();
        }
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    @Test
    public void cachedDataShowsFirstAndPullToRefreshReloads() throws Exception {
        signIn("1", "c_100001", "o_200001");
        // Fills the cache and keeps the port, then stops the server, so the home can only show
        // cached data.
        new CustomHomePageModel().getHomePageData("0", "1").toBlocking().first();
        String port = standIn.address().replaceAll(".*:", "");
        standIn.stop();
        View home = home();
        // With the server down, the cached services render but the greeting stays empty.
        assertEquals("", text(home, R.id.home_name_tv));
        // Restarted on the same port because the backend property still points there.
        standIn = BackendStandIn.start(Integer.parseInt(port));
        // what the frame does when a pull is let go past the refresh line
        PtrFrameLayout frame = (PtrFrameLayout) home.findViewById(R.id.rotate_header_web_view_frame);
        // The handler is read by reflection so a pull can be triggered without simulating touches;
        // refreshing must then bring the greeting.
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(frame);
        assertTrue(handler.checkCanDoRefresh(frame, frame.getContentView(), frame.getHeaderView()));
        handler.onRefreshBegin(frame);
        waitFor(home, "张三同学，您好");
    }

    @Test
    public void identityDialogSwitchesStoresAndReloads() {
        signIn("1", "c_100001", "o_200001");
        View home = home();
        home.findViewById(R.id.identity_rl).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // User 1's two cards give two identity rows.
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.dialog_home_identity_content)).getChildCount());
        tap(dialog, "教师");
        // Waits first for the teacher greeting, then for the search hint built from the teacher's
        // services.
        waitFor(waitFor(home, "张三老师，您好"), "搜索成绩查询、图书借阅");
        assertEquals("2", HomePreferencesUtil.getInstance().getDefaultIdentity());
        assertEquals("教师", text(home, R.id.identity_tv));
        // the compare of the first identity's services may still answer before the second's
        until(() -> Arrays.asList("成绩查询", "图书借阅", "全部").equals(group(home, "我的服务")));
    }

    @Test
    public void searchListsServicesOfTheWordAndAsksForOne() {
        signIn("1", "c_100001", "o_200001");
        home().findViewById(R.id.ll_search).performClick();
        // Robolectric records the start instead of launching, so the search activity is built from
        // the recorded intent.
        View page = Robolectric.buildActivity(ServeSearchActivity.class, started()).setup().get().getWindow().getDecorView();
        EditText box = (EditText) page.findViewById(R.id.search_edit);
        box.setText("查询");
        tap(page, "搜索");
        waitFor(waitFor(waitFor(page, "不动产查询"), "社保查询"), "成绩查询");
        box.setText("缴费");
        tap(page, "搜索");
        waitFor(page, "水电缴费");
        // A new search replaces the previous results rather than adding to them.
        assertEquals(null, find(page, "社保查询"));
        box.setText("  ");
        tap(page, "搜索");
        // A blank keyword only shows this toast.
        assertEquals("请输入要搜索的服务名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsOpenTheServiceHeadlinesWebPageAndMore() {
        signIn("1", "c_100001", "o_200001");
        View home = home();
        tap(home, "公积金");
        assertEquals("https://apps.example/fund", started().getStringExtra(AppDisplayActivity.URL));
        // Opening a service also reports a click, which the server counts under "2".
        until(() -> standIn.clickCount("2") == 1);
        tap(home, "新版社保卡开始发放");
        assertEquals("n_501", started().getStringExtra("text"));
        tap(home, "最美街道评选投票");
        // This headline is started for a result with request code 1.
        assertEquals(1, shadowOf(host.get()).getNextStartedActivityForResult().requestCode);
        tap(home, "冬季供暖服务指南");
        assertEquals("https://news.example/heating", started().getStringExtra(AppDisplayActivity.URL));
        tap(home, "更多");
        // "更多" passes GroupType 11, while "全部" passes no GroupType at all.
        assertEquals(11, started().getIntExtra("GroupType", 0));
    }

    @Test
    public void managerAddsAndRemovesMyServicesAndHomeFollows() {
        signIn("1", "c_100001", "o_200001");
        final View home = home();
        tap(home, "全部");
        Intent intent = started();
        assertFalse(intent.hasExtra("GroupType"));
        ActivityController<CustomManagerAppActivity> manager = Robolectric.buildActivity(CustomManagerAppActivity.class, intent).setup();
        View page = waitFor(manager.get().getWindow().getDecorView(), "校园服务");
        // Tapping a selected service removes it and tapping another adds it, so 不动产查询 is appended
        // after the six that remain.
        tap(page, "社保查询");
        tap(page, "不动产查询");
        List<String> mine = Arrays.asList("公积金", "交通违章", "医院挂号", "水电缴费", "出入境", "户籍办理", "不动产查询");
        assertEquals(mine, group(page, "我的服务"));
        int removable = 0;
        for (TextView view : texts(page, new ArrayList<TextView>())) {
            removable += "移除".contentEquals(view.getText()) ? 1 : 0;
        }
        assertEquals(14, removable);
        manager.pause().stop().destroy();
        // The manager is closed, then the home is paused and resumed, so it reloads my services
        // from what the manager saved.
        host.pause().resume();
        until(() -> !group(home, "我的服务").contains("社保查询"));
        assertEquals(mine, group(home, "我的服务").subList(0, 7));
        ContrastCustomRequest uploaded = new ContrastCustomRequest();
        uploaded.setRole("1");
        uploaded.setIds("");
        // An empty id list for role 1 returns the seven services the manager uploaded.
        assertEquals(7, new CustomHomePageModel().getContrastCustomServices(uploaded).toBlocking().first().getCustomApps().size());
    }

    @Test
    public void identitiesNoneOneOrStoredPickTheHeader() {
        // User 3 with one card gets a plain greeting, no identity switch and two services plus
        // "全部".
        signIn("3", "c_100003");
        View home = waitFor(home(), "示例学校欢迎您！");
        assertEquals("您好", text(home, R.id.home_name_tv));
        assertEquals(View.GONE, home.findViewById(R.id.identity_rl).getVisibility());
        assertEquals(Arrays.asList("社保查询", "医院挂号", "全部"), group(home, "我的服务"));
        // With no cards at all, the welcome text still shows.
        signIn("3");
        waitFor(home(), "示例学校欢迎您！");
        signIn("2", "c_100002");
        home = waitFor(home(), "李四，您好");
        assertEquals(View.GONE, home.findViewById(R.id.identity_rl).getVisibility());
        final ImageView background = (ImageView) home.findViewById(R.id.iv_background);
        // For user 2 the background becomes a loaded bitmap rather than a resource drawable.
        until(() -> background.getDrawable() instanceof BitmapDrawable);
        signIn("1", "c_100001", "o_200001");
        HomePreferencesUtil.getInstance().putDefaultIdentity("2");
        waitFor(home(), "张三老师，您好");
    }

    @Test
    public void identityDialogShowsAtMostThreeRows() {
        // Four identities, two of them sharing role 1.
        List<IdentityBeanOut.DataBean> four = new Gson().fromJson("[{roleId:'0',title:'A'},{roleId:'1',title:'B'},"
                + "{roleId:'2',title:'C'},{roleId:'1',title:'D'}]", new TypeToken<List<IdentityBeanOut.DataBean>>() {
        }.getType());
        HomeIdentityDialog dialog = new HomeIdentityDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Returns the chosen role when it is present; the absent "9" falls back to the first role,
        // "0".
        assertEquals("2", dialog.initIdentityDialog(four, "2"));
        dialog.show();
        View content = dialog.findViewById(R.id.dialog_home_identity_content);
        assertEquals(3, ((ViewGroup) content).getChildCount());
        // Only three rows are built, so "C" is shown and the fourth, "D", is not.
        assertEquals(null, find(waitFor(content, "C"), "D"));
        assertEquals("0", new HomeIdentityDialog(dialog.getContext()).initIdentityDialog(four, "9"));
    }

    @Test
    public void myServicesAreComparedWithTheServerOnlyWhenTheVersionChanges() {
        signIn("1", "c_100001", "o_200001");
        HomePreferencesUtil.getInstance().putDefaultIdentity("1");
        long version = new CustomHomePageModel().getHomePageData("0", "1").toBlocking().first().getVersion();
        // The server's list is changed to ids 12 and 13 after the version is read, so it no longer
        // matches what was cached.
        new CustomHomePageModel().postSelfMenu("12,13").toBlocking().first();
        // With the stored timestamp equal to the version, no compare runs and the cached 7 plus
        // "全部" stay.
        HomePreferencesUtil.getInstance().setHomePageTimeStamp(version);
        View home = home();
        for (int i = 0; i < 20; i++) {
            sleep();
        }
        assertEquals(8, group(home, "我的服务").size());
        // Timestamp 0 forces the compare, which brings the server's two services plus "全部" and
        // stores the version as the new timestamp.
        HomePreferencesUtil.getInstance().setHomePageTimeStamp(0);
        final View reloaded = home();
        until(() -> group(reloaded, "我的服务").size() == 3);
        assertEquals(Arrays.asList("成绩查询", "图书借阅", "全部"), group(reloaded, "我的服务"));
        assertEquals(version, HomePreferencesUtil.getInstance().getHomePageTimeStamp());
    }
}

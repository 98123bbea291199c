/*
 * Calls the home-page, search, auth-card and audit models against one local server started through
 * BackendStandIn, blocking on each Observable with toBlocking().first(). Before each test, the
 * server address goes into the ToonServiceProxy system property and user 10001 with a mobile
 * number is stored through SharedPreferencesUtil. Successful replies are checked both directly and
 * through the caches the models fill, namely HomePreferencesUtil and the auth card database.
 * Refusals are unwrapped by errorOf and compared by errorCode. The last test points the property
 * at a closed port, so a connection failure must arrive as an RxError.
 */
package com.syvero.toonlib.business.homepageround.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvero.network.common.ToonServiceProxy;
import com.syvero.toon.AppSteps;
import com.syvero.stub.backend.BackendStandIn;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.db.AuthCardInfoDBMgr;
import com.syvero.toonauth.authentication.model.AuthCardModel;
import com.syvero.toonauth.authentication.model.AuthSuccessModel;
import com.syvero.toonauth.authentication.model.AuthenticationModel;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthCardEvent;
import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanInput;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toonlib.business.homepageround.bean.OpenSearchServiceInput;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.db.FirstPageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The models as the app calls them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendModelsTest {

    /**
     * Static and started lazily on port 0 (any free port), so one server serves every test in the
     * class.
     */
    private static BackendStandIn standIn;

    @Before
    public void signInAgainstStandIn() throws Exception {
        if (standIn == null) {
            standIn = BackendStandIn.start(0);
        }
        // Set again before every test because the unreachable-backend test overwrites it with a
        // dead port.
        System.setProperty(ToonServiceProxy.BACKEND_PROPERTY, standIn.address());
        SharedPreferencesUtil.getInstance().setUserId("10001");
        SharedPreferencesUtil.getInstance().setMobile("13800000001");
    }

    /**
     * toBlocking().first() rethrows an emitted error wrapped in a RuntimeException, so its cause
     * is the RxError. If the observable emits a value instead, the test fails with "no error".
     */
    private static RxError errorOf(rx.Observable<?> observable) {
        try {
            observable.toBlocking().first();
        } catch (RuntimeException e) {
            return (RxError) e.getCause();
        }
        throw new AssertionError("no error");
    }

    /**
     * Maps apps to titles so lists can be compared by value.
     */
    private static List<String> titles(List<FirstPageInfo> apps) {
        List<String> titles = new ArrayList<>();
        for (FirstPageInfo app : apps) {
            titles.add(app.getAppTitle());
        }
        return titles;
    }

    @Test
    public void homeDataShowsSevenOfMyServicesAndAllThenIsCached() {
        HomePreferencesUtil.getInstance().putDefaultIdentity("1");
        // The change flag is cleared so the home data takes the server's list of my services for
        // identity 1.
        HomePreferencesUtil.getInstance().setMyCustomServicesChangeState(false);
        HomePageResponse home = new CustomHomePageModel().getHomePageData("0", "1").toBlocking().first();
        AppGroupsBean mine = home.getAppGroups().get(0);
        assertEquals("1001", mine.getStyle());
        // Eight entries: the seven services that are cached as mine below, plus the trailing "全部"
        // entry at index 7.
        assertEquals(8, mine.getAppInfoList().size());
        assertEquals("全部", mine.getAppInfoList().get(7).getAppTitle());
        assertEquals(2, home.getToplinelist().size());
        assertNotNull(home.getVersion());
        assertEquals(7, HomePreferencesUtil.getInstance().getMyCustomServices().size());
        assertEquals(home.getVersion(), HomePreferencesUtil.getInstance().getHomeApps().getVersion());
    }

    @Test
    public void servicesOfTheIdentityMarkMineAndTheManagerListCanBeUploaded() {
        HomePreferencesUtil.getInstance().putDefaultIdentity("1");
        List<FirstPageInfo> mine = new CustomHomePageModel().getHomePageData("0", "1").toBlocking().first()
                .getAppGroups().get(0).getAppInfoList().subList(0, 2);
        // Stores the first two home services as mine. getMoreServiceData then returns them as
        // group 0 and marks exactly those two as selected in the remaining groups.
        HomePreferencesUtil.getInstance().setMyCustomServices(new ArrayList<>(mine));
        MoreServiceResponse all = new CustomHomePageModel().getMoreServiceData(0, "1").toBlocking().first();
        assertEquals(titles(mine), titles(all.getAppGroups().get(0).getAppInfoList()));
        int selected = 0;
        // Group 0 is the my-services group and is skipped, so only selections in the catalogue
        // groups are counted.
        for (AppGroupsBean group : all.getAppGroups().subList(1, all.getAppGroups().size())) {
            for (FirstPageInfo app : group.getAppInfoList()) {
                selected += app.getIsSelect() ? 1 : 0;
            }
        }
        assertEquals(2, selected);
        assertEquals("2", new CustomHomePageModel().postSelfMenu("1,2").toBlocking().first());
        // A null identity is refused with code 1001.
        assertEquals(1001, errorOf(new CustomHomePageModel().getMoreServiceData(0, null)).errorCode);
    }

    @Test
    public void lifeIdentitiesAndSearchAnswerWhatWasAsked() {
        LifeBean life = new CustomHomePageModel().getLifeInfo().toBlocking().first();
        assertEquals("1001", life.getWeatherCode());
        // getLifeInfo also stores the LifeBean, so the weather read back from HomePreferencesUtil
        // matches the reply.
        assertEquals("晴", HomePreferencesUtil.getInstance().getLifeInfo().getWeather());

        IdentityBeanOut identities = new CustomHomePageModel()
                .getIdentity(new IdentityBeanInput("c_100001,o_200001")).toBlocking().first();
        assertEquals(2, identities.getData().size());
        assertEquals("2", identities.getData().get(1).getRoleId());

        OpenSearchServiceInput input = new OpenSearchServiceInput();
        input.setKeyword("查询");
        assertEquals(List.of("社保查询", "不动产查询", "成绩查询"),
                titles(new ServeSearchModel().openSearch(input).toBlocking().first().getAppInfoList()));
        // An empty keyword is refused with 1001 instead of returning every service.
        input.setKeyword("");
        assertEquals(1001, errorOf(new ServeSearchModel().openSearch(input)).errorCode);
    }

    @Test
    public void authCardsFillTheDatabaseThenTheRefreshEventIsSent() throws Exception {
        AtomicBoolean refreshed = new AtomicBoolean();
        // Subscribed before getAuthCard starts, because the refresh event is sent asynchronously
        // once the rows are written; a later subscription could miss it.
        rx.Subscription s = RxBus.getInstance().toObservable(RefreshAuthCardEvent.class).subscribe(e -> refreshed.set(true));
        new AuthCardModel().getAuthCard();
        AppSteps.waitFor(refreshed::get);
        s.unsubscribe();
        assertTrue(refreshed.get());
        SQLiteDatabase db = AuthCardInfoDBMgr.getInstance().getReadableDatabase();
        // Ordering by feedId makes row 0 deterministic: c_100001 with panel type 1.
        try (Cursor cursor = db.rawQuery("SELECT feedId, panelType FROM auth_card_info ORDER BY feedId", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("c_100001", cursor.getString(0));
            assertEquals("1", cursor.getString(1));
        }

        // User id 99999 makes the server refuse, and the model reports the message as a toast
        // instead of emitting it.
        SharedPreferencesUtil.getInstance().setUserId("99999");
        new AuthCardModel().getAuthCard();
        AppSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eCardNumberDecodesAndPicturesArePngs() {
        // The cipher made by BJAppModel is fed back to decodeEncrypToonNo, so the round trip must
        // return 900001.
        String encrypted = new BJAppModel().generateCypherTextForBJToon("ecard-10001", "900001").toBlocking().first();
        assertEquals("900001", new AuthCardModel().decodeEncrypToonNo(encrypted).toBlocking().first().getToonNo());
        String card = new AuthCardModel().getToonCardPic("1", "900001", encrypted, "10001").toBlocking().first().getCardBase64();
        assertTrue(isPng(android.util.Base64.decode(card, 0)));
        // Text that is not hex is refused with 3003.
        assertEquals(3003, errorOf(new AuthCardModel().decodeEncrypToonNo("not-hex")).errorCode);

        String oneCard = new AuthSuccessModel().getEcardPic("张三", "900001").toBlocking().first();
        assertTrue(isPng(android.util.Base64.decode(oneCard, 0)));
        assertEquals(1001, errorOf(new AuthSuccessModel().getEcardPic(null, "900001")).errorCode);
    }

    /**
     * A PNG starts with an 8-byte signature whose bytes 1 to 3 are "PNG". Only those three bytes
     * are checked, after a length guard.
     */
    private static boolean isPng(byte[] bytes) {
        return bytes.length > 8 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    @Test
    public void auditInfoAndStatusAreTheMobilesAndTheMasterCardFollowsTheCipher() {
        // Audit data is keyed by mobile: 13800000002 gives status L0 and number 900002, while an
        // unknown mobile gets 1002.
        TNPUserNewAuditInfo info = new AuthenticationModel().newQueryUserAuditInfo("13800000002").toBlocking().first();
        assertEquals("L0", info.getData().getStatusCode());
        assertEquals("900002", info.getData().getToonNo());
        TNPUserNewAuditStatus status = new AuthenticationModel().newQueryUserAuditStatus("13800000002").toBlocking().first();
        assertEquals("2", status.getData().getBasicAuditStatus().getStatus());
        assertEquals(1002, errorOf(new AuthenticationModel().newQueryUserAuditInfo("13900000000")).errorCode);

        String cipher = new BJAppModel().generateCypherTextForBJToon("ecard-10003", "900003").toBlocking().first();
        com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardInput input =
                new com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardInput();
        input.setToonCode(cipher);
        // The master e-card query accepts the cipher produced for 900003 and answers with the
        // virtual number 8800900003.
        assertEquals("8800900003", new CustomHomePageModel().getQueryMasterEcard(input).toBlocking().first().getVirtuaNumber());
    }

    @Test
    public void aBackendThatCannotBeReachedIsAnRxErrorNotACrash() throws Exception {
        // Binding to port 0 and closing the socket leaves a port number with no listener, so the
        // connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty(ToonServiceProxy.BACKEND_PROPERTY, "http://127.0.0.1:" + port);
        RxError error = errorOf(new CustomHomePageModel().getLifeInfo());
        // A transport failure is mapped to error code -1 and carries a non-empty message.
        assertEquals(-1, error.errorCode);
        assertFalse(error.getMessage().isEmpty());
    }
}

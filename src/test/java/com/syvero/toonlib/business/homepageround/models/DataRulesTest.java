/*
 * Checks two rules of the data layer without a server. TrendsModelUtil.toObservable turns a
 * (MetaBean, payload) pair into either the payload or an RxError. HomePreferencesUtil keeps my
 * services separately for each user and each identity, and keeps the default identity per user.
 */
package com.syvero.toonlib.business.homepageround.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pair;

import com.syvero.content.util.TrendsModelUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.db.FirstPageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the data side rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * Unwraps the RxError that toBlocking().first() wraps in a RuntimeException, and fails if a
     * value is emitted instead.
     */
    private static RxError errorOf(rx.Observable<?> observable) {
        try {
            observable.toBlocking().first();
        } catch (RuntimeException e) {
            return (RxError) e.getCause();
        }
        throw new AssertionError("no error");
    }

    @Test
    public void aReplyBecomesItsPayloadOrAnRxError() {
        // A missing MetaBean gives type -1 and code -1.
        RxError noMeta = errorOf(TrendsModelUtil.toObservable(new Pair<MetaBean, String>(null, "x")));
        assertEquals(-1, noMeta.type);
        assertEquals(-1, noMeta.errorCode);
        // Code 0 counts as success even when the payload is null: the null is emitted, not turned
        // into an error.
        assertNull(TrendsModelUtil.toObservable(new Pair<MetaBean, String>(new MetaBean(0, "ok"), null)).toBlocking().first());
        // A non-zero code gives type 1, with the code and message copied from the MetaBean.
        RxError refused = errorOf(TrendsModelUtil.toObservable(new Pair<>(new MetaBean(1001, "缺少参数"), "x")));
        assertEquals(1, refused.type);
        assertEquals(1001, refused.errorCode);
        assertEquals("缺少参数", refused.getMessage());
    }

    @Test
    public void myServicesAreKeptPerUserAndIdentity() {
        List<FirstPageInfo> mine = new ArrayList<>();
        mine.add(new FirstPageInfo());
        mine.get(0).setAppTitle("社保查询");
        SharedPreferencesUtil.getInstance().setUserId("10001");
        HomePreferencesUtil.getInstance().putDefaultIdentity("1");
        assertTrue(HomePreferencesUtil.getInstance().setMyCustomServices(mine));

        // Switching to identity 2 shows an empty list, and switching back to 1 restores the list
        // stored for identity 1.
        HomePreferencesUtil.getInstance().putDefaultIdentity("2");
        assertTrue(HomePreferencesUtil.getInstance().getMyCustomServices().isEmpty());
        HomePreferencesUtil.getInstance().putDefaultIdentity("1");
        assertEquals("社保查询", HomePreferencesUtil.getInstance().getMyCustomServices().get(0).getAppTitle());

        // Changing the user id hides user 10001's services, and the default identity read for user
        // 10002 is "3", not the "1" stored for user 10001.
        SharedPreferencesUtil.getInstance().setUserId("10002");
        assertTrue(HomePreferencesUtil.getInstance().getMyCustomServices().isEmpty());
        // the identity chosen by another user is not this user's
        assertEquals("3", HomePreferencesUtil.getInstance().getDefaultIdentity());
    }
}

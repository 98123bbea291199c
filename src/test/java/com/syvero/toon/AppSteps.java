package com.syvero.toon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvero.network.common.ToonServiceProxy;
import com.syvero.stub.backend.BackendStandIn;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Steps the screen tests share: the backend stand-in, signing a user in, waiting, finding views.
 */
public class AppSteps {

    private static BackendStandIn standIn;

    public static BackendStandIn signIn(String userId, String mobile) throws Exception {
        if (standIn == null) {
            standIn = BackendStandIn.start(0);
        }
        System.setProperty(ToonServiceProxy.BACKEND_PROPERTY, standIn.address());
        SharedPreferencesUtil.getInstance().setUserId(userId);
        SharedPreferencesUtil.getInstance().setMobile(mobile);
        return standIn;
    }

    /** Runs posted work until done (at most 5 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a type under root, in drawing order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    public static void tapRow(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page an intent opens, by its class's simple name, and the URL, title or flag it got. */
    public static String describe(Intent intent) {
        String name = intent.getComponent().getClassName();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Object extra = null;
        for (String key : new String[]{"url", "title", "from", "isL2"}) {
            extra = extra != null ? extra : extras.get(key);
        }
        return name.substring(name.lastIndexOf('.') + 1) + (extra == null ? "" : " " + extra);
    }
}

/*
 * Robolectric tests that drive AndroidRouter.open(...).call() for the mainProvider and
 * beaconProvider modules. They check the intents, services and database file that each path
 * produces. A plain Activity built per test instance is passed as the context, and next() pops the
 * next activity it started, so each assertion reads the intent from the call just before it.
 * params turns alternating key and value arguments into a map.
 */
package com.solbeto.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvero.toon.business.main.service.LoadDataService;
import com.syvero.toon.business.main.view.MainActivity;
import com.syvero.toon.router.ModulePageActivity;
import com.syvero.toonauth.authentication.db.AuthCardInfoDBMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a fresh activity and
     * intents it started don't carry over.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Arguments alternate key, value: ("index", 1) gives {index=1}. An odd count runs past the end
     * at the last key, and non-String keys fail the cast.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private Object main(String path, Object... pairs) {
        // Every call through here uses the toon scheme and the mainProvider module; only the path
        // and params vary.
        return AndroidRouter.open("toon", "mainProvider", path, params(pairs)).call();
    }

    private Intent next() {
        // Removes the intent from the shadow's queue, so each call returns the next unread start,
        // or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainProviderFormsOpenTheMainScreenWithTheirExtras() {
        main("/openMainActivity", "context", activity);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        main("/openMainActivityForUri", "context", activity, "uri", Uri.parse("toon://main/home"));
        assertEquals("toon://main/home", next().getDataString());

        main("/openMainActivityForMenu", "context", activity, "index", 1);
        assertEquals(1, next().getIntExtra(MainActivity.INDEX, -1));

        main("/openMainActivityForFeedId", "cardType", "2", "feedId", "c_100001", "index", 1, "context", activity);
        Intent feed = next();
        assertEquals("c_100001", feed.getStringExtra(MainActivity.FEED_ID));
        assertEquals("2", feed.getStringExtra(MainActivity.CARD_TYPE));
        // Without isClearTask the feed-id path leaves FLAG_ACTIVITY_CLEAR_TASK unset; the next
        // call asks for it.
        assertEquals(0, feed.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The null values go into the map as they are, so this path must accept a missing feedId
        // and cardType.
        main("/openMainActivityIsClearTask", "context", activity, "index", 0, "feedId", null, "cardType", null, "isClearTask", true);
        assertTrue((next().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Bundle extras = new Bundle();
        extras.putInt(MainActivity.INDEX, 1);
        main("/openMainActivityForBundle", "context", activity, "bundle", extras);
        assertEquals(1, next().getIntExtra(MainActivity.INDEX, -1));
        // An empty bundle still opens the main screen; only the target class is checked.
        main("/openMainActivityForAnim", "context", activity, "bundle", new Bundle());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        main("/switchMainActivityForTab", "context", activity, "index", 1);
        Intent tab = next();
        assertEquals(1, tab.getIntExtra(MainActivity.INDEX, -1));
        // Switching tabs sets FLAG_ACTIVITY_SINGLE_TOP as well as passing the index.
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void mainProviderStartsTheDatabaseAndTheLoadDataService() {
        main("/initDB");
        // /initDB must leave the auth card database file on disk.
        assertTrue(new java.io.File(AuthCardInfoDBMgr.getInstance().getReadableDatabase().getPath()).exists());
        main("/initCustomService");
        main("/startLoadDataService", "context", activity, "executeType", "login");
        // The started service is read from the application's shadow, not the activity's.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoadDataService.class.getName(), service.getComponent().getClassName());
        assertEquals("login", service.getStringExtra(LoadDataService.EXECUTE_TYPE));
        // /stopLoadDataService takes only the context and must stop the same service class.
        main("/stopLoadDataService", "context", activity);
        assertEquals(LoadDataService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void beaconPathsOpenTheirPages() {
        // Each beacon path receives the activity under the key activity, not context. Each must
        // open ModulePageActivity with a non-empty title extra.
        for (String path : new String[]{"/openBeaconTouchTouchActivity", "/openBeaconShakeShakeActivity", "/openBeacon"}) {
            AndroidRouter.open("toon", "beaconProvider", path, params("activity", activity)).call();
            Intent page = next();
            assertEquals(ModulePageActivity.class.getName(), page.getComponent().getClassName());
            assertFalse(page.getStringExtra("title").isEmpty());
        }
    }

    @Test
    public void aMissingModuleOrPathGivesNull() {
        // An unknown provider, and an unknown path on a known provider, both return null from
        // call() and start no activity.
        assertNull(AndroidRouter.open("toon", "noSuchProvider", "/open", params()).call());
        assertNull(main("/noSuchPath", "context", activity));
        assertNull(next());
    }
}

/*
 * Robolectric tests of MainActivity opened through the mainProvider router. They cover the tab and
 * card it starts on, its reaction when the network comes back, and the home page's virtual-card
 * registration across fetches. open signs a user in against BackendStandIn, stores two cards,
 * routes from a plain activity and builds MainActivity from the intent that was started. It
 * returns the controller, so tests can click views and deliver new intents. The virtual-card test
 * resets and reads HomePreferencesUtil values that stay between the home page's fetches.
 */
package com.syvero.toon.business.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeto.router.AndroidRouter;
import com.syvero.toon.AppSteps;
import com.syvero.toon.R;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.HashMap;
import java.util.List;

/**
 * The main screen as the main provider opens it, with the home page's virtual-card chain.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> open(String path, Object... pairs) throws Exception {
        // Signs in first, so the backend address, user id and mobile are set before anything
        // routed reads them.
        AppSteps.signIn("10001", "13800000001");
        // Two cards, c_100001 of type 1 and o_200001 of type 2; the first test opens o_200001 with
        // type 2, one of these stored cards.
        List<TNPFeed> cards = new Gson().fromJson("[{feedId:'c_100001',cardType:'1'},{feedId:'o_200001',cardType:'2'}]",
                new TypeToken<List<TNPFeed>>() {
                }.getType());
        // Stored before routing, so they are in place when MainActivity starts.
        new CardModuleRouterFrame().saveMyCards(cards);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        // The plain activity is the default context; a pair with the key context would replace it.
        params.put("context", from);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        AndroidRouter.open("toon", "mainProvider", path, params).call();
        // Builds MainActivity from the intent the router started, so it gets the extras the
        // provider set; setup runs it through to resumed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void theMainScreenOpensOnTheTabAndCardItIsGivenAndSwitchesTabs() throws Exception {
        ActivityController<MainActivity> main = open("/openMainActivityForFeedId",
                "index", 1, "feedId", "o_200001", "cardType", "2");
        // index 1 selects the second tab.
        assertEquals(1, main.get().getCurrentTab());
        // The fragment at index 1 gets the cardType extra as an argument, here 2 from the route.
        assertEquals("2", main.get().getSupportFragmentManager().getFragments().get(1).getArguments().getString(MainActivity.CARD_TYPE));
        // This path is called with null params and answers TRUE while a MainActivity exists.
        assertEquals(Boolean.TRUE, AndroidRouter.open("toon", "mainProvider", "/isExistMainActivity", null).call());
        // With a main screen present, the launcher goes straight to MainActivity.
        Intent launched = shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());

        main.get().findViewById(R.id.tab_home).performClick();
        assertEquals(0, main.get().getCurrentTab());
        // newIntent delivers index 1 to the running instance, switching from tab 0 back to tab 1
        // without a new activity.
        main.newIntent(new Intent().putExtra(MainActivity.INDEX, 1));
        assertEquals(1, main.get().getCurrentTab());
    }

    @Test
    public void theHomePageLoadsWhenTheNetworkComesBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Kept so that the network can be restored later in the test.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network, the screen opens offline.
        network.setActiveNetworkInfo(null);
        final ActivityController<MainActivity> main = open("/openMainActivity");
        final TextView name = (TextView) main.get().findViewById(com.syvero.toonlib.R.id.home_name_tv);
        // The condition is never true, so the full 5 seconds pass before the check; any pending
        // load has had time to run, and the name must still be empty.
        AppSteps.waitFor(() -> false);
        assertEquals("", name.getText().toString());

        network.setActiveNetworkInfo(connected);
        // The broadcast announces the change; the home page is expected to load in response.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits for the prefix, then the full greeting is checked.
        AppSteps.waitFor(() -> name.getText().toString().startsWith("张三"));
        assertEquals("张三同学，您好", name.getText().toString());
    }

    @Test
    public void anL1UsersVirtualCardIsRegisteredAndLoadedOnlineAndRegisteredAgainOnEachFetch() throws Exception {
        // Clears stored home data and both success counters, so the first fetch runs as it would
        // for a new user.
        HomePreferencesUtil.getInstance().removeData();
        HomePreferencesUtil.getInstance().putVirtuaSuccessCount(0);
        HomePreferencesUtil.getInstance().putVirtuaUserInitSuccessCount(0);
        final ActivityController<MainActivity> main = open("/openMainActivity");
        // online, the L1 reply sets the SDK up: the user is registered and the card loads
        AppSteps.waitFor(() -> HomePreferencesUtil.getInstance().isVirtualLoadCardIsSuccess());
        // The virtual number the online L1 path stores for user 10001.
        assertEquals("8800900001", HomePreferencesUtil.getInstance().getVirtuaNumber());
        assertTrue(HomePreferencesUtil.getInstance().isVirtualLoadCardIsSuccess());

        // a second fetch online keeps the count at 1, so the user is registered again
        HomePreferencesUtil.getInstance().setIsVirtualCardSuccess(false);
        // The flag was cleared just before this, so the wait below depends on a new fetch; going
        // to the workbench tab and back to home is what asks for it.
        main.get().findViewById(R.id.tab_workbench).performClick();
        main.get().findViewById(R.id.tab_home).performClick();
        AppSteps.waitFor(() -> HomePreferencesUtil.getInstance().isVirtualCardSuccess());
        assertEquals(1, HomePreferencesUtil.getInstance().getVirtuaUserInitSuccessCount());
        assertTrue(HomePreferencesUtil.getInstance().isVirtualCardSuccess());

        // offline, the stored audit info sets the SDK up and the user is registered again
        HomePreferencesUtil.getInstance().setIsVirtualCardSuccess(false);
        // Dropping the active network makes the next fetch take the offline path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.get().findViewById(R.id.tab_workbench).performClick();
        // Same tab round trip as in the online case, now without a network.
        main.get().findViewById(R.id.tab_home).performClick();
        AppSteps.waitFor(() -> HomePreferencesUtil.getInstance().isVirtualCardSuccess());
        assertTrue(HomePreferencesUtil.getInstance().isVirtualCardSuccess());
    }
}

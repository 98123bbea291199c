/*
 * Checks how CustomHomePageFragment draws the weather. For each weather code it checks the effect
 * view placed in weather_rl, the left cloud image, the background and the tiantan image. Each test
 * starts its own server on a free port and stops it afterwards, and borrows signIn, open and until
 * from XJDCustomHomePageFragmentTest. After the code table, the page is opened for user 2, and
 * then for user 1 with identity 2 stored, and the test checks which weather parts stay hidden.
 */
package com.syvero.toonlib.business.homepageround.view;

import static com.syvero.toonlib.business.homepageround.view.XJDCustomHomePageFragmentTest.open;
import static com.syvero.toonlib.business.homepageround.view.XJDCustomHomePageFragmentTest.signIn;
import static com.syvero.toonlib.business.homepageround.view.XJDCustomHomePageFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.syvero.network.common.ToonServiceProxy;
import com.syvero.stub.backend.BackendStandIn;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weather header of CustomHomePageFragment, hosted as the main screen hosts a home page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomHomePageFragmentTest {

    private BackendStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = BackendStandIn.start(0);
        System.setProperty(ToonServiceProxy.BACKEND_PROPERTY, standIn.address());
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /**
     * Maps the ImageView's drawable back to the resource it was created from, using Robolectric's
     * record, so expectations can be resource names rather than ids.
     */
    private static String drawable(View root, int id) {
        ImageView view = (ImageView) root.findViewById(id);
        return root.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weatherCodesGiveTheirEffectCloudsAndBackgroundsUnlessSwitchedOff() {
        signIn("1", "c_100001", "o_200001");
        CustomHomePageFragment page = new CustomHomePageFragment();
        View root = open(page, "26℃");
        // Thirty rounds of sleep and looper idle let pending replies settle before the codes below
        // are set by hand.
        for (int i = 0; i < 30; i++) {
            XJDCustomHomePageFragmentTest.sleep();
        }
        final ViewGroup effects = (ViewGroup) root.findViewById(R.id.weather_rl);
        // Each case reads "code effect clouds background tiantan". A "-" means weather_rl has no
        // child, and "none" means iv_yun_left is not visible. For example, 6001 has no effect
        // view, with yun_left_fog, background_fog and tiantan_fog, while the unlisted code 9999
        // still gets HazeWeatherView with background_normal.
        String[] cases = {"1001 SunShineView none background_sunshine tiantan", "4003 RainView none background_rain tiantan_rain",
                "5001 SnowView none background_snow tiantan_snow", "6001 - yun_left_fog background_fog tiantan_fog",
                "2001 - yun_left background_cloudy tiantan", "7002 DustWeatherView none background_dust tiantan_dust",
                "8001 HazeWeatherView none background_haze tiantan_haze", "9999 HazeWeatherView none background_normal tiantan"};
        for (String line : cases) {
            String[] expected = line.split(" ");
            // Gson accepts the unquoted key, giving a LifeBean with only weatherCode set.
            page.setWeatherInfo(new Gson().fromJson("{weatherCode:'" + expected[0] + "'}", LifeBean.class));
            // The case line is passed as the assertion message, so a failure names the weather
            // code.
            assertEquals(line, expected[1], effects.getChildCount() == 0 ? "-" : effects.getChildAt(0).getClass().getSimpleName());
            boolean clouds = root.findViewById(R.id.iv_yun_left).getVisibility() == View.VISIBLE;
            assertEquals(line, expected[2], clouds ? drawable(root, R.id.iv_yun_left) : "none");
            assertEquals(line, expected[3], drawable(root, R.id.iv_background));
            assertEquals(line, expected[4], drawable(root, R.id.iv_tiantan));
        }

        // User 2 has a single card: the tiantan image goes GONE, but one effect view still
        // appears.
        signIn("2", "c_100002");
        final View custom = open(new CustomHomePageFragment(), "22℃");
        until(() -> custom.findViewById(R.id.iv_tiantan).getVisibility() == View.GONE);
        until(() -> ((ViewGroup) custom.findViewById(R.id.weather_rl)).getChildCount() == 1);

        signIn("1", "c_100001", "o_200001");
        HomePreferencesUtil.getInstance().putDefaultIdentity("2");
        // The same user 1 with identity 2 stored hides tiantan and shows neither an effect view
        // nor clouds.
        final View off = open(new CustomHomePageFragment(), "26℃");
        until(() -> off.findViewById(R.id.iv_tiantan).getVisibility() == View.GONE);
        assertEquals(0, ((ViewGroup) off.findViewById(R.id.weather_rl)).getChildCount());
        assertEquals(View.GONE, off.findViewById(R.id.iv_yun_left).getVisibility());
    }
}

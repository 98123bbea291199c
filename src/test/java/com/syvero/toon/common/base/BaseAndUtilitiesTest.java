/*
 * Checks the base screen classes and several shared helpers under Robolectric. TitlePage records
 * the order in which its four BaseTitleActivity hooks run into the static calls list, and its
 * header back button finishes the activity. TabFragment counts onShow calls across an add, a
 * visibility-hint flip and a host pause and resume. Further tests check that RxBus delivers events
 * only by type and only until unsubscribe, that a generated QR bitmap decodes back to its text
 * with ZXing, and that a flag is read from ToonConfigs.
 */
package com.syvero.toon.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.qrcode.QRCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class BaseAndUtilitiesTest {

    /**
     * Static because Robolectric creates TitlePage itself, so the test cannot hand it a list. The
     * test clears it before building the activity.
     */
    static final List<String> calls = new ArrayList<>();

    public static class TitlePage extends BaseTitleActivity {
        String title;

        @Override
        public void initDataFromFront() {
            calls.add("front");
            // Read here so title is already set when onCreateHeader runs next, in the order the
            // test asserts: front, header, content, data.
            title = getIntent().getStringExtra("title");
        }

        @Override
        public Header onCreateHeader(RelativeLayout headerLayout) {
            calls.add("header");
            return new Header.Builder(this, headerLayout).setBackButton(v -> finish()).setTitle(title).build();
        }

        @Override
        public View onCreateContentView() {
            calls.add("content");
            return new TextView(this);
        }

        @Override
        public void initDataForActivity() {
            calls.add("data");
        }
    }

    public static class TabFragment extends BaseFragment {
        /**
         * Raised by onShow. The test expects 1 after the add, 2 after the hint goes false then
         * true, and 3 after the host pauses and resumes.
         */
        int shows;

        @Override
        public Header onCreateHeader(RelativeLayout container) {
            return null;
        }

        @Override
        public View onCreateContentView() {
            return new View(getContext());
        }

        @Override
        protected void onShow() {
            shows++;
        }
    }

    @Test
    public void titlePageRunsItsHooksInOrderAndBackFinishes() {
        // Needed because calls is static and outlives a single test run in the same JVM.
        calls.clear();
        android.content.Intent intent = new android.content.Intent().putExtra("title", "二维码");
        TitlePage page = Robolectric.buildActivity(TitlePage.class, intent).setup().get();
        assertEquals(List.of("front", "header", "content", "data"), calls);
        // The first child of the content frame is the page root. Its first child is the header
        // RelativeLayout, whose children 0 and 1 are the back and title text views.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        TextView back = (TextView) ((RelativeLayout) root.getChildAt(0)).getChildAt(0);
        TextView title = (TextView) ((RelativeLayout) root.getChildAt(0)).getChildAt(1);
        assertEquals("二维码", title.getText().toString());
        assertEquals("返回", back.getText().toString());
        // Runs the listener given to setBackButton, which calls finish(), so isFinishing becomes
        // true.
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fragmentIsToldEachTimeItIsShown() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TabFragment tab = new TabFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // commitNow runs the fragment lifecycle synchronously, so onShow has fired once by the
        // time add returns.
        assertEquals(1, tab.shows);
        tab.setUserVisibleHint(false);
        tab.setUserVisibleHint(true);
        assertEquals(2, tab.shows);
        // Pausing and resuming the host shows the fragment again, taking the count from 2 to 3.
        controller.pause().resume();
        assertEquals(3, tab.shows);
    }

    @Test
    public void busDeliversEachEventToSubscribersOfItsType() {
        List<Integer> got = new ArrayList<>();
        // The subscription is for Integer only, so "text" is dropped and 8 arrives after
        // unsubscribe, leaving only 7 in the list.
        rx.Subscription s = RxBus.getInstance().toObservable(Integer.class).subscribe(got::add);
        RxBus.getInstance().send("text");
        RxBus.getInstance().send(7);
        s.unsubscribe();
        RxBus.getInstance().send(8);
        assertEquals(List.of(7), got);
    }

    @Test
    public void qrCodeReadsBackAsItsText() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) QRCodeUtil.getQrcodeBitmap("102card-42", 0, null)).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The pixels are copied row by row with stride w, then go through RGBLuminanceSource and
        // HybridBinarizer into QRCodeReader.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals("102card-42", text);
    }

    @Test
    public void configsComeFromTheShippedFile() {
        // The fallback is false, so this passes only when the key is present in the config and set
        // to true.
        assertTrue(ToonConfigs.getInstance().getBoolean("compatible_trends", false));
    }
}

/*
 * Robolectric tests that drive QrCodeActivity the way a caller would. open builds a plain host
 * Activity, calls the static openQrCodeActivity on it, takes the intent that call started and
 * builds the page from that intent. The page's results arrive later, so await polls a condition
 * while running queued main-looper work, and code reads the shown QR code back by decoding the
 * ImageView's bitmap with ZXing. The tests cover a card's payment code and its refresh dialog, a
 * certificate code and a failed load, and a scan-success event sent over RxBus.
 */
package com.syvero.toonlib.business.homepageround.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.QrCodeScanSuccessBean;
import com.syvero.toonlib.hybrid.view.AppDisplayActivity;
import com.zcsmart.virtualcard.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    /**
     * Polls at most 100 times, each time sleeping 30 ms and then running queued main-thread work,
     * so it gives up after about 3 seconds without failing; the assertion after the call is what
     * reports a timeout. If done already holds, it returns without sleeping.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            // Idling the main looper runs callbacks posted back to the UI thread; without it,
            // results handed to the main thread would stay queued and the condition would never
            // turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private QrCodeActivity open(String enterType, String cardId, String title, String cardType, String certType) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeActivity.openQrCodeActivity(home, enterType, cardId, title, cardType, certType);
        // The intent the static opener started on the host. Building the page from it means the
        // page sees exactly the extras the opener put there.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
    }

    /**
     * The text of the QR code the page shows, or null while it shows none.
     */
    private static String code(QrCodeActivity page) {
        Drawable drawable = ((ImageView) page.findViewById(R.id.iv_qr_code)).getDrawable();
        // Any drawable that isn't a bitmap counts as showing no code, and so does a null drawable,
        // such as the one left after setImageDrawable(null).
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the ARGB pixels row by row, with a stride of w, into one flat array, which is the
        // layout RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // QRCodeReader throws when it finds no readable code. The catch turns that into null,
            // so await can keep polling instead of failing on a half-drawn image.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void aLoadedCardShowsItsPaymentCodeAndTheRefreshDialogReloadsIt() throws Exception {
        // Registers user "900001" and blocks until the first result arrives, so the page's card id
        // below, "8800" followed by the same digits, is opened for a registered user.
        User.getSingleton().register("900001").toBlocking().first();
        QrCodeActivity page = open("1", "8800900001", "北京通卡二维码", "card", null);
        await(() -> code(page) != null);
        // The expected payment code is "102" followed by exactly 16 digits, 19 characters in all.
        assertTrue(code(page).matches("102\\d{16}"));

        page.findViewById(R.id.iv_qr_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ImageView) page.findViewById(R.id.iv_qr_code)).setImageDrawable(null);
        // The dialog's second option reloads the code; afterwards the dialog is expected to be
        // closed.
        dialog.findViewById(R.id.rv_option_2).performClick();
        await(() -> code(page) != null);
        assertTrue(code(page).matches("102\\d{16}"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aCertificateIsSignedAndAFailedLoadSaysSo() throws Exception {
        User.getSingleton().register("900003").toBlocking().first();
        // Same entry type as the card test, but with card type "virtualcert" and cert type
        // "idcard"; the certificate is expected to give a code of the same form.
        QrCodeActivity cert = open("1", "8800900003", "电子证照", "virtualcert", "idcard");
        await(() -> code(cert) != null);
        assertTrue(code(cert).matches("102\\d{16}"));

        // An empty card id makes the load fail, so the page is expected to show the failure toast
        // and keep no QR bitmap.
        QrCodeActivity failed = open("1", "", "北京通卡二维码", "card", null);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取二维码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, code(failed));
    }

    @Test
    public void aSuccessfulScanOpensItsPageAndClosesTheCode() throws Exception {
        // Entry type "0" without registering a user: here only the RxBus event drives the page.
        QrCodeActivity page = open("0", "8800900001", "北京通卡二维码", "card", null);
        // resultCode "0" with a redirectUrl is the event that should open the URL and close the
        // code page.
        QrCodeScanSuccessBean scan = new com.google.gson.Gson().fromJson(
                "{\"resultCode\":\"0\",\"redirectUrl\":\"https://apps.example/paid\"}", QrCodeScanSuccessBean.class);
        // The page must already exist and be subscribed when this is sent, which open ensures by
        // building it first.
        RxBus.getInstance().send(scan);
        await(page::isFinishing);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(AppDisplayActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://apps.example/paid", web.getStringExtra(AppDisplayActivity.URL));
        assertTrue(page.isFinishing());
    }
}

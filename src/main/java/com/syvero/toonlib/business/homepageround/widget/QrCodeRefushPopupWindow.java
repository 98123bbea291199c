package com.syvero.toonlib.business.homepageround.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.syvero.toonlib.R;

/**
 * The QR code's options at the bottom of the page: rv_option_1 closes, rv_option_2 reloads the
 * code; both reach the listener the page gives.
 */
public class QrCodeRefushPopupWindow extends Dialog {

    public QrCodeRefushPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity);
        View content = View.inflate(activity, R.layout.dialog_qr_code_refresh, null);
        content.findViewById(R.id.rv_option_1).setOnClickListener(listener);
        content.findViewById(R.id.rv_option_2).setOnClickListener(listener);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}

/*
 * Builds an alert dialog, entirely in its constructor, with the safety password title and message
 * and one positive button.
 */
package com.syvero.toonauth.authentication.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syvero.toonauth.R;

/**
 * Tells the user that the card page is behind the safety password.
 */
public class SafetyPwdDialog extends AlertDialog {

    public SafetyPwdDialog(Context context) {
        super(context);
        setTitle(R.string.safety_pwd_title);
        setMessage(context.getString(R.string.safety_pwd_text));
        setButton(BUTTON_POSITIVE, context.getString(R.string.safety_pwd_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button only closes the dialog and triggers nothing else.
                dismiss();
            }
        });
    }
}

/*
 * Shows a one-button message dialog built through Builder. The builder collects the context,
 * title, button text and an optional listener, and build passes it to the private constructor. The
 * constructor inflates dialog_auth_error, fills in the title and button and wires the click, which
 * closes the dialog before the listener runs.
 */
package com.syvero.toonauth.authentication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toonauth.R;

/**
 * A message the user confirms with its one button.
 */
public class AuthErrorDialog extends Dialog {

    public interface OnDialogClickListener {
        void doOk();
    }

    private AuthErrorDialog(final Builder builder) {
        // The builder's context must be set before build, because both the Dialog and the layout
        // inflation use it.
        super(builder.context);
        View content = View.inflate(builder.context, R.layout.dialog_auth_error, null);
        ((TextView) content.findViewById(R.id.tv_auth_error_title)).setText(builder.titleStr);
        TextView button = (TextView) content.findViewById(R.id.tv_auth_error_ok);
        button.setText(builder.btnStr);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets doOk open another dialog or leave the screen without this
                // one still showing.
                dismiss();
                // A null listener is allowed; the button then only closes the dialog.
                if (builder.listener != null) {
                    builder.listener.doOk();
                }
            }
        });
        setContentView(content);
    }

    /**
     * Each setter returns the builder so calls can be chained. Strings that are never set stay
     * null and are passed to setText as null.
     */
    public static class Builder {
        private Context context;
        private String titleStr;
        private String btnStr;
        private OnDialogClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder setBtnStr(String btnStr) {
            this.btnStr = btnStr;
            return this;
        }

        public Builder setOnClickListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AuthErrorDialog build() {
            return new AuthErrorDialog(this);
        }
    }
}

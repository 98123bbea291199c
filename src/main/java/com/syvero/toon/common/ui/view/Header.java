/*
 * The Builder collects the back listener and the title. build then adds the views directly into
 * the given header layout and returns a Header that keeps them. Each build call adds new views, so
 * it is meant to be called once per header layout. A back button exists only when setBackButton
 * was given a listener.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;

/**
 * A page's title bar: a back button on the left and the title in the middle, laid into the header
 * area of BaseTitleActivity or BaseFragment.
 */
public class Header {

    private final TextView backView;
    private final TextView titleView;

    private Header(TextView backView, TextView titleView) {
        this.backView = backView;
        this.titleView = titleView;
    }

    public static class Builder {

        private final Context context;
        private final RelativeLayout headerLayout;
        private View.OnClickListener backListener;
        private String title;

        public Builder(Context context, RelativeLayout headerLayout) {
            this.context = context;
            this.headerLayout = headerLayout;
        }

        public Builder setBackButton(View.OnClickListener listener) {
            this.backListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Header build() {
            // Horizontal padding is 12dp; at density 3 that is 36px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView back = null;
            // Without a listener no back view is made, and the Header keeps a null backView.
            if (backListener != null) {
                back = new TextView(context);
                back.setText(R.string.header_back);
                back.setGravity(Gravity.CENTER_VERTICAL);
                back.setPadding(padding, 0, padding, 0);
                back.setOnClickListener(backListener);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                headerLayout.addView(back, params);
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            // TextView takes this size in sp.
            titleView.setTextSize(17);
            titleView.setSingleLine();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The title is centred in the whole bar, whether or not a back button is present.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            headerLayout.addView(titleView, params);
            return new Header(back, titleView);
        }
    }
}

/*
 * Builds the page layout in code: a vertical LinearLayout holding a 48dp header RelativeLayout and
 * a FrameLayout that fills the rest. initDataFromFront runs before any view exists, so the hooks
 * after it can use the data it read. initDataForActivity runs last, once the header and content
 * are in place. backHeader is a helper that onCreateHeader implementations can return.
 */
package com.syvero.toon.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.common.ui.view.Header;

/**
 * A page with a header area above its content. onCreate runs the hooks in this order:
 * initDataFromFront (read the intent), onCreateHeader, onCreateContentView, initDataForActivity.
 */
public abstract class BaseTitleActivity extends FragmentActivity {

    protected Header mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromFront();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        FrameLayout content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The root is set as the content before the hooks run, so the views they add are already
        // part of the window's hierarchy.
        setContentView(root);
        mHeader = onCreateHeader(headerLayout);
        View contentView = onCreateContentView();
        // When onCreateContentView returns null, the content area stays empty.
        if (contentView != null) {
            content.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initDataForActivity();
    }

    public void initDataFromFront() {
    }

    public abstract Header onCreateHeader(RelativeLayout headerLayout);

    public abstract View onCreateContentView();

    public void initDataForActivity() {
    }

    /**
     * A header with the title and a back button that closes the page.
     */
    protected Header backHeader(RelativeLayout headerLayout, String title) {
        return new Header.Builder(this, headerLayout).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity closes the page and returns to whatever was below it.
                finish();
            }
        }).setTitle(title).build();
    }
}

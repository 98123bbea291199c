package com.syvero.toon.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * A page of another module of the city app (news, specials, collection, …): its title and what it
 * was opened with. These modules are not part of this app.
 */
public class ModulePageActivity extends BaseTitleActivity {

    private static final String TITLE = "title";
    private static final String TEXT = "text";

    public static Intent intent(Context context, String title, String text) {
        Intent intent = new Intent(context, ModulePageActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TEXT, text);
        // An activity started from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new page in the caller's own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void open(Context context, String title, String text) {
        context.startActivity(intent(context, title, text));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getIntent().getStringExtra(TITLE));
    }

    @Override
    public View onCreateContentView() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra(TEXT));
        return text;
    }
}

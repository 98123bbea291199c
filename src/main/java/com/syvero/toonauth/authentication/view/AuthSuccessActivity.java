/*
 * Shows the auth success screen and loads the user's e-card picture through a presenter.
 * onCreateContentView builds a vertical layout holding the level text and an empty image view.
 * initDataForActivity then creates the presenter and, if real-name info is stored, asks it for the
 * picture by the stored name and toon number. The picture comes back through
 * renderECardImageForBase64, which turns the Base64 text into a bitmap for that image view, and
 * onDestroy releases the presenter.
 */
package com.syvero.toonauth.authentication.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.Base64;
import com.syvero.toonauth.R;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.contract.AuthSuccessContract;
import com.syvero.toonauth.authentication.presenter.AuthSuccessPresenter;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;

/**
 * The auth success page: the level reached (L2 or L1) and the user's e-card picture, fetched for
 * the stored name and toon number.
 */
public class AuthSuccessActivity extends BaseTitleActivity implements AuthSuccessContract.View {

    public static final String IS_L2 = "isL2";

    private AuthSuccessContract.Presenter mPresenter;
    private ImageView ivECard;

    public static void startActivity(Activity activity, boolean isL2) {
        activity.startActivity(new Intent(activity, AuthSuccessActivity.class).putExtra(IS_L2, isL2));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.authentication_introduce_title));
    }

    @Override
    public View onCreateContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView level = new TextView(this);
        // The level reads L2 only when the IS_L2 extra is true; a missing extra defaults to false
        // and shows L1.
        level.setText(getString(R.string.auth_success_text, getIntent().getBooleanExtra(IS_L2, false) ? "L2" : "L1"));
        layout.addView(level);
        ivECard = new ImageView(this);
        layout.addView(ivECard);
        return layout;
    }

    @Override
    public void initDataForActivity() {
        // The new presenter is not kept here; mPresenter is assigned only in setPresenter, and the
        // getEcardPic call below needs it to be set by then.
        new AuthSuccessPresenter(this);
        TNPUserNewAuditInfo info = RealNameAuthUtil.getInstance().readRealNameInfo();
        // Without stored real-name info no picture is requested and the image view stays empty.
        if (info != null) {
            mPresenter.getEcardPic(info.getData().getUserName(), info.getData().getToonNo());
        }
    }

    @Override
    public void setPresenter(AuthSuccessContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void renderECardImageForBase64(String base64) {
        // The Base64 text becomes raw image bytes, all of which BitmapFactory decodes from offset
        // 0; if they are not a decodable image it returns null and the view shows nothing.
        byte[] bytes = Base64.decode(base64);
        ivECard.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown in super.onDestroy.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}

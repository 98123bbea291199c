/*
 * Rebinds the password manager row of the parent's account settings view so that it opens
 * PwdManagerActivity.
 */
package com.syvero.user.setting.view;

import android.view.View;

import com.syvero.toonauth.R;
import com.syvero.toonauth.authentication.view.PwdManagerActivity;

public class BJAccountSettingActivity extends AccountSettingActivity {


    @Override
    public View onCreateContentView() {
        View mView = super.onCreateContentView();
        // Replaces any click listener the parent set on this row; the parent's layout must contain
        // this id, or findViewById returns null.
        mView.findViewById(R.id.rl_password_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwdManagerActivity.startActivity(BJAccountSettingActivity.this);
            }
        });
        return mView;
    }
}

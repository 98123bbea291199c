/*
 * Exposes the authentication module to other modules. Both queries build a new AuthenticationModel
 * for each call and return its Observable unchanged. openAuthenticationInfo starts the success
 * page with the user's level.
 */
package com.syvero.toonauth.authentication.presenter;

import android.app.Activity;

import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.contract.IAuthenticationProvider;
import com.syvero.toonauth.authentication.model.AuthenticationModel;
import com.syvero.toonauth.authentication.view.AuthSuccessActivity;

import rx.Observable;

/**
 * The authentication module's provider.
 */
public class AuthenticationProvider implements IAuthenticationProvider {

    @Override
    public Observable<TNPUserNewAuditInfo> newQueryUserAuditInfo(String mobile) {
        // The model keeps only constant paths, so a new instance for each call costs little and
        // shares no state between requests.
        return new AuthenticationModel().newQueryUserAuditInfo(mobile);
    }

    @Override
    public Observable<TNPUserNewAuditStatus> newQueryUserAuditStatus(String mobile) {
        return new AuthenticationModel().newQueryUserAuditStatus(mobile);
    }

    /**
     * Opens the auth success page; isL2: the user is authenticated at L2, else at L1.
     */
    public void openAuthenticationInfo(Activity activity, boolean isL2) {
        AuthSuccessActivity.startActivity(activity, isL2);
    }
}

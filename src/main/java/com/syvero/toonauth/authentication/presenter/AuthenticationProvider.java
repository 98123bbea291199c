package com.syvero.toonauth.authentication.presenter;

import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.contract.IAuthenticationProvider;
import com.syvero.toonauth.authentication.model.AuthenticationModel;

import rx.Observable;

/**
 * The authentication module's provider.
 */
public class AuthenticationProvider implements IAuthenticationProvider {

    @Override
    public Observable<TNPUserNewAuditInfo> newQueryUserAuditInfo(String mobile) {
        return new AuthenticationModel().newQueryUserAuditInfo(mobile);
    }

    @Override
    public Observable<TNPUserNewAuditStatus> newQueryUserAuditStatus(String mobile) {
        return new AuthenticationModel().newQueryUserAuditStatus(mobile);
    }
}

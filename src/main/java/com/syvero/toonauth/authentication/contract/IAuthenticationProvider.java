package com.syvero.toonauth.authentication.contract;

import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;

import rx.Observable;

/**
 * What the authentication module offers other modules: the user's real-name audit info and status.
 */
public interface IAuthenticationProvider {

    Observable<TNPUserNewAuditInfo> newQueryUserAuditInfo(String mobile);

    Observable<TNPUserNewAuditStatus> newQueryUserAuditStatus(String mobile);
}

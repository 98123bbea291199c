/*
 * Declares the model side of real-name authentication: two queries keyed by a mobile number. Each
 * returns its reply as an RxJava Observable, and AuthenticationModel implements both.
 */
package com.syvero.toonauth.authentication.contract;

import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;

import rx.Observable;

/**
 * @Description 实名认证信息契约
 */
public interface AuthenticationInfoContract {

    interface Model {
        Observable<TNPUserNewAuditInfo> newQueryUserAuditInfo(String mobile);

        Observable<TNPUserNewAuditStatus> newQueryUserAuditStatus(String mobile);
    }
}

/*
 * Queries the real-name info and status of a mobile number through
 * ToonServiceRxWrapper.addGetStringRequest on the auth domain. Both public methods share query,
 * which yields a pair of reply meta and raw payload. Each method parses the payload's text with
 * Gson into its DataBean and wraps it, keeping the meta beside it. It then hands the pair to
 * TrendsModelUtil.toObservable, whose Observable becomes the result.
 */
package com.syvero.toonauth.authentication.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.config.AuthConstant;
import com.syvero.toonauth.authentication.contract.AuthenticationInfoContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述：实名认证信息与认证状态的网络请求，按手机号查询
 */
public class AuthenticationModel implements AuthenticationInfoContract.Model {
    /**
     * Paths on AUTH_DOMAIN; query sends the mobile number to one of them.
     */
    private static final String url_audit_info = "/user/queryUserAuditInfo";
    private static final String url_audit_status = "/user/queryUserAuditStatus";

    @Override
    public Observable<TNPUserNewAuditInfo> newQueryUserAuditInfo(String mobile) {
        return query(url_audit_info, mobile).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserNewAuditInfo>>() {
            @Override
            public Pair<MetaBean, TNPUserNewAuditInfo> call(Pair<MetaBean, Object> pair) {
                TNPUserNewAuditInfo info = null;
                // A null payload gives a null wrapper rather than an empty one, so the pair passed
                // on carries only the meta.
                if (pair.second != null) {
                    info = new TNPUserNewAuditInfo();
                    // Gson parses the payload's toString(), so data is filled only if the payload
                    // prints as JSON of the DataBean's fields.
                    info.setData(new Gson().fromJson(pair.second.toString(), TNPUserNewAuditInfo.DataBean.class));
                }
                return new Pair<>(pair.first, info);
            }
        }).flatMap(new Func1<Pair<MetaBean, TNPUserNewAuditInfo>, Observable<TNPUserNewAuditInfo>>() {
            @Override
            public Observable<TNPUserNewAuditInfo> call(Pair<MetaBean, TNPUserNewAuditInfo> pair) {
                // flatMap rather than map, because toObservable returns an Observable; what is
                // emitted for a given meta is decided there.
                return TrendsModelUtil.toObservable(pair);
            }
        });
    }

    @Override
    public Observable<TNPUserNewAuditStatus> newQueryUserAuditStatus(String mobile) {
        return query(url_audit_status, mobile).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPUserNewAuditStatus>>() {
            @Override
            public Pair<MetaBean, TNPUserNewAuditStatus> call(Pair<MetaBean, Object> pair) {
                TNPUserNewAuditStatus status = null;
                if (pair.second != null) {
                    status = new TNPUserNewAuditStatus();
                    status.setData(new Gson().fromJson(pair.second.toString(), TNPUserNewAuditStatus.DataBean.class));
                }
                return new Pair<>(pair.first, status);
            }
        }).flatMap(new Func1<Pair<MetaBean, TNPUserNewAuditStatus>, Observable<TNPUserNewAuditStatus>>() {
            @Override
            public Observable<TNPUserNewAuditStatus> call(Pair<MetaBean, TNPUserNewAuditStatus> pair) {
                return TrendsModelUtil.toObservable(pair);
            }
        });
    }

    /**
     * Builds a new parameter map for each call, with mobile as its only key. A null mobile is put
     * into the map as it is.
     */
    private Observable<Pair<MetaBean, Object>> query(String url, String mobile) {
        Map<String, String> input = new HashMap<>();
        input.put("mobile", mobile);
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(AuthConstant.AUTH_DOMAIN, url, input);
    }
}

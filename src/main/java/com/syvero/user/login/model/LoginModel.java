/*
 * Posts JSON bodies to the user service through ToonServiceRxWrapper. Each Pair<MetaBean, Object>
 * reply ends in TrendsModelUtil.toObservable, whose observable is what callers subscribe to.
 * sendCode forwards the raw payload, while login first parses the payload into TNPLoginOutput.
 */
package com.syvero.user.login.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.user.login.bean.TNPLoginOutput;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述：登录相关的网络请求：发送短信验证码，用验证码或密码登录
 */
public class LoginModel {
    /**
     * Paths on domain_user; both requests go to the same domain.
     */
    private static final String url_send_code = "/user/sendCode";
    private static final String url_login = "/user/login";

    private static final String domain_user = "api.user.example";

    public Observable<Object> sendCode(String mobile) {
        Map<String, String> input = new HashMap<>();
        input.put("mobile", mobile);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain_user, url_send_code, input)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Pair<MetaBean, Object> pair) {
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }

    /**
     * Signs in with the SMS code, or with the password when code is null.
     */
    public Observable<TNPLoginOutput> login(String mobile, String code, String password) {
        Map<String, String> input = new HashMap<>();
        input.put("mobile", mobile);
        // Exactly one of code or password is sent. The code wins whenever it is non-null, even if
        // it is empty. For example, login(m, null, "pw") posts {mobile: m, password: pw}.
        input.put(code != null ? "code" : "password", code != null ? code : password);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(domain_user, url_login, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, TNPLoginOutput>>() {
                    @Override
                    public Pair<MetaBean, TNPLoginOutput> call(Pair<MetaBean, Object> pair) {
                        // The payload is parsed by Gson from its toString() form, so it must print
                        // as JSON. A null payload stays null, and the meta passes through
                        // unchanged.
                        return new Pair<>(pair.first, pair.second == null ? null : new Gson().fromJson(pair.second.toString(), TNPLoginOutput.class));
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, TNPLoginOutput>, Observable<TNPLoginOutput>>() {
                    @Override
                    public Observable<TNPLoginOutput> call(Pair<MetaBean, TNPLoginOutput> pair) {
                        // The parsed pair goes to the same helper as in sendCode, so both requests
                        // resolve their replies the same way.
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }
}

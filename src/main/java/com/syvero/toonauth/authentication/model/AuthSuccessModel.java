/*
 * Requests the e-card picture for the authentication-success screen and returns it as an
 * Observable of a Base64 string. The request body is a map of name, toon number and app type,
 * POSTed as JSON to AuthConstant.getEcardIconDomain(). The response payload is parsed with Gson,
 * and only its one-card Base64 field is passed, together with the meta, to
 * TrendsModelUtil.toObservable.
 */
package com.syvero.toonauth.authentication.model;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.ToonMetaData;
import com.syvero.toonauth.authentication.bean.AuthSuccessGetPicOutput;
import com.syvero.toonauth.authentication.config.AuthConstant;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述：认证成功界面的数据网络请求
 */
public class AuthSuccessModel {
    private static final String url_get_ecard_pic = "/cert/getOneCardPic";//获取北京通的名片

    /**
     * 获取名片图片base64
     * @param userName
     * @param toonNo
     * @return
     */
    public Observable<String> getEcardPic(String userName, String toonNo) {
        Map<String ,String> input = new HashMap<>();
        input.put("name",userName);
        input.put("toonNo",toonNo);
        // toonType is the app type constant, sent as its decimal string.
        input.put("toonType", String.valueOf(ToonMetaData.TOON_APP_TYPE));
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(AuthConstant.getEcardIconDomain(),url_get_ecard_pic,input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {

                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        AuthSuccessGetPicOutput authSuccessGetPicOutput = new Gson().fromJson(metaBeanObjectPair.second.toString(), AuthSuccessGetPicOutput.class);
                        // Every other field of the parsed output is dropped; only
                        // getOneCardBase64() is kept in the pair.
                        return new Pair(metaBeanObjectPair.first,authSuccessGetPicOutput.getOneCardBase64());
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, String> pair) {
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }
}

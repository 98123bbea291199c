/*
 * Requests the cipher text for a toon number from the card domain. It sends a JSON POST with the
 * app id and the toon number. The reply comes back as a pair of meta and body; the body is turned
 * into text, and TrendsModelUtil unwraps the pair into the Observable<String> the caller
 * subscribes to.
 */
package com.syvero.toonlib.business.homepageround.models;

import android.support.v4.util.Pair;

import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.citycore.common.ToonIPConfig;
import com.syvero.toon.common.toontnp.common.MetaBean;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 描述：北京通电子卡相关请求
 */
public class BJAppModel {
    private static final String url_generate_cypher_text = "/ecard/generateCypherText";//生成密文

    /**
     * The cipher text of the user's toon number for the e-card app, as plain text.
     */
    public Observable<String> generateCypherTextForBJToon(String myECardAppId, String toonNo) {
        // Both keys are always put, even when a value is null, since HashMap accepts null values.
        Map<String, String> input = new HashMap<>();
        input.put("appId", myECardAppId);
        input.put("toonNo", toonNo);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(ToonIPConfig.CARD_DOMAIN, url_generate_cypher_text, input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> pair) {
                        // A null body stays null rather than becoming the text "null"; any other
                        // body becomes its toString form.
                        return new Pair<>(pair.first, pair.second == null ? null : pair.second.toString());
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, String> pair) {
                        // The meta part travels with the text, so toObservable receives the whole
                        // reply rather than the bare string.
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }
}

/*
 * Runs the global service search. openSearch sends the caller's form as GET parameters through
 * getOpenSearch, which parses the reply into SearchServiceResponse with Gson. toObservable then
 * applies the same status rule as the home-page model: meta code 0 emits the bean, any other code
 * emits an RxError with that code and message, and a missing MetaBean emits RxError.create(-1,
 * -1).
 */
package com.syvero.toonlib.business.homepageround.models;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toonlib.business.homepageround.bean.OpenSearchServiceInput;
import com.syvero.toonlib.business.homepageround.bean.SearchServiceResponse;
import com.syvero.toonlib.business.homepageround.configs.HomepageIPGroupMgr;
import com.syvero.toonlib.business.homepageround.contract.ServeSearchContract;

import rx.Observable;
import rx.functions.Func1;

public class ServeSearchModel implements ServeSearchContract.Model {
    private static final String open_search = "/user/search";

    /***
     * 全局搜索
     */
    @Override
    public Observable<SearchServiceResponse> openSearch(OpenSearchServiceInput inputForm) {
        // With a null inputForm no request is built and the method returns null instead of an
        // Observable, so callers must check the result before subscribing.
        if (null != inputForm) {
            return getOpenSearch(inputForm).flatMap(new Func1<Pair<MetaBean, SearchServiceResponse>, Observable<SearchServiceResponse>>() {
                @Override
                public Observable<SearchServiceResponse> call(Pair<MetaBean, SearchServiceResponse> metaBeanSearchServiceResponsePair) {
                    return toObservable(metaBeanSearchServiceResponsePair);
                }
            });
        }
        return null;


    }

    /**
     * Public raw variant that emits the status together with the parsed bean without checking the
     * meta code.
     */
    public Observable<Pair<MetaBean, SearchServiceResponse>> getOpenSearch(OpenSearchServiceInput inputForm) {

        // The form object is passed as the GET parameters for /user/search on the home domain.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, open_search, inputForm).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, SearchServiceResponse>>() {
            @Override
            public Pair<MetaBean, SearchServiceResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                SearchServiceResponse data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<SearchServiceResponse>() {
                }.getType());
                return new Pair(metaBeanObjectPair.first, data);
            }
        });
    }

    /**
     * Repeats the status rule of CustomHomePageModel.toObservable, so any change to how errors are
     * reported must be made in both classes.
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, -1));
        } else {
            if (pair.first.getCode() == 0) {
                return Observable.just(pair.second);
            } else {
                return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
            }
        }
    }
}

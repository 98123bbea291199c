/*
 * Declares the search model: openSearch takes a search input and returns an Observable that emits
 * the service search response.
 */
package com.syvero.toonlib.business.homepageround.contract;

import com.syvero.toonlib.business.homepageround.bean.OpenSearchServiceInput;
import com.syvero.toonlib.business.homepageround.bean.SearchServiceResponse;

import rx.Observable;

/**
 * 服务搜索契约
 */
public interface ServeSearchContract {

    interface Model {
        Observable<SearchServiceResponse> openSearch(OpenSearchServiceInput inputForm);
    }
}

/*
 * Declares the model of the full service list: loading app groups by group type and role, and
 * posting the chosen ids as one string.
 */
package com.syvero.toonlib.business.homepageround.contract;

import com.syvero.toonlib.business.homepageround.bean.MoreServiceResponse;

import rx.Observable;

/**
 * 全部服务（服务管理）契约
 */
public interface CustomAllServeContract {

    interface Model {
        Observable<MoreServiceResponse> getMoreServiceData(int groupType, String role);

        Observable<String> postSelfMenu(String arrIds);
    }
}

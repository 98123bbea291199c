package com.syvero.toonlib.business.homepageround.contract;

import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomRequest;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomResponse;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanInput;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardInput;
import com.syvero.toonlib.business.homepageround.bean.RegionResponse;

import rx.Observable;

/**
 * 首页契约
 */
public interface CustomHomePageContract {

    interface Model {
        Observable<IdentityBeanOut> getIdentity(IdentityBeanInput identityBeanInput);

        Observable<String> getStateHomePage();

        Observable<HomePageResponse> getHomePageData(String timeStamp, String identityId);

        Observable<LifeBean> getLifeInfo();

        Observable<RegionResponse> getRegionList();

        Observable<ContrastCustomResponse> getContrastCustomServices(ContrastCustomRequest requestParams);

        Observable<QueryMasterEcardBean> getQueryMasterEcard(QueryMasterEcardInput queryMasterEcardInput);

        Observable<String> getNavSearchContent(String role);

        Observable<BackgroundBean> getBackgroudImg(String role);

        Observable<String> postClickApp(String id);
    }
}

/*
 * Declares the three sides of the home page. The View has one method per kind of result, the
 * Presenter handles loading and navigation, and each Model call returns an RxJava Observable of a
 * reply bean or a raw string. The View receives results as whole beans or lists, such as
 * HomePageResponse for the app rows and LifeBean for the weather, and it is typed with its
 * Presenter through IBaseExtraView.
 */
package com.syvero.toonlib.business.homepageround.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomRequest;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomResponse;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanInput;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardInput;
import com.syvero.toonlib.business.homepageround.bean.RegionBean;
import com.syvero.toonlib.business.homepageround.bean.RegionResponse;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.List;

import rx.Observable;

/**
 * 首页契约
 */
public interface CustomHomePageContract {

    interface View extends IBaseExtraView<Presenter> {
        void setIdentityInfo(IdentityBeanOut identityBeanOut);

        void setHeadViewBack(BackgroundBean back);

        void setUserApproveStatus(TNPUserNewAuditInfo approveinfo);

        void setUserApproveUpgrade(TNPUserNewAuditStatus userstatus);

        /**
         * Takes the whole home page response, whose group, special and headline lists are the
         * inputs of HomepageDataRAdapter.setList.
         */
        void setFirstPageInfo(HomePageResponse data);

        void setWeatherInfo(LifeBean lifeBean);

        void userRegister(String toonNum);

        void setFromH5ForAuth(boolean isAuth);

        void setRefush(boolean isRefush);

        void setRegionList(List<RegionBean> beans);

        /**
         * Gets the custom app list in the FirstPageInfo type that ContrastCustomResponse returns.
         */
        void setCustomServices(List<FirstPageInfo> beans);

        void showLoadingDialogs(boolean isshow);

        void dismissLoadingDialogs();

        void ApproveingRemind();

        void ShownetStatus();

        void setNavSearchHint(String hint);

        void refreshComplete();

        void showToast(String message);
    }

    interface Presenter extends IBasePresenter {
        void onShow(boolean isLoadingDialog, boolean isLocalData);

        /**
         * Takes search content here, while the Model's method of the same name takes a role.
         */
        void getNavSearchContent(String searchContent);

        void getBackgroundImg(String viewCode);

        void updateAuthStatus();

        void updateMoreServiceData();

        void setRefreshFrameReceiver();

        void getUserApproveInfo();

        void getIdentityList();

        void QueryMasterEcard();

        void getServiceInfo(String identityid);

        void JumpSearch();

        void JumpGoApprove();

        void JumpToApprove(TNPUserNewAuditInfo tnpUserNewAuditInfo);

        void ListViewItemClick(FirstPageInfo info);

        void jumpToplineClick(ToplineBean toponBean);

        void jumpCityPointsUrl(String cityPointsAppId, String cityPointsUrl, String userName);

        void JumpmoreApp(int GroupType);

        void jumpCardAllinOne(String appid, String url);

        void jumpHtml(String url, String appId, int isAuthentication, String title);
    }

    interface Model {
        /**
         * Sends the feed ids inside IdentityBeanInput and yields IdentityBeanOut, the type
         * setIdentityInfo takes.
         */
        Observable<IdentityBeanOut> getIdentity(IdentityBeanInput identityBeanInput);

        Observable<String> getStateHomePage();

        /**
         * Takes both the timestamp and the identity id as strings; the reply is the
         * HomePageResponse that setFirstPageInfo takes.
         */
        Observable<HomePageResponse> getHomePageData(String timeStamp, String identityId);

        Observable<LifeBean> getLifeInfo();

        Observable<RegionResponse> getRegionList();

        /**
         * Sends the role and saved ids in ContrastCustomRequest and yields the custom apps in
         * ContrastCustomResponse.
         */
        Observable<ContrastCustomResponse> getContrastCustomServices(ContrastCustomRequest requestParams);

        /**
         * Yields QueryMasterEcardBean, whose only value is the virtual card number.
         */
        Observable<QueryMasterEcardBean> getQueryMasterEcard(QueryMasterEcardInput queryMasterEcardInput);

        Observable<String> getNavSearchContent(String role);

        /**
         * Yields the BackgroundBean that setHeadViewBack takes: an image URL and a weather state.
         */
        Observable<BackgroundBean> getBackgroudImg(String role);

        /**
         * Posts a clicked app id and yields the reply as a raw string, as getStateHomePage and
         * getNavSearchContent also do.
         */
        Observable<String> postClickApp(String id);
    }
}

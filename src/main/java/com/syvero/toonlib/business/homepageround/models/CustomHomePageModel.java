/*
 * Fetches home-page and all-services data over Rx network calls and hands each screen a typed bean
 * or an error. Each call sends its request through the ToonServiceRxWrapper singleton, which emits
 * a Pair of MetaBean status and raw body. A map step turns the body into a bean with Gson, and
 * some calls cache it in HomePreferencesUtil or merge it with locally saved apps. A flatMap
 * through toObservable then turns the status into either the bean or an RxError. Because caching
 * happens inside map, data is stored before the status is checked.
 */
package com.syvero.toonlib.business.homepageround.models;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.citycore.common.ToonIPConfig;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomRequest;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomResponse;
import com.syvero.toonlib.business.homepageround.bean.HomePageRequest;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanInput;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardInput;
import com.syvero.toonlib.business.homepageround.bean.RegionResponse;
import com.syvero.toonlib.business.homepageround.bean.RoleAndRegionRequest;
import com.syvero.toonlib.business.homepageround.configs.HomepageIPGroupMgr;
import com.syvero.toonlib.business.homepageround.contract.CustomAllServeContract;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.business.homepageround.util.HomeDataUtil;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps no instance fields, so one instance can serve both contracts; the only shared state is the
 * HomePreferencesUtil and SharedPreferencesUtil singletons it reads and writes.
 */
public class CustomHomePageModel implements CustomHomePageContract.Model, CustomAllServeContract.Model {
    /**
     * The card domain is already part of this constant, so queryMasterEcard passes an empty domain
     * argument to the wrapper.
     */
    private static final String url_virtual_card = ToonIPConfig.CARD_DOMAIN + "/ecard/external/queryMasterEcard";
    private static final String url_approve = "/user/queryUserAuditInfo";
    /**
     * The %1$s positional placeholder is filled by String.format in postClickApp.
     */
    private static final String click_apps = "/server/clickApp?id=%1$s";
    private static final String self_menu = "/server/selfMenu?ids=%1$s";
    private static final String url_homepage = "/user/initHomePage?version=2.0&timeStamp=%1$s";
    private static final String url_moreservice = "/user/getToonApps";
    private static final String url_menustate = "/menuState";
    private static final String url_life = "/user/queryJuheDataInfo";
    private static final String get_nav_search_content = "/user/getNavSearchContent";
    private static final String url_background = "/background";

    private static final String HOME_PAGE_VERSION = "2.0";
    public static final String METHOD_NAME_HOME_IDENTITY = "findIdentityByFeeds";
    /**
     * Appends the public method name to "/identity/", giving "/identity/findIdentityByFeeds",
     * which getIdentity prefixes with HOME_IDENTITY_DOMIN.
     */
    private static final String URL_HOME_IDENTITY = "/identity/" + METHOD_NAME_HOME_IDENTITY;

    /**
     * 获取头部角色信息
     */
    @Override
    public Observable<IdentityBeanOut> getIdentity(IdentityBeanInput identityBeanInput) {
        // Passes an empty domain because the URL is already complete, and posts identityBeanInput
        // as the request body.
        return ToonServiceRxWrapper.getInstance().addPostStringRequest("", ToonIPConfig.HOME_IDENTITY_DOMIN + URL_HOME_IDENTITY, identityBeanInput).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, IdentityBeanOut>>() {
            @Override
            public Pair<MetaBean, IdentityBeanOut> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                // The wrapper delivers the body as an Object, so its toString is parsed as JSON
                // into IdentityBeanOut; a Gson exception thrown here reaches subscribers through
                // onError.
                IdentityBeanOut beanOut = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<IdentityBeanOut>() {
                }.getType());
                return new Pair(metaBeanObjectPair.first, beanOut);
            }
        }).flatMap(new Func1<Pair<MetaBean, IdentityBeanOut>, Observable<IdentityBeanOut>>() {
            @Override
            public Observable<IdentityBeanOut> call(Pair<MetaBean, IdentityBeanOut> metaBeanIdentityBeanOutPair) {
                // The status check runs only after parsing, so a body that parsed cleanly is still
                // dropped if the meta code is not 0.
                return toObservable(metaBeanIdentityBeanOutPair);
            }
        });
    }

    @Override
    public Observable<String> getStateHomePage() {
        // Adds the meta-code check to getStateHomeInfo, emitting only the response text of a
        // successful call.
        return getStateHomeInfo().flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MetaBean, String> pair) {
                return toObservable(pair);
            }
        });
    }

    /**
     * Public raw variant that emits the status together with the response text and does not check
     * the meta code, so callers must inspect pair.first themselves.
     */
    public Observable<Pair<MetaBean, String>> getStateHomeInfo() {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, url_menustate, null).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
            @Override
            public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                // The body is not parsed; its text is passed on unchanged.
                String stateBean = metaBeanObjectPair.second.toString();
                return new Pair(metaBeanObjectPair.first, stateBean);
            }
        });

    }

    @Override
    public Observable<HomePageResponse> getHomePageData(String timeStamp, String identityId) {
        // Same as getHomePageInfo, but fails with an RxError unless the meta code is 0.
        return getHomePageInfo(timeStamp, identityId).flatMap(new Func1<Pair<MetaBean, HomePageResponse>, Observable<HomePageResponse>>() {
            @Override
            public Observable<HomePageResponse> call(Pair<MetaBean, HomePageResponse> metaBeanHomePageResponsePair) {
                return toObservable(metaBeanHomePageResponsePair);
            }
        });
    }

    /**
     * Public raw variant; it emits the status and the bean without checking the meta code, but it
     * still writes the home apps cache.
     */
    public Observable<Pair<MetaBean, HomePageResponse>> getHomePageInfo(String timeStamp, String identityId) {
        HomePageRequest requestParams = new HomePageRequest();
        requestParams.setRole(identityId);
        // The phone number comes from the value SharedPreferencesUtil holds at call time, so it
        // may be whatever was last saved there.
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        requestParams.setUphone(mobile);
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, "/homepage/info", requestParams).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, HomePageResponse>>() {
            @Override
            public Pair<MetaBean, HomePageResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                HomePageResponse bean = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<HomePageResponse>() {
                }.getType());
                // Merges only when at least one app group came back; a null bean or a null or
                // empty group list skips contrastHomepageAppsData.
                if (bean != null && bean.getAppGroups() != null && bean.getAppGroups().size() > 0) {
                    bean = HomeDataUtil.contrastHomepageAppsData(bean);
                }
                // Stores the bean even when it is null, and before toObservable runs, so a
                // response with a nonzero meta code still overwrites the cached home apps.
                HomePreferencesUtil.getInstance().setHomeApps(bean);
                return new Pair(metaBeanObjectPair.first, bean);
            }
        });
    }

    //更多应用
    @Override
    public Observable<MoreServiceResponse> getMoreServiceData(int groupType, String role) {
        // Passes -1, which fails the groupType > 0 test in getMoreServiceInfo, so the request
        // carries only role.
        return getMoreServiceInfo(-1, role).flatMap(new Func1<Pair<MetaBean, MoreServiceResponse>, Observable<MoreServiceResponse>>() {
            @Override
            public Observable<MoreServiceResponse> call(Pair<MetaBean, MoreServiceResponse> pair) {
                return toObservable(pair);
            }
        });
    }

    private Observable<Pair<MetaBean, MoreServiceResponse>> getMoreServiceInfo(long groupType, String role) {
        HashMap<String, String> requestParams = new HashMap<>();
        // A zero or negative value leaves the parameter out; for example 3 adds groupType=3 next
        // to role.
        if (groupType > 0) {
            requestParams.put("groupType", groupType + "");
        }
        requestParams.put("role", role);
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, url_moreservice, requestParams).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, MoreServiceResponse>>() {
            @Override
            public Pair<MetaBean, MoreServiceResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                MoreServiceResponse data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<MoreServiceResponse>() {
                }.getType());
                // Caches the response as it arrived, before the merge below can reassign data.
                HomePreferencesUtil.getInstance().setManagerApps(data);
                // Reads the list saved through setMyCustomServices, which
                // getContrastCustomServices writes; if that list is null or empty, the server data
                // is returned without merging.
                List<FirstPageInfo> nativeApplist = HomePreferencesUtil.getInstance().getMyCustomServices();
                if (nativeApplist != null && nativeApplist.size() > 0) {
                    data = HomeDataUtil.contrastToonAppsData(data, nativeApplist, false);
                }
                return new Pair(metaBeanObjectPair.first, data);
            }
        });
    }

    //生活信息
    @Override
    public Observable<LifeBean> getLifeInfo() {
        // Emits the parsed LifeBean only when the meta code is 0; otherwise it emits an RxError.
        return getLifeData().flatMap(new Func1<Pair<MetaBean, LifeBean>, Observable<LifeBean>>() {
            @Override
            public Observable<LifeBean> call(Pair<MetaBean, LifeBean> pair) {
                return toObservable(pair);
            }
        });
    }

    private Observable<Pair<MetaBean, LifeBean>> getLifeData() {
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, url_life, null).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, LifeBean>>() {
            @Override
            public Pair<MetaBean, LifeBean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                LifeBean data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<LifeBean>() {
                }.getType());
                // The life info is cached before the status check, so it is stored even when the
                // call then fails.
                HomePreferencesUtil.getInstance().putLifeInfo(data);
                return new Pair(metaBeanObjectPair.first, data);
            }
        });
    }

    //查地区列表
    @Override
    public Observable<RegionResponse> getRegionList() {
        RoleAndRegionRequest request = new RoleAndRegionRequest();
        // A timestamp of 0 is always sent.
        request.setTimestamp(0L);
        // This is the only request here that uses addPostJsonRequest; the other POSTs use
        // addPostStringRequest.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, "/region/list", request).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, RegionResponse>>() {
            @Override
            public Pair<MetaBean, RegionResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                RegionResponse data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<RegionResponse>() {
                }.getType());
                // The region list is cached before toObservable, so it is stored whatever the meta
                // code turns out to be.
                HomePreferencesUtil.getInstance().setRegionList(data);
                return new Pair(metaBeanObjectPair.first, data);
            }
        }).flatMap(new Func1<Pair<MetaBean, RegionResponse>, Observable<RegionResponse>>() {
            @Override
            public Observable<RegionResponse> call(Pair<MetaBean, RegionResponse> data) {
                return toObservable(data);
            }
        });

    }

    //服务栏数据比对
    @Override
    public Observable<ContrastCustomResponse> getContrastCustomServices(ContrastCustomRequest requestParams) {
        // Posts the caller's ContrastCustomRequest and parses the reply into
        // ContrastCustomResponse.
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, "/user/apps", requestParams).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, ContrastCustomResponse>>() {
            @Override
            public Pair<MetaBean, ContrastCustomResponse> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                ContrastCustomResponse data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<ContrastCustomResponse>() {
                }.getType());
                // Stores only the customApps list from the reply; getMoreServiceInfo later reads
                // this list to merge with the more-services data.
                HomePreferencesUtil.getInstance().setMyCustomServices(data.getCustomApps());
                return new Pair(metaBeanObjectPair.first, data);
            }
        }).flatMap(new Func1<Pair<MetaBean, ContrastCustomResponse>, Observable<ContrastCustomResponse>>() {
            @Override
            public Observable<ContrastCustomResponse> call(Pair<MetaBean, ContrastCustomResponse> data) {
                return toObservable(data);
            }
        });
    }

    /**
     * 获取虚拟ECard
     */
    @Override
    public Observable<QueryMasterEcardBean> getQueryMasterEcard(QueryMasterEcardInput queryMasterEcardInput) {
        // Emits the card bean only when the meta code is 0; otherwise it emits an RxError.
        return queryMasterEcard(queryMasterEcardInput).flatMap(new Func1<Pair<MetaBean, QueryMasterEcardBean>, Observable<QueryMasterEcardBean>>() {
            @Override
            public Observable<QueryMasterEcardBean> call(Pair<MetaBean, QueryMasterEcardBean> pair) {
                return toObservable(pair);
            }
        });
    }

    private Observable<Pair<MetaBean, QueryMasterEcardBean>> queryMasterEcard(QueryMasterEcardInput queryMasterEcardInput) {
        // Sends the input object as GET parameters with an empty domain, because url_virtual_card
        // already contains the card domain.
        return ToonServiceRxWrapper.getInstance().addGetStringRequest("", url_virtual_card, queryMasterEcardInput).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, QueryMasterEcardBean>>() {
            @Override
            public Pair<MetaBean, QueryMasterEcardBean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                QueryMasterEcardBean card = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<QueryMasterEcardBean>() {
                }.getType());
                return new Pair(metaBeanObjectPair.first, card);
            }
        });
    }

    /***
     * 搜索文案
     */
    @Override
    public Observable<String> getNavSearchContent(String role) {
        // Only the role is set on the request; the other HomePageRequest fields keep their
        // defaults.
        HomePageRequest requestParams = new HomePageRequest();
        requestParams.setRole(role);
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, get_nav_search_content, requestParams).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
            @Override
            public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                // The body text is emitted unchanged, without passing through Gson.
                return new Pair(metaBeanObjectPair.first, metaBeanObjectPair.second.toString());
            }
        }).flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MetaBean, String> data) {
                return toObservable(data);
            }
        });
    }

    /***
     * 获取背景图
     */
    @Override
    public Observable<BackgroundBean> getBackgroudImg(String role) {
        // Emits the background bean only when the meta code is 0; otherwise it emits an RxError.
        return getBackground(role).flatMap(new Func1<Pair<MetaBean, BackgroundBean>, Observable<BackgroundBean>>() {
            @Override
            public Observable<BackgroundBean> call(Pair<MetaBean, BackgroundBean> pair) {
                return toObservable(pair);
            }
        });
    }

    private Observable<Pair<MetaBean, BackgroundBean>> getBackground(String role) {
        HomePageRequest requestParams = new HomePageRequest();
        // The timestamp is always sent as the string "0", together with the caller's role.
        requestParams.setTimeStamp("0");
        requestParams.setRole(role);
        return ToonServiceRxWrapper.getInstance().addPostStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, url_background, requestParams).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, BackgroundBean>>() {
            @Override
            public Pair<MetaBean, BackgroundBean> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                BackgroundBean data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<BackgroundBean>() {
                }.getType());
                return new Pair(metaBeanObjectPair.first, data);
            }
        });
    }

    /***
     * 上传自定义菜单
     */
    @Override
    public Observable<String> postSelfMenu(String arrIds) {
        // The ids string is inserted as given; for example "3,7" produces
        // "/server/selfMenu?ids=3,7". The shown code does not encode it.
        String formatUrl = String.format(self_menu, arrIds);
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, formatUrl, null).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
            @Override
            public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                // Gson reads the body as a JSON string value, which differs from
                // getNavSearchContent, where the text is passed through unchanged.
                String data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<String>() {
                }.getType());
                return new Pair(metaBeanObjectPair.first, data);
            }
        }).flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MetaBean, String> data) {
                return toObservable(data);
            }
        });
    }

    /***
     * 记录点击应用
     */
    @Override
    public Observable<String> postClickApp(String id) {
        // For an id of "12", the path becomes "/server/clickApp?id=12", which is then sent as a
        // GET with no extra parameters.
        String formatUrl = String.format(click_apps, id);
        return ToonServiceRxWrapper.getInstance().addGetStringRequest(HomepageIPGroupMgr.BEIJING_HOME_DOMAIN, formatUrl, null).map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
            @Override
            public Pair<MetaBean, String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                Gson gson = new Gson();
                String data = gson.fromJson(metaBeanObjectPair.second.toString(), new TypeToken<String>() {
                }.getType());
                return new Pair(metaBeanObjectPair.first, data);
            }
        }).flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MetaBean, String> data) {
                return toObservable(data);
            }
        });
    }

    /**
     * Turns a status/value pair into a single-item Observable. For example, meta code 0 emits
     * pair.second even if it is null, while a code of 5 with message m emits RxError.create(1, 5,
     * m).
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        if (pair.first == null) {
            // A missing MetaBean has no code to report, so the error is built from the fixed
            // values -1 and -1.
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

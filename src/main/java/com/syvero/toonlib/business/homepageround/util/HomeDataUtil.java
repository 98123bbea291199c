/*
 * Merges a locally held list of apps with app groups from a service response, or with the copies
 * cached by HomePreferencesUtil, matching entries by id. Matched entries are flagged as selected.
 * The group with a chosen style code gets the local or custom list, cut to seven entries, and the
 * home page variants append a placeholder titled 全部. Several methods read or write the per-role
 * custom service list through the HomePreferencesUtil singleton, so results depend on the user id
 * and default identity stored there. Entries of the responses passed in are changed in place
 * rather than copied.
 */
package com.syvero.toonlib.business.homepageround.util;

import android.text.TextUtils;

import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDataUtil {

    /**
     * Style code of the group whose app list the first contrastToonAppsData replaces with the
     * local list.
     */
    public static final String APP_STYLE = "B9999";

    /**
     * Marks each app in the response's groups whose id appears in nativeApplist as selected, and
     * when isLocal also clears its new flag. It then makes the first group with style APP_STYLE
     * show the local list itself. Each id is marked at most once: if id 5 sits in two groups, only
     * the first group's entry is touched, because the map remembers ids already handled. The same
     * response object is returned, unchanged when it has no groups.
     */
    public static MoreServiceResponse contrastToonAppsData(MoreServiceResponse result, List<FirstPageInfo> nativeApplist, boolean isLocal) {

        Map<Long, Long> maps = new HashMap<>();
        List<AppGroupsBean> appgblist = result.getAppGroups();

        if (appgblist != null && appgblist.size() > 0) {
            for (FirstPageInfo nfpi : nativeApplist) {
                if (nfpi == null) {
                    continue;
                }
                for (int i = 0; i < appgblist.size(); i++) {
                    AppGroupsBean agb = appgblist.get(i);
                    if (agb == null) {
                        continue;
                    }
                    List<FirstPageInfo> fpiList = agb.getAppInfoList();
                    if (fpiList == null || fpiList.size() <= 0) {
                        continue;
                    }
                    for (FirstPageInfo fpi : fpiList) {
                        long nativeid = nfpi.getId();
                        long netid = fpi.getId();
                        if (netid == nativeid) {
                            if (!maps.containsKey(fpi.getId())) {
                                maps.put(netid, netid);
                                fpi.setIsSelect(true);
                                if (isLocal) {
                                    fpi.setIsNew(0);
                                }
                            }
                        }
                    }
                }
            }

            maps.clear();

            // The break limits the change to the first APP_STYLE group. The list set is the
            // caller's own list, or a subList view onto it, not a copy. With 10 local apps,
            // subList(0, 7) keeps indices 0 to 6, which is 7 apps.
            for (AppGroupsBean bean : appgblist) {
                if (bean != null
                        && TextUtils.equals(bean.getStyle(), APP_STYLE)) {
                    if (nativeApplist != null) {
                        // 最多保留前7个应用
                        if (nativeApplist != null && nativeApplist.size() >= 8) {
                            bean.setAppInfoList(nativeApplist.subList(0, 7));
                        } else {
                            bean.setAppInfoList(nativeApplist);
                        }
                    }
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the cached manager entries whose ids appear in nativeApplist, each marked as
     * selected, ordered first by the local list and then by group order. Local ids with no cached
     * match are dropped. If there is no cached response or no group list, the input list itself is
     * returned. A cached but empty group list gives an empty new list.
     */
    public static List<FirstPageInfo> contrastToonAppsData(List<FirstPageInfo> nativeApplist) {

        List<FirstPageInfo> tempApplist;
        MoreServiceResponse result = HomePreferencesUtil.getInstance().getManagerApps();
        if (result != null && result.getAppGroups() != null) {
            tempApplist = new ArrayList<>();

            Map<Long, Long> maps = new HashMap<>();
            List<AppGroupsBean> appgblist = result.getAppGroups();

            if (appgblist != null && appgblist.size() > 0) {
                for (FirstPageInfo nfpi : nativeApplist) {
                    if (nfpi == null) {
                        continue;
                    }
                    for (int i = 0; i < appgblist.size(); i++) {
                        AppGroupsBean agb = appgblist.get(i);
                        if (agb == null) {
                            continue;
                        }
                        List<FirstPageInfo> fpiList = agb.getAppInfoList();
                        if (fpiList == null || fpiList.size() <= 0) {
                            continue;
                        }
                        for (FirstPageInfo fpi : fpiList) {
                            long nativeid = nfpi.getId();
                            long netid = fpi.getId();
                            if (netid == nativeid) {
                                if (!maps.containsKey(fpi.getId())) {
                                    maps.put(netid, netid);
                                    fpi.setIsSelect(true);
                                    tempApplist.add(fpi);
                                }
                            }
                        }
                    }
                }
                maps.clear();
            }
        } else {
            tempApplist = nativeApplist;
        }
        return tempApplist;
    }

    /**
     * For the first group with style 1001, takes the stored custom services if the user changed
     * them, otherwise the server's list. It trims that list to seven, saves it when it is
     * non-empty, then appends a 全部 placeholder and puts it back in the group. The save serializes
     * the list before the placeholder is added, so the stored copy never holds it. When no trim
     * happens, the group's own list grows in place.
     */
    public static HomePageResponse contrastHomepageAppsData(HomePageResponse result) {
        if (result != null && result.getAppGroups() != null && result.getAppGroups().size() > 0) {
            List<AppGroupsBean> appGroups = result.getAppGroups();
            for (int j = 0; j < appGroups.size(); j++) {
                if (appGroups.get(j).getStyle().equals("1001")) {
                    AppGroupsBean resultAppBean = appGroups.get(j);
                    List<FirstPageInfo> applist;
                    boolean isChanged = HomePreferencesUtil.getInstance().getMyCustomServicesChangeState();
                    if (isChanged) {
                        applist = HomePreferencesUtil.getInstance().getMyCustomServices();
                    } else {
                        applist = resultAppBean.getAppInfoList();
                    }

                    if (applist != null) {
                        //当应用大于7个时，我的定制里添加一个‘全部’按钮，总共8个
                        if (applist != null && applist.size() >= 8) {
                            // Copying the seven-entry view into a new ArrayList lets the later add
                            // work without touching the source list.
                            applist = new ArrayList<>(applist.subList(0, 7));
                        }

                        if (applist.size() > 0) {
                            HomePreferencesUtil.getInstance().setMyCustomServices(applist);
                        }

                        FirstPageInfo fpis = new FirstPageInfo();
                        fpis.setAppTitle("全部");
                        applist.add(fpis);
                        resultAppBean.setAppInfoList(applist);
                        appGroups.set(j, resultAppBean);
                        result.setAppGroups(appGroups);
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Scans the groups in order and returns the first entry whose id equals appid, or null when
     * none matches. Null groups are skipped.
     */
    public static FirstPageInfo isInAllApps(long appid, List<AppGroupsBean> applist) {
        for (int i = 0; i < applist.size(); i++) {
            AppGroupsBean agb = applist.get(i);
            if (agb == null) {
                continue;
            }
            List<FirstPageInfo> fpiList = agb.getAppInfoList();
            for (FirstPageInfo info : fpiList) {
                if (appid == info.getId()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Builds the cached home page response so that each group with style 1001 shows the role's
     * custom services, at most seven, followed by a 全部 placeholder. With 9 stored services the
     * group gets entries 0 to 6 plus the placeholder, 8 in all; with 3 it gets 4. The changed
     * response is returned and not written back to the cache.
     */
    public static HomePageResponse updateHomepageAppsData() {

        HomePageResponse data = HomePreferencesUtil.getInstance().getHomeApps();
        List<FirstPageInfo> myCustomServices = HomePreferencesUtil.getInstance().getMyCustomServices();

        if (data != null && data.getAppGroups() != null) {
            List<AppGroupsBean> groupsBeanList = data.getAppGroups();

            for (AppGroupsBean appGroupsBean : groupsBeanList) {
                if (appGroupsBean.getStyle().equals("1001")) {
                    // Each group starts from its own copy, so no group gets another group's "全部".
                    List<FirstPageInfo> nativeApplist = myCustomServices == null ? null : new ArrayList<>(myCustomServices);
                    if (nativeApplist != null && nativeApplist.size() >= 8) {
                        nativeApplist = new ArrayList<>(nativeApplist.subList(0, 7));
                        FirstPageInfo fpis = new FirstPageInfo();
                        fpis.setAppTitle("全部");
                        nativeApplist.add(fpis);
                    } else if (nativeApplist != null && nativeApplist.size() < 8) {
                        FirstPageInfo fpis = new FirstPageInfo();
                        fpis.setAppTitle("全部");
                        nativeApplist.add(fpis);
                    }
                    appGroupsBean.setAppInfoList(nativeApplist);
                }
            }
        }
        return data;
    }
}

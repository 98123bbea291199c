/*
 * Customizes the about screen: both protocol actions open fixed URLs through the shared openH5
 * helper, and the settings list is rebuilt with exactly two entries.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;

import com.syvero.toon.common.base.IBaseView;
import com.syvero.toonlib.business.homepageround.util.PublicProviderUtils;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.contract.IBJAppProvider;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

public class BJAboutToonPresenter extends AboutToonPresenter {

    public BJAboutToonPresenter(IBaseView mView) {
        super(mView);
    }

    /**
     * 跳转TOON用户服务协议页面
     */
    @Override
    public void openUserProtocolToon() {
        String url = "https://static.example/protocol/software-license.html";
        openH5(url);
    }

    @Override
    public void openServiceUserProtocolToon() {
        String url = "https://static.example/protocol/service-protocol.html";
        openH5(url);
    }

    /**
     * Does nothing when no IBJAppProvider is found; otherwise it wraps the URL in a BJOpenAppInfo
     * and opens it from the view's context, which must be an Activity for the cast to succeed.
     */
    private void openH5(String url) {
        IBJAppProvider bjAppProvider = PublicProviderUtils.getProvider(IBJAppProvider.class);
        if (bjAppProvider != null) {
            BJOpenAppInfo bjOpenAppInfo = new BJOpenAppInfo();
            bjOpenAppInfo.url = url;
            bjAppProvider.openAppDisplay((Activity) mView.getContext(), bjOpenAppInfo);
        }
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        // The inherited list is cleared first, so repeated calls return only the two items with
        // ids 2 and 4 and never pile up duplicates; the same list object is refilled and returned.
        items.clear();
        TNPUserCommonSettingItem userProtocolToon = new TNPUserCommonSettingItem();
        userProtocolToon.setId(2);
        userProtocolToon.setName("软件服务许可及服务协议");
        userProtocolToon.setShow(true);
        items.add(userProtocolToon);
        TNPUserCommonSettingItem userServiceProtocol = new TNPUserCommonSettingItem();
        // Shown like the first item: an item starts hidden.
        userServiceProtocol.setId(4);
        userServiceProtocol.setName("示例应用服务协议");
        userServiceProtocol.setShow(true);
        items.add(userServiceProtocol);
        return items;
    }
}

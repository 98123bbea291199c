/*
 * Registers itself with its view on construction, serves the rows to that view and opens the user
 * agreement through the in-app web provider. onDestroyPresenter then drops the view.
 */
package com.syvero.user.setting.presenter;

import android.app.Activity;

import com.syvero.toonlib.business.homepageround.util.PublicProviderUtils;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.contract.IBJAppProvider;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.configs.BJSettingConfigs;
import com.syvero.user.setting.contract.SettingContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings list's presenter: holds the rows the edition's presenter fills and opens the user
 * agreement.
 */
public class SettingPresenter implements SettingContract.Presenter {

    protected SettingContract.View mView;
    /**
     * getListData returns this list itself, not a copy, so rows a subclass fills in later appear
     * to whatever holds it.
     */
    protected final List<TNPUserCommonSettingItem> items = new ArrayList<>();

    public SettingPresenter(SettingContract.View view) {
        mView = view;
        // The view must be non-null here.
        mView.setPresenter(this);
    }

    @Override
    public List<TNPUserCommonSettingItem> getListData() {
        return items;
    }

    @Override
    public void openUserProtocol() {
        // Does nothing when no IBJAppProvider is registered.
        IBJAppProvider bjAppProvider = PublicProviderUtils.getProvider(IBJAppProvider.class);
        if (bjAppProvider != null) {
            BJOpenAppInfo bjOpenAppInfo = new BJOpenAppInfo();
            bjOpenAppInfo.url = BJSettingConfigs.URL_USER_PROTOCOL;
            // Must be called before onDestroyPresenter, while mView is set, and the view's context
            // must be an Activity.
            bjAppProvider.openAppDisplay((Activity) mView.getContext(), bjOpenAppInfo);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Drops the view reference. Later uses of mView must check for null, as BJSettingPresenter
        // does.
        mView = null;
    }
}

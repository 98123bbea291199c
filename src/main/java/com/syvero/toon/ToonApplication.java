/*
 * At process start, onCreate first sets the app context, then fills two registries that other
 * modules look things up in. PublicProviderUtils receives provider implementations keyed by
 * interface. SpecialStartActivitiesUtil receives helper instances and replacement page classes
 * keyed by base class. Finally a connectivity receiver is registered that posts an EventNetChange
 * on RxBus for every change. Code that looks up these registrations must run after onCreate to
 * find them.
 */
package com.syvero.toon;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.syvero.toon.business.workbench.utils.BJLocalPluginUtils;
import com.syvero.toon.business.workbench.utils.LocalPluginUtils;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.provider.app.AppProvider;
import com.syvero.toonauth.authentication.contract.IAuthenticationProvider;
import com.syvero.toonauth.authentication.presenter.AuthenticationProvider;
import com.syvero.toonlib.business.homepageround.util.PublicProviderUtils;
import com.syvero.toonlib.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toonlib.hybrid.contract.IBJAppProvider;
import com.syvero.user.login.view.BJLoginByCodeFragment;
import com.syvero.user.login.view.BJLoginByPasswordFragment;
import com.syvero.user.login.view.LoginByCodeFragment;
import com.syvero.user.login.view.LoginByPasswordFragment;
import com.syvero.user.setting.view.AccountSettingActivity;
import com.syvero.user.setting.view.BJAccountSettingActivity;
import com.syvero.user.setting.view.BJSetUpActivity;
import com.syvero.user.setting.view.BJSettingFragment;
import com.syvero.user.setting.view.SetUpActivity;
import com.syvero.user.setting.view.SettingFragment;

/**
 * The app: sets the app context every part reads, registers the providers other modules offer
 * and this edition's objects, and reports network changes.
 */
public class ToonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because later steps and classes such as ToonConfigs read the context through
        // AppContextUtils.
        AppContextUtils.initApp(this);
        PublicProviderUtils.registerProvider(IBJAppProvider.class, new AppProvider());
        PublicProviderUtils.registerProvider(IAuthenticationProvider.class, new AuthenticationProvider());
        SpecialStartActivitiesUtil.getInstance().register(PublicProviderUtils.class, new PublicProviderUtils());
        SpecialStartActivitiesUtil.getInstance().register(VersionTransitionUtils.class, new VersionTransitionUtils());
        // Lookups keyed by LocalPluginUtils get the BJLocalPluginUtils instance.
        SpecialStartActivitiesUtil.getInstance().register(LocalPluginUtils.class, new BJLocalPluginUtils());
        // The edition's pages: the class to open or host in place of the base.
        SpecialStartActivitiesUtil.getInstance().register(LoginByCodeFragment.class, BJLoginByCodeFragment.class);
        SpecialStartActivitiesUtil.getInstance().register(LoginByPasswordFragment.class, BJLoginByPasswordFragment.class);
        SpecialStartActivitiesUtil.getInstance().register(SetUpActivity.class, BJSetUpActivity.class);
        SpecialStartActivitiesUtil.getInstance().register(SettingFragment.class, BJSettingFragment.class);
        SpecialStartActivitiesUtil.getInstance().register(AccountSettingActivity.class, BJAccountSettingActivity.class);
        // Tells the pages on RxBus when the network comes or goes.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The connection state is re-read from NetWorkUtils rather than taken from the
                // intent, so it reflects the state when the broadcast is delivered.
                RxBus.getInstance().send(new EventNetChange(NetWorkUtils.isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

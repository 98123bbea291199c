/*
 * Overrides the code-login agreement action so that it opens a fixed URL through
 * IBJAppProvider.openAppDisplay.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.toon.common.base.IBaseView;
import com.syvero.toonlib.business.homepageround.util.PublicProviderUtils;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.contract.IBJAppProvider;

public class BJLoginByCodePresenter extends LoginByCodePresenter {

    public BJLoginByCodePresenter(IBaseView mView) {
        super(mView);
    }

    @Override
    public void openAgreement() {
        String url = "https://static.example/protocol/service-protocol.html";
        // If no IBJAppProvider is found, the method returns without doing anything; the view's
        // context must be an Activity, or the cast throws ClassCastException.
        IBJAppProvider appProvider = PublicProviderUtils.getProvider(IBJAppProvider.class);
        if (appProvider != null) {
            BJOpenAppInfo bjOpenAppInfo = new BJOpenAppInfo();
            bjOpenAppInfo.url = url;
            appProvider.openAppDisplay((Activity) mView.getContext(), bjOpenAppInfo);
        }
    }
}

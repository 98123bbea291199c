/*
 * Holds the view for its context, sends SMS codes through LoginModel and opens the user agreement
 * through the in-app web provider. openAgreement is left to each edition's subclass.
 */
package com.syvero.user.login.presenter;

import android.app.Activity;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonlib.business.homepageround.util.PublicProviderUtils;
import com.syvero.toonlib.hybrid.bean.BJOpenAppInfo;
import com.syvero.toonlib.hybrid.contract.IBJAppProvider;
import com.syvero.user.login.configs.BJLoginConfigs;
import com.syvero.user.login.model.LoginModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The sign-in by SMS code: sends the code and opens the agreements; each edition says which page
 * its agreement link opens.
 */
public abstract class LoginByCodePresenter {

    /**
     * The view's context must be an Activity, since openUserProtocol casts it.
     */
    protected IBaseView mView;

    public LoginByCodePresenter(IBaseView mView) {
        this.mView = mView;
    }

    public abstract void openAgreement();

    /**
     * Opens the user agreement of the sign-in.
     */
    public void openUserProtocol() {
        // If no IBJAppProvider is registered, the call does nothing.
        IBJAppProvider appProvider = PublicProviderUtils.getProvider(IBJAppProvider.class);
        if (appProvider != null) {
            BJOpenAppInfo bjOpenAppInfo = new BJOpenAppInfo();
            bjOpenAppInfo.url = BJLoginConfigs.URL_USER_PROTOCOL;
            appProvider.openAppDisplay((Activity) mView.getContext(), bjOpenAppInfo);
        }
    }

    public void sendCode(String mobile) {
        // The request runs on the io scheduler and both callbacks run on the main thread, so the
        // toasts are shown from the UI thread.
        new LoginModel().sendCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object sent) {
                        ToastUtil.showTextViewPrompt("验证码已发送");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures that are not an RxError are looked up with code -1.
                        int code = throwable instanceof RxError ? ((RxError) throwable).errorCode : -1;
                        ToastUtil.showErrorToast(ErrorCodeUtil.getMessage(code).userMessage);
                    }
                });
    }
}

/*
 * Connects the auth success view to AuthSuccessModel. The constructor registers itself with the
 * view. getEcardPic runs the model's request on the io scheduler and delivers the base64 text on
 * the main thread. onDestroyPresenter cancels pending requests and drops the view.
 */
package com.syvero.toonauth.authentication.presenter;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonauth.authentication.contract.AuthSuccessContract;
import com.syvero.toonauth.authentication.model.AuthSuccessModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The auth success page's presenter: fetches the e-card picture and hands its base64 to the view.
 */
public class AuthSuccessPresenter implements AuthSuccessContract.Presenter {

    private AuthSuccessContract.View mView;
    private final AuthSuccessModel mModel = new AuthSuccessModel();
    /**
     * Collects every running request so that onDestroyPresenter can cancel them all at once.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public AuthSuccessPresenter(AuthSuccessContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void getEcardPic(String userName, String toonNo) {
        mSubscription.add(mModel.getEcardPic(userName, toonNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String base64) {
                        // mView is null after onDestroyPresenter, so this check keeps a late
                        // result from reaching a destroyed view.
                        if (mView != null) {
                            mView.renderECardImageForBase64(base64);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only an RxError carries a server error code. Any other failure maps to
                        // -1 before the user message is looked up and shown as a toast.
                        int code = throwable instanceof RxError ? ((RxError) throwable).errorCode : -1;
                        ToastUtil.showErrorToast(ErrorCodeUtil.getMessage(code).userMessage);
                    }
                }));
    }

    @Override
    public void onDestroyPresenter() {
        // clear unsubscribes all held subscriptions but leaves the composite usable, so a later
        // getEcardPic still works.
        mSubscription.clear();
        mView = null;
    }
}

/*
 * Calls the virtual-card SDK's User singleton on the io scheduler and stores each outcome in
 * HomePreferencesUtil. Init and register store their Boolean result, and only a true result posts
 * an event bean on RxBus. loadCard stores the card's isSuccess flag. Errors are only logged, so a
 * failing call leaves its stored flag as it was.
 */
package com.syvero.toonlib.business.homepageround.util;

import com.syvero.toon.common.base.RxBus;
import com.syvero.toonlib.business.homepageround.bean.VirtualCardSuccessBean;
import com.syvero.toonlib.business.homepageround.bean.VirtualCardUserBean;
import com.toon.logger.log.ToonLog;
import com.zcsmart.virtualcard.User;
import com.zcsmart.virtualcard.VirtualCard;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Drives the virtual-card SDK for the signed-in user: user init, then register, then card load.
 * Each step stores its result in HomePreferencesUtil; a successful init sends VirtualCardSuccessBean
 * and a successful register VirtualCardUserBean on RxBus, which the home presenter counts.
 */
public class VirtualCardHelper {

    private static final String TAG = "VirtualCardHelper";

    public void userInit(String toonNo) {
        User.getSingleton().init(toonNo).subscribeOn(Schedulers.io()).subscribe(new Step() {
            @Override
            public void onNext(Boolean success) {
                // The flag is written for false as well as true, on whatever thread the SDK emits
                // on; only true sends VirtualCardSuccessBean.
                HomePreferencesUtil.getInstance().setIsVirtualCardSDKInitSuccess(success);
                if (success) {
                    RxBus.getInstance().send(new VirtualCardSuccessBean());
                }
            }
        });
    }

    public void userRegister(String toonNo) {
        User.getSingleton().register(toonNo).subscribeOn(Schedulers.io()).subscribe(new Step() {
            @Override
            public void onNext(Boolean success) {
                // A false result overwrites any earlier true, and only true sends
                // VirtualCardUserBean.
                HomePreferencesUtil.getInstance().setIsVirtualCardSuccess(success);
                if (success) {
                    RxBus.getInstance().send(new VirtualCardUserBean());
                }
            }
        });
    }

    public void loadCard(final String cardId) {
        User.getSingleton().loadCard(cardId).subscribeOn(Schedulers.io()).subscribe(new Subscriber<VirtualCard>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // cardId is final so this callback can name it in the log.
                ToonLog.log_e(TAG, "load card " + cardId + ": " + e);
            }

            @Override
            public void onNext(VirtualCard virtualCard) {
                // The stored flag comes from the emitted card, so a card that loads but reports
                // failure stores false.
                HomePreferencesUtil.getInstance().setIsVirtualLoadCardSuccess(virtualCard.isSuccess());
            }
        });
    }

    /**
     * Gives empty completion and error logging, so init and register only need to supply onNext.
     */
    private abstract static class Step extends Subscriber<Boolean> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            ToonLog.log_e(TAG, e.toString());
        }
    }
}

/*
 * Hosts one sign-in fragment at a time in a single FrameLayout, starting with the SMS-code way.
 * The fragments call switchLoginWay to swap ways and signIn to submit. signIn posts through
 * LoginModel off the main thread. On success it saves the user id, mobile and cards, opens the
 * main screen through the router and closes itself. Failures become an error toast through
 * showError.
 */
package com.syvero.user.login.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solbeto.router.AndroidRouter;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.user.login.bean.TNPLoginOutput;
import com.syvero.user.login.model.LoginModel;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The sign-in screen: the edition's sign-in by SMS code or by password (their login-way links
 * switch between them). A signed-in user, mobile and cards are stored and the main screen opens.
 */
public class LoginActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout).setTitle(getString(R.string.login_title)).build();
    }

    @Override
    public View onCreateContentView() {
        FrameLayout container = new FrameLayout(this);
        // This id is what the fragment transaction replaces into; without it, switchLoginWay could
        // not find the container.
        container.setId(R.id.login_container);
        return container;
    }

    @Override
    public void initDataForActivity() {
        // The screen always opens on the SMS-code way.
        switchLoginWay(false);
    }

    /**
     * Shows the edition's sign-in by password, or by SMS code.
     */
    public void switchLoginWay(boolean byPassword) {
        Class<?> base = byPassword ? LoginByPasswordFragment.class : LoginByCodeFragment.class;
        // The base class is mapped to the current edition's class. That class must be a Fragment
        // with a public no-argument constructor, since it is built from its name.
        Class<?> edition = (Class<?>) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(base);
        // replace drops the previous way, and commitNow applies the change at once, so the new
        // fragment's views exist when this returns. No back-stack entry is kept, so Back does not
        // return to the other way.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_container, Fragment.instantiate(this, edition.getName())).commitNow();
    }

    /**
     * Signs in with the SMS code, or with the password when code is null.
     */
    public void signIn(String mobile, String code, String password) {
        new LoginModel().login(mobile, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TNPLoginOutput>() {
                    @Override
                    public void call(TNPLoginOutput output) {
                        // The user id, mobile and cards are saved before the main screen is
                        // opened.
                        SharedPreferencesUtil.getInstance().setUserId(output.getUserId());
                        SharedPreferencesUtil.getInstance().setMobile(output.getMobile());
                        new CardModuleRouterFrame().saveMyCards(output.getCards());
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("context", LoginActivity.this);
                        AndroidRouter.open("toon", "mainProvider", "/openMainActivity", params).call();
                        // Closing the sign-in screen means Back from the main screen does not come
                        // back here.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showError(throwable);
                    }
                });
    }

    /**
     * Static and package-visible, so classes in this package can show the same error toast.
     * Failures that are not an RxError use code -1.
     */
    static void showError(Throwable throwable) {
        int code = throwable instanceof RxError ? ((RxError) throwable).errorCode : -1;
        ToastUtil.showErrorToast(ErrorCodeUtil.getMessage(code).userMessage);
    }
}

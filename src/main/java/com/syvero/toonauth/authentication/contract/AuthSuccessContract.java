/*
 * Pairs a presenter that requests the e-card picture by user name and toon number with a view that
 * renders that picture from a Base64 string.
 */
package com.syvero.toonauth.authentication.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * @Description 认证成功页契约
 */
public interface AuthSuccessContract {
    interface Presenter extends IBasePresenter {
        void getEcardPic(String userName,String toonNo);
    }

    interface View extends IBaseExtraView<Presenter> {
        void renderECardImageForBase64(String base64);
    }

}

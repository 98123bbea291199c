/*
 * Pairs the settings presenter, which supplies rows and opens the user agreement, with the view it
 * drives, which is told to show the settings.
 */
package com.syvero.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.List;

/**
 * @Description 设置页契约
 */
public interface SettingContract {

    interface Presenter extends IBasePresenter {
        List<TNPUserCommonSettingItem> getListData();

        void openUserProtocol();
    }

    interface View extends IBaseExtraView<Presenter> {
        void showSettingView();
    }
}

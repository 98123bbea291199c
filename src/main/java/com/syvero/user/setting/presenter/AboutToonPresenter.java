package com.syvero.user.setting.presenter;

import com.syvero.toon.common.base.IBaseView;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The about page's presenter: its agreement items and the pages they open, as each edition says.
 */
public abstract class AboutToonPresenter {

    protected IBaseView mView;
    protected final List<TNPUserCommonSettingItem> items = new ArrayList<>();

    public AboutToonPresenter(IBaseView mView) {
        this.mView = mView;
    }

    public abstract void openUserProtocolToon();

    public abstract void openServiceUserProtocolToon();

    public abstract List<TNPUserCommonSettingItem> getListData();
}

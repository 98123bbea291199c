/*
 * Fills the inherited rows with four shown items and then tells the view to show them.
 */
package com.syvero.user.setting.presenter;

import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.contract.SettingContract;
import com.syvero.user.setting.view.SettingFragment;

/**
 * This edition's settings rows: real-name authentication (id 15), account settings, the user
 * agreement and about.
 */
public class BJSettingPresenter extends SettingPresenter {

    public BJSettingPresenter(SettingContract.View view) {
        super(view);
    }

    public void updateListData() {
        // Cleared first, so calling this again rebuilds the rows rather than doubling them.
        items.clear();
        add(15, "实名认证");
        add(SettingFragment.ID_ACCOUNT_SETTING, "账号设置");
        add(SettingFragment.ID_USER_PROTOCOL, "用户协议");
        add(SettingFragment.ID_ABOUT, "关于");
        // mView is null after onDestroyPresenter, so a late call only rebuilds the list.
        if (mView != null) {
            mView.showSettingView();
        }
    }

    private void add(int id, String name) {
        TNPUserCommonSettingItem item = new TNPUserCommonSettingItem();
        item.setId(id);
        item.setName(name);
        // Rows are hidden by default, so each one must be marked as shown.
        item.setShow(true);
        items.add(item);
    }
}

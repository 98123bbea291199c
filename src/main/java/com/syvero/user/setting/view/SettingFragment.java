/*
 * Shows setting rows in a ListView that a presenter fills, and routes taps by row id. onCreate
 * builds a BJSettingPresenter with this view, but mPresenter is set only through setPresenter. So
 * showSettingView, the item handlers and onDestroy all need that call to have happened first. A
 * row tap resolves the adapter item and switches on its id. The header's back button finishes the
 * host activity, and onDestroy releases the presenter.
 */
package com.syvero.user.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.contract.SettingContract;
import com.syvero.user.setting.presenter.BJSettingPresenter;

/**
 * The settings list. A tapped row goes to onItemClick(item): account settings (the edition's
 * page), the user agreement and about are handled here.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, SettingContract.View, AdapterView.OnItemClickListener {

    /**
     * Row ids matched against TNPUserCommonSettingItem.getId() in onItemClick; an id outside these
     * three falls through the switch and does nothing.
     */
    public static final int ID_ACCOUNT_SETTING = 1;
    public static final int ID_USER_PROTOCOL = 2;
    public static final int ID_ABOUT = 3;

    protected SettingContract.Presenter mPresenter;
    private final SettingItemAdapter adapter = new SettingItemAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new instance is not kept here; mPresenter is filled only when setPresenter is
        // called.
        new BJSettingPresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // This fragment is the back button's listener, so onClick below finishes the host
        // activity.
        return new Header.Builder(getContext(), container).setBackButton(this).setTitle(getString(R.string.setting_title)).build();
    }

    @Override
    public View onCreateContentView() {
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showSettingView() {
        // The adapter drops rows whose isShow() is false, so list positions can differ from
        // indexes in the presenter's list.
        adapter.setData(mPresenter.getListData());
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's shown rows, not the presenter's full list.
        onItemClick(adapter.getItem(position));
    }

    /**
     * Protected, so a subclass can override it to handle more ids or change these.
     */
    protected void onItemClick(TNPUserCommonSettingItem item) {
        switch (item.getId()) {
            case ID_ACCOUNT_SETTING:
                // The page class comes from SpecialStartActivitiesUtil for
                // AccountSettingActivity.class, so a class other than AccountSettingActivity may
                // be opened.
                Class<?> page = (Class<?>) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AccountSettingActivity.class);
                startActivity(new Intent(getActivity(), page));
                break;
            case ID_USER_PROTOCOL:
                mPresenter.openUserProtocol();
                break;
            case ID_ABOUT:
                startActivity(new Intent(getActivity(), AboutToonActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Relies on setPresenter having run; the presenter is released before the base class
        // finishes its own destroy step.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}

/*
 * Builds an edition presenter with itself as the view, lists the presenter's items in a ListView
 * and routes taps by item id to the presenter's open methods.
 */
package com.syvero.user.setting.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.user.setting.presenter.AboutToonPresenter;
import com.syvero.user.setting.presenter.BJAboutToonPresenter;

/**
 * The about page: the edition's agreement items; a tapped item opens its agreement (id 2 the
 * software licence, id 4 the service protocol).
 */
public class AboutToonActivity extends BaseTitleActivity implements IBaseView {

    /**
     * Created along with the activity object, before any lifecycle callback runs.
     */
    private final AboutToonPresenter mPresenter = new BJAboutToonPresenter(this);

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.about_title));
    }

    @Override
    public View onCreateContentView() {
        final SettingItemAdapter adapter = new SettingItemAdapter();
        // The adapter is given the presenter's list once, when the content view is built.
        adapter.setData(mPresenter.getListData());
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on items with any other id do nothing.
                if (adapter.getItem(position).getId() == 2) {
                    mPresenter.openUserProtocolToon();
                } else if (adapter.getItem(position).getId() == 4) {
                    mPresenter.openServiceUserProtocolToon();
                }
            }
        });
        return listView;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so a presenter that takes this context gets an Activity.
        return this;
    }
}

/*
 * The workbench tab is built as one ListView. Its adapter rows are the personal entries, and its
 * footers are the local plugins named by the edition's LocalPluginUtils. onCreate settles
 * mCardType before BaseFragment.onCreateView calls onCreateContentView, so the plugin list is
 * requested for the resolved card type. A subclass can change the entries by overriding
 * getUserFunction, for example to return BJWorkBenchUserFunctionBean rows that carry an auth
 * description, or by calling showUserFunction again later. Click handling is left to onItemClick,
 * which does nothing here.
 */
package com.syvero.toon.business.workbench.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.main.view.MainActivity;
import com.syvero.toon.business.workbench.bean.BJWorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.utils.LocalPluginUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench tab: the personal entries, then the local plugins of the current card type (the
 * cardType argument, else the card of the feedId argument or the first of my cards). A tapped
 * entry goes to onItemClick.
 */
public class WorkBenchHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected UserFunctionAdapter userFunctionAdapter = new UserFunctionAdapter();
    protected String mCardType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are treated as an empty Bundle, so both CARD_TYPE and FEED_ID read as
        // null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mCardType = args.getString(MainActivity.CARD_TYPE);
        if (TextUtils.isEmpty(mCardType)) {
            // The first card always sets mCardType, because it is still null at that point. A
            // later card replaces it only when its feed id equals the FEED_ID argument, and the
            // last match wins. Example: cards A (type1, feed f1) and B (type2, feed f2) with
            // FEED_ID f2 give type1, then type2. An empty-string CARD_TYPE is not null, so only a
            // matching feed id replaces it. With no cards, mCardType stays as read.
            for (TNPFeed feed : new CardModuleRouterFrame().getAllMyCards(true)) {
                if (mCardType == null || TextUtils.equals(feed.getFeedId(), args.getString(MainActivity.FEED_ID))) {
                    mCardType = feed.getCardType();
                }
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        return new Header.Builder(getContext(), container).setTitle(getString(R.string.tab_workbench)).build();
    }

    @Override
    public View onCreateContentView() {
        ListView listView = new ListView(getContext());
        // When the edition registered no LocalPluginUtils, this is null and the list gets no
        // plugin footers.
        LocalPluginUtils pluginUtils = (LocalPluginUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LocalPluginUtils.class);
        if (pluginUtils != null) {
            for (Object plugin : pluginUtils.getLocalPluginOrAppListForWorkbench(mCardType)) {
                // The row is inflated against the list for its layout params, but it is not
                // attached (false); addFooterView attaches it.
                TextView pluginView = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, listView, false);
                pluginView.setText(((LocalPluginOrAppBean) plugin).getName());
                // The plugin bean is the footer's data. Because the footer is added as not
                // selectable, the wrapping adapter reports it disabled, so taps on plugins do not
                // reach onItemClick. Footers are added before setAdapter, which older Android
                // ListView versions require.
                listView.addFooterView(pluginView, plugin, false);
            }
        }
        listView.setAdapter(userFunctionAdapter);
        listView.setOnItemClickListener(this);
        // The entries are filled in at once, so the first layout already shows them. Positions 0
        // to n-1 are entries and the footers follow them.
        showUserFunction(getUserFunction());
        return listView;
    }

    /**
     * The personal entries: by default the names and icons of WorkBenchConfig.
     */
    protected List<WorkBenchUserFunctionBean> getUserFunction() {
        List<WorkBenchUserFunctionBean> beans = new ArrayList<>();
        // The loop runs to the length of the name array and reads the icon array at the same
        // index, so the icon array must be at least as long. With the default empty arrays the
        // list has no entries.
        for (int i = 0; i < WorkBenchConfig.WorkBenchPersonalName.length; i++) {
            WorkBenchUserFunctionBean bean = new WorkBenchUserFunctionBean();
            bean.setName(WorkBenchConfig.WorkBenchPersonalName[i]);
            bean.setIcon(WorkBenchConfig.WorkBenchPersonalIcon[i]);
            beans.add(bean);
        }
        return beans;
    }

    protected void showUserFunction(List<WorkBenchUserFunctionBean> userFunctions) {
        userFunctionAdapter.updateData(userFunctions);
    }

    /**
     * The position counts the adapter's entries first. Footer taps never arrive here because the
     * footers are not selectable.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The personal entries: icon, name and, for an entry that has one, the auth description.
     */
    protected static class UserFunctionAdapter extends BaseAdapter {

        private final List<WorkBenchUserFunctionBean> data = new ArrayList<>();

        public void updateData(List<WorkBenchUserFunctionBean> userFunctions) {
            // The caller's list is copied, so later changes to it only show after another
            // updateData call. Passing null simply empties the list.
            data.clear();
            if (userFunctions != null) {
                data.addAll(userFunctions);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public WorkBenchUserFunctionBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, so every field below must be set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workbench_function, parent, false);
            }
            WorkBenchUserFunctionBean bean = getItem(position);
            ((ImageView) convertView.findViewById(R.id.iv_function_icon)).setImageResource(bean.getIcon());
            ((TextView) convertView.findViewById(R.id.tv_function_name)).setText(bean.getName());
            ((TextView) convertView.findViewById(R.id.tv_function_dec)).setText(
                    bean instanceof BJWorkBenchUserFunctionBean ? ((BJWorkBenchUserFunctionBean) bean).getAuthDec() : null);
            return convertView;
        }
    }
}

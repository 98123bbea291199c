/*
 * onCreate builds both tab fragments from ToonConfigs class names, adds them hidden in one
 * transaction and selects the intent's INDEX; later intents arrive through onNewIntent. selectTab
 * keeps current, the fragment array and the tab views in step, and is the only method that shows a
 * fragment. The static alive counter goes up in onCreate and down in onDestroy, and
 * MainProvider.isExistMainActivity reports it.
 */
package com.syvero.toon.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.R;
import com.syvero.toon.business.main.service.LoadDataService;
import com.syvero.toon.common.base.BaseFragment;

/**
 * The main screen: the home tab and the workbench tab, whose fragments this edition names in its
 * customisation values. A tab's fragment is told each time it is shown (setUserVisibleHint), and
 * when its tab is tapped again (onTabClick). Opening it starts the load-data service.
 */
public class MainActivity extends FragmentActivity {

    public static final String INDEX = "index";
    public static final String FEED_ID = "feedId";
    public static final String CARD_TYPE = "cardType";

    /**
     * Counts created and not yet destroyed instances, not visible ones.
     */
    private static int alive;

    private final Fragment[] tabs = new Fragment[2];
    private final View[] tabViews = new View[2];
    /**
     * -1 until the first selectTab, so that call has no previous tab to flag hidden.
     */
    private int current = -1;

    public static boolean isExist() {
        return alive > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive++;
        // Started on every creation, including when the system recreates the activity.
        startService(new Intent(this, LoadDataService.class));
        setContentView(R.layout.activity_main);
        tabViews[0] = findViewById(R.id.tab_home);
        tabViews[1] = findViewById(R.id.tab_workbench);
        Bundle workbenchArgs = new Bundle();
        // Only the creating intent's feedId and cardType reach the workbench; later intents are
        // stored by setIntent but not passed on.
        workbenchArgs.putString(FEED_ID, getIntent().getStringExtra(FEED_ID));
        workbenchArgs.putString(CARD_TYPE, getIntent().getStringExtra(CARD_TYPE));
        tabs[0] = Fragment.instantiate(this, ToonConfigs.getInstance().getString("home_fragment", null));
        tabs[1] = Fragment.instantiate(this, ToonConfigs.getInstance().getString("workbench_fragment", null), workbenchArgs);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // Both tabs start hidden and flagged invisible, so selectTab below decides which tab
            // is shown.
            tabs[i].setUserVisibleHint(false);
            transaction.add(R.id.main_content, tabs[i]).hide(tabs[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // commitNow adds the fragments synchronously, so the show/hide transaction in selectTab
        // finds them attached.
        transaction.commitNow();
        selectTab(getIntent().getIntExtra(INDEX, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without an INDEX extra the current tab is passed, which selectTab treats as a repeat tap
        // and answers with onTabClick.
        selectTab(intent.getIntExtra(INDEX, current));
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.length) {
            // An out-of-range index such as 5 or -1 falls back to the home tab.
            index = 0;
        }
        if (index == current) {
            // Only BaseFragment tabs receive the repeat-tap signal.
            if (tabs[index] instanceof BaseFragment) {
                ((BaseFragment) tabs[index]).onTabClick();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        transaction.commitNow();
        if (current >= 0) {
            // The old tab is told it is hidden before the new one is told it is visible.
            tabs[current].setUserVisibleHint(false);
        }
        current = index;
        tabs[index].setUserVisibleHint(true);
    }

    public int getCurrentTab() {
        return current;
    }

    @Override
    protected void onDestroy() {
        alive--;
        super.onDestroy();
    }
}

/*
 * Builds the workbench's list of local plugins for one card type, extending LocalPluginUtils and
 * reusing its plugin getters. The card type chooses which entries are added, and the
 * "compatible_trends" config flag decides whether the dynamic plugin leads the list.
 */
package com.syvero.toon.business.workbench.utils;

import android.text.TextUtils;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean;

import java.util.ArrayList;
import java.util.List;

public class BJLocalPluginUtils extends LocalPluginUtils {

    @Override
    public List getLocalPluginOrAppListForWorkbench(String cardType) {
        List<LocalPluginOrAppBean> localPluginOrAppBeen = new ArrayList<>();

        // The flag defaults to true when the config has no value, so the dynamic plugin is
        // included unless it is switched off.
        boolean isCompatibleTrends = ToonConfigs.getInstance().getBoolean("compatible_trends", true);
        // These three card types share one layout: dynamic (if enabled), card, group, open event.
        if (TextUtils.equals(cardType, "1") ||
                TextUtils.equals(cardType, "103") ||
                TextUtils.equals(cardType, "101")) {
            if (isCompatibleTrends) {
                localPluginOrAppBeen.add(getDynamicPlugin(cardType));
            }
            localPluginOrAppBeen.add(getCardPlugin());
            localPluginOrAppBeen.add(getGroupPlugin());
            localPluginOrAppBeen.add(getOpenEventPlugin());
        } else if (TextUtils.equals(cardType, "2")) {
            if (isCompatibleTrends) {
                localPluginOrAppBeen.add(getDynamicPlugin(cardType));
            }
            localPluginOrAppBeen.add(getGroupPlugin());
            localPluginOrAppBeen.add(getOpenEventPlugin());
        } else if (TextUtils.equals(cardType, "3")) {
            if (isCompatibleTrends) {
                localPluginOrAppBeen.add(getDynamicPlugin(cardType));
            }
            localPluginOrAppBeen.add(getActivityStaffForCompany("我的学校"));
            localPluginOrAppBeen.add(getGroupPlugin());
            localPluginOrAppBeen.add(getOpenEventPlugin());
        }
        // Any other card type, including null, falls through every branch and returns an empty
        // list.
        return localPluginOrAppBeen;
    }
}

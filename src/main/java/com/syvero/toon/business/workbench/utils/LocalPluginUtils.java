package com.syvero.toon.business.workbench.utils;

import com.syvero.toon.business.workbench.bean.LocalPluginOrAppBean;

import java.util.List;

/**
 * The local plugins of the workbench. Each edition says which it lists for a card type; the app
 * registers its edition's object through SpecialStartActivitiesUtil.
 */
public abstract class LocalPluginUtils {

    public abstract List getLocalPluginOrAppListForWorkbench(String cardType);

    protected LocalPluginOrAppBean getDynamicPlugin(String cardType) {
        return new LocalPluginOrAppBean("动态");
    }

    protected LocalPluginOrAppBean getCardPlugin() {
        return new LocalPluginOrAppBean("名片");
    }

    protected LocalPluginOrAppBean getGroupPlugin() {
        return new LocalPluginOrAppBean("群组");
    }

    protected LocalPluginOrAppBean getOpenEventPlugin() {
        return new LocalPluginOrAppBean("活动");
    }

    protected LocalPluginOrAppBean getActivityStaffForCompany(String name) {
        return new LocalPluginOrAppBean(name);
    }
}

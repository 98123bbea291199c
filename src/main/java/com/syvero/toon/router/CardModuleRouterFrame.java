package com.syvero.toon.router;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the card module: the signed-in user's cards, as the sign-in answer gave them.
 */
public class CardModuleRouterFrame {

    private static final String SP_NAME = "toon_cards";

    private String key() {
        return "cards_" + SharedPreferencesUtil.getInstance().getUserId();
    }

    public void saveMyCards(List<TNPFeed> cards) {
        AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(key(), new Gson().toJson(cards)).commit();
    }

    /**
     * The cards, always read from the local store; an empty list when none were stored.
     */
    public List<TNPFeed> getAllMyCards(boolean fromLocal) {
        String json = AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key(), null);
        List<TNPFeed> cards = json == null ? null : new Gson().<List<TNPFeed>>fromJson(json, new TypeToken<List<TNPFeed>>() {
        }.getType());
        return cards == null ? new ArrayList<TNPFeed>() : cards;
    }
}

/*
 * Adapts a filtered copy of setting items to a ListView. setData keeps only the items whose
 * isShow() is true, in their given order. Every other method indexes that filtered list, so
 * positions and counts refer to shown rows only.
 */
package com.syvero.user.setting.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.user.common.tnp.TNPUserCommonSettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The shown rows of a settings or about list, by name.
 */
public class SettingItemAdapter extends BaseAdapter {

    private final List<TNPUserCommonSettingItem> shown = new ArrayList<>();

    public void setData(List<TNPUserCommonSettingItem> items) {
        // Each call replaces the previous rows rather than adding to them.
        shown.clear();
        for (TNPUserCommonSettingItem item : items) {
            if (item.isShow()) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TNPUserCommonSettingItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, so the id passed to onItemClick is the setting id, for example 3
        // for the about row in SettingFragment.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; the platform simple_list_item_1 layout has a
            // TextView as its root, and the cast below depends on that.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}

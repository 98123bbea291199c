/*
 * Turns home page data into list rows that all share one group layout. setList merges headlines,
 * app groups and special groups into the rows, and onBindViewHolder fills each row's content view
 * with app cells or text lines by the row's type. Every tap goes to the OnItemClickAPP listener
 * given at construction. setMyCustomApps swaps the app list of the my-services group in place, and
 * manageMode changes how app cells and the more button are bound.
 */
package com.syvero.toonlib.business.homepageround.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.ScrollContentBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the home page list: the headlines, one row per app group (its apps four to a line
 * and, except for my services, its "more"), and the special groups. Taps go to OnItemClickAPP.
 * In manage mode (the service manager) each app shows whether it is one of mine and no "more".
 */
public class HomepageDataRAdapter extends RecyclerView.Adapter<HomepageDataRAdapter.GroupHolder> {

    /**
     * Style value of the my-services group: setMyCustomApps looks for it, and such a group never
     * gets the more button.
     */
    private static final String MY_APPS_STYLE = "1001";
    private static final int APPS_PER_LINE = 4;

    private final Context context;
    private final OnItemClickAPP listener;
    /**
     * Holds three kinds of rows: AppGroupsBean entries, a List of ToplineBean and a List of
     * ScrollContentBean; onBindViewHolder relies on there being no other kind.
     */
    private final List<Object> rows = new ArrayList<>();
    private boolean manageMode;

    public HomepageDataRAdapter(Context context, OnItemClickAPP listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does not redraw; the mode shows on rows bound after this call.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    /**
     * Orders the rows as the headline list as one row, one row per group, then the special list as
     * one row. An empty or null headline or special list adds no row, which keeps get(0) valid in
     * onBindViewHolder. Example: 2 headlines, 3 groups and no special items give 4 rows.
     */
    public void setList(List<AppGroupsBean> groups, List<ScrollContentBean> specialGroups, List<ToplineBean> toplines) {
        rows.clear();
        if (toplines != null && !toplines.isEmpty()) {
            rows.add(toplines);
        }
        if (groups != null) {
            rows.addAll(groups);
        }
        if (specialGroups != null && !specialGroups.isEmpty()) {
            rows.add(specialGroups);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows these apps as my services.
     */
    public void setMyCustomApps(List<FirstPageInfo> apps) {
        // Only the first group with the my-services style gets the list and a redraw; if setList
        // added no such group, nothing changes.
        for (Object row : rows) {
            if (row instanceof AppGroupsBean && MY_APPS_STYLE.equals(((AppGroupsBean) row).getStyle())) {
                ((AppGroupsBean) row).setAppInfoList(apps);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_home_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        Object row = rows.get(position);
        // Holders are reused, so cells and a visible more button left from an earlier row are
        // cleared first.
        holder.content.removeAllViews();
        holder.more.setVisibility(View.GONE);
        if (row instanceof AppGroupsBean) {
            final AppGroupsBean group = (AppGroupsBean) row;
            holder.name.setText(group.getGroupName());
            // Shown only outside manage mode and only for groups other than my services; a tap
            // passes the group id to onItemMore.
            if (!manageMode && !MY_APPS_STYLE.equals(group.getStyle())) {
                holder.more.setVisibility(View.VISIBLE);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemMore(group.getGroupId());
                    }
                });
            }
            addApps(holder.content, group.getAppInfoList());
        } else if (((List<?>) row).get(0) instanceof ToplineBean) {
            // Reached for list rows whose first item is a ToplineBean; setList adds such lists
            // only when non-empty, so that first item is always present.
            holder.name.setText(R.string.home_topline);
            for (final Object item : (List<?>) row) {
                addText(holder.content, ((ToplineBean) item).getTitle(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onToplineClick((ToplineBean) item);
                    }
                });
            }
        } else {
            holder.name.setText(R.string.home_special);
            for (final Object item : (List<?>) row) {
                addText(holder.content, ((ScrollContentBean) item).getTitle(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.scrollContentClick((ScrollContentBean) item);
                    }
                });
            }
        }
    }

    private void addApps(LinearLayout content, List<FirstPageInfo> apps) {
        if (apps == null) {
            return;
        }
        LinearLayout line = null;
        for (int i = 0; i < apps.size(); i++) {
            // Starts a new horizontal line at each multiple of APPS_PER_LINE, so 6 apps give one
            // line with apps 0 to 3 and one with apps 4 and 5. Index 0 always starts a line, so
            // line is set before the first addView.
            if (i % APPS_PER_LINE == 0) {
                line = new LinearLayout(context);
                line.setWeightSum(APPS_PER_LINE);
                content.addView(line);
            }
            final FirstPageInfo app = apps.get(i);
            View cell = LayoutInflater.from(context).inflate(R.layout.item_home_app, line, false);
            ((TextView) cell.findViewById(R.id.app_title)).setText(app.getAppTitle());
            ImageView icon = (ImageView) cell.findViewById(R.id.app_icon);
            // The placeholder is set before the loader is asked to show the app's icon URL in the
            // same view.
            icon.setImageResource(R.drawable.home_app_icon);
            ToonImageLoader.getInstance().displayImage(app.getAppIcon(), icon);
            TextView mark = (TextView) cell.findViewById(R.id.app_mark);
            // The mark is visible only in manage mode; selected apps read as remove, the rest as
            // add.
            mark.setVisibility(manageMode ? View.VISIBLE : View.GONE);
            mark.setText(app.getIsSelect() ? R.string.home_app_remove : R.string.home_app_add);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onitemClick(app);
                }
            });
            line.addView(cell);
        }
    }

    private void addText(LinearLayout content, String text, View.OnClickListener onClick) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_home_text, content, false);
        textView.setText(text);
        textView.setOnClickListener(onClick);
        content.addView(textView);
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView more;
        final LinearLayout content;

        GroupHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.group_name);
            more = (TextView) view.findViewById(R.id.group_more);
            content = (LinearLayout) view.findViewById(R.id.group_content);
        }
    }
}

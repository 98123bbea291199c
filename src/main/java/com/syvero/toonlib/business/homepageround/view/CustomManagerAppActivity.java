/*
 * Lets the user choose the services of the home page. initDataForActivity loads every service
 * group for the stored identity and group type. showMine then clears the my-services group,
 * unmarks the rest, marks the stored services and merges them back through
 * HomeDataUtil.contrastToonAppsData. Each tap runs toggle, which flips the service in the stored
 * list, saves it with the change flag, uploads the comma-joined ids and redraws. All requests
 * share one CompositeSubscription, which onDestroy cancels.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.adapter.HomepageDataRAdapter;
import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.MoreServiceResponse;
import com.syvero.toonlib.business.homepageround.bean.ScrollContentBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toonlib.business.homepageround.models.CustomHomePageModel;
import com.syvero.toonlib.business.homepageround.util.HomeDataUtil;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The service manager: every service group of the current identity, my services first and marked.
 * Tapping a service adds it to my services or removes it; the list is saved (the home page shows
 * it from then on) and uploaded. Opened on a group ("GroupType"), the list starts at that group.
 */
public class CustomManagerAppActivity extends BaseTitleActivity {

    /**
     * One model serves both the group load and the id upload.
     */
    private final CustomHomePageModel model = new CustomHomePageModel();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private HomepageDataRAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The last loaded response, whose groups showMine edits in place. The adapter only gets groups
     * after this is set, so any tap that reaches toggle finds it non-null.
     */
    private MoreServiceResponse response;
    /**
     * 0 means no group was asked for, and the list then stays at the top.
     */
    private int groupType;

    @Override
    public void initDataFromFront() {
        // Defaults to 0 when the intent carries no GroupType.
        groupType = getIntent().getIntExtra("GroupType", 0);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return backHeader(headerLayout, getString(R.string.home_manager_title));
    }

    @Override
    public View onCreateContentView() {
        RecyclerView list = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        // Only the item tap is used; every other home page gesture does nothing here.
        adapter = new HomepageDataRAdapter(this, new OnItemClickAPP() {
            @Override
            public void onitemClick(FirstPageInfo fpi) {
                toggle(fpi);
            }

            @Override
            public void onitemLongClick() {
            }

            @Override
            public void OnClickMyCard() {
            }

            @Override
            public void scrollContentClick(ScrollContentBean item) {
            }

            @Override
            public void onItemMore(int groupId) {
            }

            @Override
            public void onToplineClick(ToplineBean bean) {
            }
        });
        adapter.setManageMode(true);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void initDataForActivity() {
        String role = HomePreferencesUtil.getInstance().getDefaultIdentity();
        // groupType and the stored identity together decide which groups the server returns.
        subscriptions.add(model.getMoreServiceData(groupType, role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MoreServiceResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(MoreServiceResponse data) {
                        // A null or groupless response leaves both the list and response as they
                        // were.
                        if (data == null || data.getAppGroups() == null) {
                            return;
                        }
                        response = data;
                        // Marks are set before the adapter gets the groups, so the first draw
                        // already shows them.
                        showMine(HomePreferencesUtil.getInstance().getMyCustomServices());
                        adapter.setList(data.getAppGroups(), null, null);
                        // Position i is taken as the group's index in the adapter. The loop does
                        // not break, so the last group with that id wins. Example: groupType 7 at
                        // index 2 puts group 2 at the top with offset 0.
                        for (int i = 0; i < data.getAppGroups().size(); i++) {
                            if (groupType != 0 && data.getAppGroups().get(i).getGroupId() == groupType) {
                                layoutManager.scrollToPositionWithOffset(i, 0);
                            }
                        }
                    }
                }));
    }

    /**
     * Adds the service to my services, or removes it when it is one of them; saves and uploads.
     */
    private void toggle(FirstPageInfo app) {
        // Works on the stored list and matches by id, so a different object for the same service
        // still matches.
        List<FirstPageInfo> mine = HomePreferencesUtil.getInstance().getMyCustomServices();
        boolean removed = false;
        // Walks backwards so that a removal does not shift the indices still to visit; every entry
        // with the id is removed.
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (mine.get(i).getId() == app.getId()) {
                mine.remove(i);
                removed = true;
            }
        }
        // Example: with mine ids [4, 9], tapping 9 gives [4], and tapping 12 gives [4, 12], added
        // at the end.
        if (!removed) {
            mine.add(app);
        }
        HomePreferencesUtil.getInstance().setMyCustomServices(mine);
        // Marks the stored list as changed alongside the save.
        HomePreferencesUtil.getInstance().setMyCustomServicesChangeState(true);
        StringBuilder ids = new StringBuilder();
        for (FirstPageInfo info : mine) {
            // Example: ids 4 and 12 give "4,12"; an empty list uploads an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(info.getId());
        }
        // The upload is not awaited: the list is saved and redrawn whatever the server answers,
        // and an error only shows a toast.
        subscriptions.add(model.postSelfMenu(ids.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(String count) {
                    }
                }));
        // Rebuilds the marks from the new list, then redraws every group.
        showMine(mine);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks my services in every group and shows them in the my-services group (emptied first, as
     * the server sends it, so the marks land on the other groups).
     */
    private void showMine(List<FirstPageInfo> mine) {
        for (AppGroupsBean group : response.getAppGroups()) {
            // Groups of APP_STYLE are emptied here and filled again by contrastToonAppsData.
            if (HomeDataUtil.APP_STYLE.equals(group.getStyle())) {
                group.setAppInfoList(new ArrayList<FirstPageInfo>());
            } else if (group.getAppInfoList() != null) {
                for (FirstPageInfo app : group.getAppInfoList()) {
                    // Every item of the other groups is unmarked first, so a service just removed
                    // loses its mark.
                    app.setIsSelect(false);
                }
            }
        }
        for (FirstPageInfo app : mine) {
            // The marks are set on the stored objects, which contrastToonAppsData is then given.
            app.setIsSelect(true);
        }
        HomeDataUtil.contrastToonAppsData(response, mine, false);
    }

    private void showError(Throwable e) {
        // Only an RxError carries an error code to look up; other failures show nothing.
        if (e instanceof RxError) {
            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending loads and uploads, so no callback touches the adapter after the activity
        // ends.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}

/*
 * Customizes the workbench home screen with a fixed personal menu of five entries, each built from
 * a name and icon array with identity-verification text on the first. onCreate publishes the
 * arrays to WorkBenchConfig and subscribes to bus events before the parent is created. onResume
 * and the bus events re-query the user's audit info and status into RealNameAuthUtil, and the menu
 * is rebuilt from that cache. Item clicks are routed by entry name to verification, collection,
 * wallet, e-card or settings screens, and onDestroy ends every bus subscription.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvero.toon.R;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.workbench.bean.BJWorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.router.CollectionModuleRouterFrame;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.contract.IAuthenticationProvider;
import com.syvero.toonauth.authentication.presenter.AuthenticationProvider;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthCardEvent;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthStatueEvent;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;
import com.syvero.toonauth.authentication.view.AuthLevelActivity;
import com.syvero.toonauth.authentication.view.AuthenticationIntroduceActivity;
import com.syvero.toonauth.authentication.view.SafetyPwdDialog;
import com.syvero.toonlib.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toonlib.business.homepageround.view.CustomHomePageFragment;
import com.solbeto.router.AndroidRouter;
import com.toon.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BJWorkBenchHomeFragment extends WorkBenchHomeFragment {

    /**
     * Opens the collection screen from the second menu entry.
     */
    private CollectionModuleRouterFrame collectionModuleRouter;
    /**
     * Holds the bus subscriptions created in onCreate so that onDestroy can end them together.
     */
    private CompositeSubscription mSubscription;

    /**
     * Names and icons pair by index, so both arrays must keep the same length and order.
     * getUserFunction builds one entry per index, and onItemClick tells entries apart by these
     * exact names.
     */
    public String[] mWorkBenchPersonalName = new String[]{"身份认证", "收藏", "钱包", "卡证", "设置"};
    public int[] mWorkBenchPersonalIcon = new int[]{R.drawable.workbench_personal_auth, R.drawable.workbench_personal_collect, R.drawable.workbench_personal_wallet, R.drawable.workbench_personal_mycard, R.drawable.workbench_personal_setting
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so WorkBenchConfig already holds this fragment's arrays when
        // the parent's creation runs.
        doCustomStyleFunction();
        collectionModuleRouter = new CollectionModuleRouterFrame();
        // Must be created before the two subscribing calls below, which add to it.
        mSubscription = new CompositeSubscription();
        synchronousUserStatus();//更新用户状态
        setRefreshFrameReceiver();//监听刷新
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, so returning from a verification screen refreshes the menu
        // text.
        getNewUserApproveInfo();
    }

    @Override
    public void onDestroy() {
        // The bus subscriptions made in onCreate end with this fragment.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    //查询用户身份认证信息
    private void getNewUserApproveInfo() {
        IAuthenticationProvider iAuthenticationProvider = new AuthenticationProvider();
        if (iAuthenticationProvider != null) {
            // Audit info and audit status are fetched as two separate requests. Each runs on the
            // IO scheduler and delivers on the main thread, so its onNext may touch the adapter.
            iAuthenticationProvider.newQueryUserAuditInfo(SharedPreferencesUtil.getInstance().getMobile())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPUserNewAuditInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TNPUserNewAuditInfo tnpUserAuditInfo) {
                            if (tnpUserAuditInfo != null) {
                                // The info is saved before refreshStatus because getUserFunction
                                // reads it back from RealNameAuthUtil.
                                RealNameAuthUtil.getInstance().saveRealNameInfo(tnpUserAuditInfo);
                                refreshStatus();
                            }
                        }
                    });

            iAuthenticationProvider.newQueryUserAuditStatus(SharedPreferencesUtil.getInstance().getMobile())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TNPUserNewAuditStatus>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TNPUserNewAuditStatus tnpUserAuditStatus) {
                            if (tnpUserAuditStatus != null) {
                                // The status is only cached, and the menu is not rebuilt here.
                                RealNameAuthUtil.getInstance().saveRealNameStatus(tnpUserAuditStatus);
                            }
                        }
                    });
        }
    }

    private void refreshStatus() {
        // An empty adapter is left alone, so this only updates a list that has already been
        // filled.
        if (userFunctionAdapter.getCount() > 0) {
            userFunctionAdapter.updateData(getUserFunction());
        }
    }

    /**
     * 设置个人界面名称图标
     */

    @Override
    protected List<WorkBenchUserFunctionBean> getUserFunction() {
        // Builds five entries in array order. With no cached info, or a status code of "L0", the
        // first entry shows the prompt to complete verification. Any other code, for example "L2",
        // shows the verified text.
        List<WorkBenchUserFunctionBean> workBenchUserFunctionBeans = new ArrayList<>();
        String authDec;

        TNPUserNewAuditInfo tnpUserAuditInfo = RealNameAuthUtil.getInstance().readRealNameInfo();
        // getData() is dereferenced whenever cached info exists.
        if (tnpUserAuditInfo != null && !"L0".equals(tnpUserAuditInfo.getData().getStatusCode())) {
            authDec = "已认证";
        } else {
            authDec = "完成身份认证，享受更多服务";
        }

        for (int i = 0; i < mWorkBenchPersonalName.length; i++) {
            WorkBenchUserFunctionBean workBenchUserFunctionBean;
            // Only the first entry uses the subclass, because only it carries the verification
            // description.
            if (i == 0) {//身份认证
                workBenchUserFunctionBean = new BJWorkBenchUserFunctionBean();
                ((BJWorkBenchUserFunctionBean) workBenchUserFunctionBean).setAuthDec(authDec);
            } else {
                workBenchUserFunctionBean = new WorkBenchUserFunctionBean();
            }

            workBenchUserFunctionBean.setName(mWorkBenchPersonalName[i]);
            workBenchUserFunctionBean.setIcon(mWorkBenchPersonalIcon[i]);
            workBenchUserFunctionBeans.add(workBenchUserFunctionBean);
        }
        return workBenchUserFunctionBeans;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getItemAtPosition(position) instanceof WorkBenchUserFunctionBean) {
            WorkBenchUserFunctionBean workBenchUserFunctionBean = (WorkBenchUserFunctionBean) parent.getAdapter().getItem(position);
            // Entries are matched by display name, not position, against the same array used to
            // build them.
            if (TextUtils.equals(mWorkBenchPersonalName[0], workBenchUserFunctionBean.getName())) {
                TNPUserNewAuditInfo tnpUserAuditInfo = RealNameAuthUtil.getInstance().readRealNameInfo();
                // With no cached info yet, clicking the verification entry does nothing.
                if (tnpUserAuditInfo != null) {
                    // Code "L0" opens the verification introduction, and any other code opens the
                    // verified-level page.
                    if ("L0".equals(tnpUserAuditInfo.getData().getStatusCode())) {
                        AuthenticationIntroduceActivity.startActivity(getActivity(), 0);//进入认证引导页
                    } else {
                        AuthLevelActivity.startActivity(getActivity(), 0);//已认证档次查看页
                    }
                }
            }else if (TextUtils.equals(mWorkBenchPersonalName[1], workBenchUserFunctionBean.getName())) {
                SensorsDataUtils.track("MyCollection");
                collectionModuleRouter.openMyCollectionActivity(getActivity(), 0);
            }else if (TextUtils.equals(mWorkBenchPersonalName[2], workBenchUserFunctionBean.getName())) {
                SensorsDataUtils.track("MyWallet");
                // The wallet is opened through the router, passing the host activity plus empty
                // backLabel and resultCode values.
                Map<String,Object> paramsInput = new HashMap<>();
                paramsInput.put("activity",getActivity());
                paramsInput.put("backLabel","");
                paramsInput.put("resultCode","");
                AndroidRouter.open("toon",
                        "toonPayProvider", "/openWalletActivityNew", paramsInput).call();
            } else if (TextUtils.equals(mWorkBenchPersonalName[3], workBenchUserFunctionBean.getName())) {
                TNPUserNewAuditInfo tnpUserAuditInfo = RealNameAuthUtil.getInstance().readRealNameInfo();
                if (tnpUserAuditInfo != null) {
                    // The e-card page opens when the status is "L0" or the password flag is "1".
                    // Otherwise the safety password dialog is shown instead. With no cached info
                    // the click is ignored.
                    if ("L0".equals(tnpUserAuditInfo.getData().getStatusCode()) ||
                            "1".equals(tnpUserAuditInfo.getData().getPasswordFlag())) {
                        jumpHtml(tnpUserAuditInfo.getData().getMyECardUrl(), tnpUserAuditInfo.getData().getMyECardAppId(), 1, null);
                    } else {
                        SafetyPwdDialog safetyPwdDialog = new SafetyPwdDialog(getActivity());
                        safetyPwdDialog.show();
                    }
                }
            }else if (TextUtils.equals(mWorkBenchPersonalName[4], workBenchUserFunctionBean.getName())) {
                SensorsDataUtils.track("MySetUp");
                HashMap<String, Object> params = new HashMap<>();
                params.put("activity", getActivity());
                // Settings is opened through the router with only the host activity as a
                // parameter.
                AndroidRouter.open("toon",
                        "userProvider",
                        "/openSetting", params).call();
            }
        }
    }

    private void doCustomStyleFunction() {
        // Overwrites the shared static config with this fragment's arrays.
        WorkBenchConfig.WorkBenchPersonalName = mWorkBenchPersonalName;
        WorkBenchConfig.WorkBenchPersonalIcon = mWorkBenchPersonalIcon;
    }

    /***
     * 跳转到第三方h5
     */
    private void jumpHtml(String url, String appId, int isOpenOut, String title) {
        // Without a network connection, or when no VersionTransitionUtils instance is registered,
        // nothing opens.
        boolean hasNetwork = NetWorkUtils.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            VersionTransitionUtils mUtils = (VersionTransitionUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VersionTransitionUtils.class);
            if (mUtils != null) {
                VersionTransitionUtils.jumpHtml(getActivity(), url, appId, isOpenOut, title);
            }
        }
    }

    private void synchronousUserStatus() {
        //冒泡事件刷新我的工作台列表
        Subscription bubbleRefreshSub = RxBus.getInstance().toObservable(RefreshAuthCardEvent.class).filter(new Func1<RefreshAuthCardEvent, Boolean>() {
            @Override
            public Boolean call(RefreshAuthCardEvent event) {
                return event != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<RefreshAuthCardEvent>() {
            @Override
            public void call(RefreshAuthCardEvent event) {
                // Repaints unconditionally, unlike refreshStatus, which skips an empty adapter.
                showUserFunction(getUserFunction());
                // After repainting, broadcasts a RefreshWorkBenchEvent with refresh set to true
                // and type 1 so that other workbench listeners refresh as well.
                RefreshWorkBenchEvent workBenchEvent = new RefreshWorkBenchEvent();
                workBenchEvent.setRefresh(true);
                workBenchEvent.setRefreshType(1);
                RxBus.getInstance().send(workBenchEvent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Logs only the stack trace frames, not the exception message.
                ToonLog.log_e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
            }
        });
        // Added to the composite so onDestroy ends this subscription.
        mSubscription.add(bubbleRefreshSub);
    }

    //监听页面刷新事件
    public void setRefreshFrameReceiver() {
        // Listens for Intents on the bus. Only those whose action is "refresh_auto_success" pass
        // the filter, and each one re-queries the audit info and status.
        Subscription subscribe = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null) {
                            return false;
                        }

                        if (TextUtils.equals(intent.getAction(), "refresh_auto_success")) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        getNewUserApproveInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscription.add(subscribe);


        // Every RefreshAuthStatueEvent passes the filter and triggers the same re-query as a
        // resume.
        Subscription authStatusSubscription = RxBus.getInstance().toObservable(RefreshAuthStatueEvent.class)
                .filter(new Func1<RefreshAuthStatueEvent, Boolean>() {
                    @Override
                    public Boolean call(RefreshAuthStatueEvent event) {
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshAuthStatueEvent>() {
                    @Override
                    public void call(RefreshAuthStatueEvent event) {
                        getNewUserApproveInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Both subscriptions from this method join the composite so that they end with the
        // fragment.
        mSubscription.add(authStatusSubscription);
    }
}

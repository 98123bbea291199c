/*
 * Drives the custom home page: it fills the view from cached data, then from network requests for
 * the user's audit status and info, life data, identities, service lists, background image and
 * search hint, and it opens the pages the user taps. Results are observed on the main thread and
 * pushed to the view. The audit info reply sets userInfo and starts queryEcardStatus, whose reply
 * stores toonCode and may run QueryMasterEcard, so those three steps depend on that order. Two
 * counters tie the virtual card flow together: persisted counts checked in setVirtualCardSuccess
 * trigger user registration, and the in-memory userInitSuccess triggers card loading. The
 * constructor subscribes to RxBus events, and most subscriptions go into mSubscriptions, which
 * onDestroyPresenter unsubscribes before it clears the view, model and context.
 */
package com.syvero.toonlib.business.homepageround.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.bean.rxevent.EventNetChange;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.contract.AuthenticationInfoContract;
import com.syvero.toonauth.authentication.contract.IAuthenticationProvider;
import com.syvero.toonauth.authentication.model.AuthenticationModel;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthStatueEvent;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;
import com.syvero.toonauth.authentication.view.AuthenticationIntroduceActivity;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomRequest;
import com.syvero.toonlib.business.homepageround.bean.ContrastCustomResponse;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanInput;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.LocalDataBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardBean;
import com.syvero.toonlib.business.homepageround.bean.QueryMasterEcardInput;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.bean.VirtualCardSuccessBean;
import com.syvero.toonlib.business.homepageround.bean.VirtualCardUserBean;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.business.homepageround.models.BJAppModel;
import com.syvero.toonlib.business.homepageround.models.CustomHomePageModel;
import com.syvero.toonlib.business.homepageround.util.HomeDataUtil;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.business.homepageround.util.PublicProviderUtils;
import com.syvero.toonlib.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toonlib.business.homepageround.util.VirtualCardHelper;
import com.syvero.toonlib.business.homepageround.view.CustomHomePageFragment;
import com.syvero.toonlib.business.homepageround.view.CustomManagerAppActivity;
import com.syvero.toonlib.business.homepageround.view.ServeSearchActivity;
import com.syvero.toonlib.db.FirstPageInfo;
import com.solbeto.router.AndroidRouter;
import com.toon.logger.log.ToonLog;
import com.zcsmart.virtualcard.utils.ParamsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomHomePagePresenter implements CustomHomePageContract.Presenter {
    private static final String TAG = "skun";
    private CustomHomePageContract.View view;
    private CustomHomePageContract.Model model;
    private AuthenticationInfoContract.Model authModel;
    private Context context;
    private CompositeSubscription mSubscriptions;
    /**
     * Latest audit info, set from the local cache or from getUserApproveInfo. updateAuthStatus,
     * queryEcardStatus and setVirtualCardSuccess read it, so it stays null until one of those
     * sources has delivered.
     */
    private TNPUserNewAuditInfo userInfo;
    /**
     * Cypher text produced in queryEcardStatus and also persisted there. QueryMasterEcard
     * URL-encodes it, so it has to be set before that query runs.
     */
    private String toonCode;
    private Subscription userInitSubscription;
    private Subscription loadSubscription;
    /**
     * Last audit status reply from getUserApproveStatus. JumpSearch passes it on as an intent
     * extra and JumpGoApprove branches on it; both see null until the first reply arrives.
     */
    private TNPUserNewAuditStatus auditStatus;
    /**
     * Last known network state, written by checkNetStatus and by network change events. A change
     * from false to true is what triggers a reload in listenNetStatusChange.
     */
    private boolean netisOK;
    private Activity activity;
    private final int REQ_CODE_OPEN_NEXT = 12;
    private int requestCode = 100;
    private String  timeStamp="";
    private boolean isVirtualCardUserInitSuccess = false;//是否已经初始化成功
    /**
     * Sum of the two persisted virtual card counts, recomputed on each call to
     * setVirtualCardSuccess. Registration is requested only when the sum is exactly 2.
     */
    private int registerSuccess = 0;
    /**
     * In-memory count raised by setUserInitSuccess, once for a successful QueryMasterEcard and
     * once for each VirtualCardUserBean event. The card loads only when the count reaches exactly
     * 2: a third increment makes it 3, and the load is not tried again for the life of this
     * presenter.
     */
    private int userInitSuccess = 0;
    /**
     * Set to 1 for an L1 or L2 audit reply and written to preferences as the user-init count.
     */
    private int count = 0;
    /**
     * Lets only one QueryMasterEcard run at a time. It is cleared when the query starts, set again
     * on a query error or after setUserInitSuccess loads the card, and cleared for good in
     * onDestroyPresenter.
     */
    private boolean isVirtualNumber = true;

    /**
     * Takes its context from the view, so the view must already return a valid context. The four
     * bus listeners are registered here, before any onShow, so events that arrive early are still
     * handled.
     */
    public CustomHomePagePresenter(CustomHomePageContract.View view, Activity activity) {
        ToonLog.log_d("HomePageRoundPresenter", " HomePageRoundPresenter  初始化");
        this.view = view;
        this.activity = activity;
        model = new CustomHomePageModel();
        authModel = new AuthenticationModel();
        this.context = view.getContext();
        mSubscriptions = new CompositeSubscription();
        listenNetStatusChange();
        synchronousUserStatus();
        setVirtualCardReceiverSuccess();
        setVirtualCardUserRegisterSuccess();
    }

    @Override
    public void onShow(boolean isLoadingDialog, boolean isLocalData) {
        if(isLocalData){
            loadLocalData();
        }

        if (checkNetStatus()) {
            // The dialog is dismissed by whichever of the loadLocalData, getLifeInfo or
            // getServiceInfo callbacks runs first.
            if (isLoadingDialog)
                view.showLoadingDialogs(true);
            getUserApproveStatus();
            getUserApproveInfo();
            getLifeInfo();
            getIdentityList();
        }else {
            // The stored info is the copy saved by getUserApproveInfo. If none was ever saved,
            // nothing is set up while offline.
            TNPUserNewAuditInfo info = RealNameAuthUtil.getInstance().readRealNameInfo();
            if (info != null && info.getData() != null) {
                ParamsUtils.getInstance().setContext(context.getApplicationContext());
                String toonNum = info.getData().getToonNo();
                new VirtualCardHelper().userInit(toonNum);
            }
        }
    }


    /**
     * 从本地加载数据
     */
    private void loadLocalData() {
        // Reads the cached home page apps, the real-name info and the life data on the io thread.
        // The bean is built only after all three reads, so an exception in any one read drops all
        // three: the emitted bean is then null, even if the other reads succeeded.
        Observable.create(new Observable.OnSubscribe<LocalDataBean>() {
            @Override
            public void call(Subscriber<? super LocalDataBean> subscriber) {
                LocalDataBean localDataBean = null;

                try {
                    HomePageResponse response = HomeDataUtil.updateHomepageAppsData();
                    TNPUserNewAuditInfo realNameInfo =  RealNameAuthUtil.getInstance().readRealNameInfo();
                    LifeBean lifeBean = HomePreferencesUtil.getInstance().getLifeInfo();

                    localDataBean = new LocalDataBean();
                    localDataBean.setHomePageResponse(response);
                    localDataBean.setLifeBean(lifeBean);
                    localDataBean.setTnpUserNewAuditInfo(realNameInfo);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Emits a single item and never calls onCompleted. Adding the subscriber to
                // mSubscriptions lets onDestroyPresenter cancel it.
                subscriber.onNext(localDataBean);
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocalDataBean>() {
                    @Override
                    public void call(LocalDataBean bean) {
                        // onDestroyPresenter nulls the view, so a result that arrives late is
                        // dropped here.
                        if (view == null) {
                            return;
                        }
                        view.dismissLoadingDialogs();
                        view.refreshComplete();

                        // The dialog is dismissed and the refresh ended before the bean check, so
                        // both happen even when no local data could be read.
                        if(null == bean){
                            return;
                        }else {
                            if(bean.getHomePageResponse()!=null) {
                                view.setFirstPageInfo(bean.getHomePageResponse());
                            }

                            if(bean.getTnpUserNewAuditInfo() != null){
                                // Setting userInfo from the cache lets updateAuthStatus work
                                // before any network reply has come back.
                                userInfo = bean.getTnpUserNewAuditInfo();
                                view.setUserApproveStatus(bean.getTnpUserNewAuditInfo());
                            }

                            if(bean.getLifeBean()  != null){
                                view.setWeatherInfo(bean.getLifeBean());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void getNavSearchContent(String searchContent) {
        // No subscribeOn is applied, so the request runs on whatever thread the model's observable
        // chooses. Errors are ignored and the current hint stays as it is.
        Subscription subscription = model.getNavSearchContent(searchContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (view != null) {
                            view.setNavSearchHint(s);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getBackgroundImg(String viewCode) {
        // A failed request or a null bean leaves the current header background unchanged.
        Subscription subscription = model.getBackgroudImg(viewCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BackgroundBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BackgroundBean backgroundBean) {
                        if ((view != null) && (null != backgroundBean)) {
                            view.setHeadViewBack(backgroundBean);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void updateAuthStatus() {

        // Reuses the last userInfo, so this must not run before loadLocalData or
        // getUserApproveInfo has set it with non-null data.
        queryEcardStatus(userInfo.getData().getMyECardAppId(),userInfo.getData().getToonNo());
    }

    @Override
    public void updateMoreServiceData() {
        // Reloads only the cached data; no network request is made.
        loadLocalData();
    }

    @Override
    public void setRefreshFrameReceiver() {
        // Each call registers two more bus listeners. If this method is called twice, every
        // matching event re-runs the queries twice.
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class)
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        if (intent == null) {
                            return false;
                        }
                        // TextUtils.equals treats a null action as no match, so intents without an
                        // action are dropped.
                        return TextUtils.equals(intent.getAction(), "refresh_auto_success");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {


                        getUserApproveStatus();
                        getUserApproveInfo();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscriptions.add(subscription);
        Subscription subscribe = RxBus.getInstance().toObservable(RefreshAuthStatueEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RefreshAuthStatueEvent>() {
                    @Override
                    public void call(RefreshAuthStatueEvent refreshAuthStatueEvent) {
                        // Re-queries one second after the event. synchronousUserStatus also
                        // listens for RefreshAuthStatueEvent, so once this receiver is set, one
                        // event runs getUserApproveInfo at once and again after the delay.
                        // The timer is tracked, so onDestroyPresenter cancels it with the rest.
                        mSubscriptions.add(Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                getUserApproveStatus();
                                getUserApproveInfo();
                            }
                        }));

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * 获取用户认证状态
     */
    private void getUserApproveStatus() {
        // The query uses the mobile number stored in SharedPreferencesUtil. onError casts the
        // error to RxError to look up the message for the user, so the model is expected to signal
        // errors as RxError.
        Subscription subscription = authModel.newQueryUserAuditStatus(SharedPreferencesUtil.getInstance().getMobile())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserNewAuditStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_e(TAG, e.toString());
                        RxError rxError = (RxError) e;
                        view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                    }

                    @Override
                    public void onNext(TNPUserNewAuditStatus userstatus) {
                        // After onDestroyPresenter the reply is ignored completely: auditStatus is
                        // not updated and nothing is persisted.
                        if (userstatus != null && view != null) {
                            auditStatus = userstatus;
                            RealNameAuthUtil.getInstance().saveRealNameStatus(userstatus);
                            view.setUserApproveUpgrade(userstatus);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    //获取用户认证信息
    @Override
    public void getUserApproveInfo() {
        // This is the start of the virtual card chain. Each reply replaces userInfo, updates the
        // view, persists the info and then calls queryEcardStatus. Errors are ignored, so userInfo
        // keeps its previous value.
        Subscription subscription = authModel.newQueryUserAuditInfo(SharedPreferencesUtil.getInstance().getMobile())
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
                    public void onNext(TNPUserNewAuditInfo userNewAuditInfo) {
                        ToonLog.log_d(TAG, "用户认证状态onNext");
                        if (userNewAuditInfo != null && view != null) {
                            userInfo = userNewAuditInfo;
                            view.setUserApproveStatus(userNewAuditInfo);
                            RealNameAuthUtil.getInstance().saveRealNameInfo(userNewAuditInfo);
                            if(userNewAuditInfo.getData().getStatusCode().equals("L1")||(userNewAuditInfo.getData().getStatusCode().equals("L2"))){
                                // An L1 or L2 reply sets count to 1 and persists it, however often
                                // the info is fetched. That value feeds the sum checked in
                                // setVirtualCardSuccess. The SDK is set up with this reply's toon
                                // number, as the offline branch of onShow does with the stored one.
                                ParamsUtils.getInstance().setContext(context.getApplicationContext());
                                new VirtualCardHelper().userInit(userNewAuditInfo.getData().getToonNo());
                                count = 1;
                                HomePreferencesUtil.getInstance().putVirtuaUserInitSuccessCount(count);
                                setVirtualCardSuccess();
                            }
                            // Runs for every status code. queryEcardStatus itself goes on to
                            // QueryMasterEcard only for L1 or L2.
                            queryEcardStatus(userInfo.getData().getMyECardAppId(), userInfo.getData().getToonNo());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getIdentityList() {
        // The card list is read synchronously on the calling thread; only the identity request
        // runs on the io thread.
        CardModuleRouterFrame cardModuleRouterFrame = new CardModuleRouterFrame();
        List<TNPFeed> myCards = cardModuleRouterFrame.getAllMyCards(true);
        StringBuffer feedIds = new StringBuffer();
        for (TNPFeed tnpFeed : myCards) {
            String feedId = tnpFeed.getFeedId();
            // Builds a comma-joined list of feed ids. The substring below removes the final comma:
            // "a,b," becomes "a,b"; with no cards the list stays empty.
            feedIds.append(feedId + ",");
        }
        String str = feedIds.length() == 0 ? "" : feedIds.toString().substring(0, feedIds.toString().length() - 1);
        IdentityBeanInput bean = new IdentityBeanInput(str);
        Subscription subscription = model.getIdentity(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IdentityBeanOut>() {
                    @Override
                    public void call(IdentityBeanOut identityBeanOut) {
                        // The whole reply, as returned by the model, is handed to the view.
                        view.setIdentityInfo(identityBeanOut);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only printed, and the identity info stays as it
                        // was.
                        System.out.println(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Registration waits for two persisted counts that are each set to 1: the success count from a
     * VirtualCardSuccessBean event and the init count from an L1 or L2 audit reply. Whichever of
     * the two arrives second makes the sum 1 + 1 = 2 and calls userRegister with the current toon
     * number. Nothing here resets the counts, so every later event or L1/L2 reply calls
     * userRegister again.
     */
    private void setVirtualCardSuccess(){
        registerSuccess = HomePreferencesUtil.getInstance().getVirtuaSuccessCount()+HomePreferencesUtil.getInstance().getVirtuaUserInitSuccessCount();
        if (registerSuccess ==2 && userInfo != null && userInfo.getData().getToonNo()!=null) {
            view.userRegister(userInfo.getData().getToonNo());
        }
    }
    /**
     * Works only when an IAuthenticationProvider can be found; the provider itself is used only
     * for that check. BJAppModel turns the app id and toon number into cypher text, which becomes
     * toonCode.
     */
    private void queryEcardStatus(String myECardAppId,String toonNo) {
        IAuthenticationProvider provider = PublicProviderUtils.getProvider(IAuthenticationProvider.class);
        if (provider != null) {
            BJAppModel bjAppModel=new BJAppModel();
          Subscription subscription = bjAppModel.generateCypherTextForBJToon(myECardAppId,toonNo)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<String>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {

                      }

                      @Override
                      public void onNext(String s) {
                          // The code is persisted and cached before the status check, so it is
                          // kept even when QueryMasterEcard does not run.
                          HomePreferencesUtil.getInstance().putToonCode(s);
                          toonCode = s;
                          // Reads the userInfo field, not the arguments, so it checks the latest
                          // info even if that changed after this call began.
                          if(( userInfo.getData().getStatusCode().equals("L1")||(userInfo.getData().getStatusCode().equals("L2")))
                                  && isVirtualNumber) {
                              QueryMasterEcard();
                          }

                      }
                  });
          mSubscriptions.add(subscription);
        }
    }
    private void getLifeInfo() {
        // Null replies are filtered out before onNext. Both a reply and an error dismiss the
        // loading dialog.
        Subscription subscription = model.getLifeInfo()
                .filter(new Func1<LifeBean, Boolean>() {
                    @Override
                    public Boolean call(LifeBean lifeBean) {
                        return lifeBean != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LifeBean>() {
                    @Override
                    public void onCompleted() {
                        ToonLog.log_d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d(TAG, "error--->" + e.toString());
                        if (view != null) {
                            view.dismissLoadingDialogs();
                            // Like getUserApproveStatus, this expects the error to be an RxError
                            // when it looks up the message for the user.
                            RxError rxError = (RxError) e;
                            view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(LifeBean lifeBean) {
                        ToonLog.log_d(TAG, "生活数据返回onNext");
                        if (lifeBean != null) {
                            view.dismissLoadingDialogs();
                            view.setWeatherInfo(lifeBean);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 查询用户信息
     */
    @Override
    public void QueryMasterEcard() {
        // The flag is cleared before the request starts, so a queryEcardStatus reply that arrives
        // meanwhile does not start a second query. On success it stays cleared until
        // setUserInitSuccess has loaded the card.
        isVirtualNumber = false;
        QueryMasterEcardInput queryMasterEcardInput = new QueryMasterEcardInput();
        try {
            // URLEncoder.encode throws on a null string, so toonCode must be set before this runs.
            // UTF-8 is a charset every Java platform must support, so the catch block is not
            // expected to run.
            queryMasterEcardInput.setToonCode(URLEncoder.encode(toonCode,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Subscription subscription = model.getQueryMasterEcard(queryMasterEcardInput).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<QueryMasterEcardBean>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                ToonLog.log_e(TAG, e.toString());
                //还原虚拟卡申请状态
                isVirtualNumber = true;

            }

            @Override
            public void onNext(QueryMasterEcardBean queryMasterEcardBean) {
                // A successful reply saves the virtual number and adds one of the two increments
                // that setUserInitSuccess needs before it loads the card.
                if (view != null) {
                    //表示已经初始化成功
                    isVirtualCardUserInitSuccess = true;
                    HomePreferencesUtil.getInstance().putVirtuaNumber(queryMasterEcardBean.getVirtuaNumber());
                    setUserInitSuccess(1);
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getServiceInfo(final String identityid) {
        // Requests the home page data with "0" and the given identity id; null replies are dropped
        // by the filter. The refresh ends on either a reply or an error.
        Subscription subscription = model.getHomePageData("0", identityid)
                .filter(new Func1<HomePageResponse, Boolean>() {
                    @Override
                    public Boolean call(HomePageResponse homePageResponse) {
                        return homePageResponse != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomePageResponse>() {
                    @Override
                    public void onCompleted() {
                        ToonLog.log_d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d(TAG, "error--->" + e.toString());
                        if (view != null) {
                            view.dismissLoadingDialogs();
                            view.refreshComplete();
                        }
                    }

                    @Override
                    public void onNext(HomePageResponse response) {

                        view.dismissLoadingDialogs();
                        view.refreshComplete();
                        ToonLog.log_d(TAG, "分类数据返回onNext");
                        view.setFirstPageInfo(response);
                        // A reply whose version differs from the saved timestamp starts the
                        // comparison of custom services. An equal version skips it, so an
                        // unchanged page is not compared again.
                        if(response != null && response.getVersion()!=null ) {    //本地与新拉到的数据版本号不一样 更新最新数据
                            if (response.getVersion()!= HomePreferencesUtil.getInstance().getHomePageTimeStamp()) {
                                contrastCustomServices(response,identityid);
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 保存新版本号，并用本地自定义服务生成对比请求
     * @param response
     * @param identityid
     */
    private void  contrastCustomServices(final HomePageResponse response, final String identityid) {
        // Builds the comparison request on the io thread. The ids are the locally saved custom
        // service ids joined with commas, trailing comma kept: ids 3 and 7 give "3,7,". When no
        // saved list exists, ids stay null and the request is never sent, while an empty saved
        // list gives "" and is sent.
        Observable.create(new Observable.OnSubscribe<ContrastCustomRequest>() {
            @Override
            public void call(Subscriber<? super ContrastCustomRequest> subscriber) {

                long newTime = 0;
                if (response != null && (response.getVersion() != null)) {
                    newTime = response.getVersion();
                }
                // The new version is saved before the comparison request is sent, so the same
                // version does not trigger it again. If that request fails, getContrastCustomServices
                // clears the saved version and the next load compares again.
                HomePreferencesUtil.getInstance().setHomePageTimeStamp(newTime);
                ContrastCustomRequest bean = new ContrastCustomRequest();
                bean.setRole(identityid);
                List<FirstPageInfo> nativeApp = HomePreferencesUtil.getInstance().getMyCustomServices();
                if (nativeApp !=null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for ( FirstPageInfo app : nativeApp) {
                        stringBuffer.append(app.getId()+",");
                    }
                    bean.setIds(stringBuffer.toString());
                }

                subscriber.onNext(bean);
                // As in loadLocalData, the inner subscriber is tracked so that onDestroyPresenter
                // cancels it.
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContrastCustomRequest>() {
                    @Override
                    public void call(ContrastCustomRequest bean) {
                        if(bean!=null && bean.getIds()!=null) {
                            getContrastCustomServices(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 获取对比后的自定义服务
     *
     */
    private void getContrastCustomServices(ContrastCustomRequest bean) {

        // A successful reply replaces the view's custom services with the compared list.
        Subscription subscription = model.getContrastCustomServices(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContrastCustomResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        HomePreferencesUtil.getInstance().setHomePageTimeStamp(0);
                    }

                    @Override
                    public void onNext(ContrastCustomResponse response) {
                        if (response != null && view != null) {
                            view.setCustomServices(response.getCustomApps());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    public void JumpSearch() {
        // The context is cast to Activity, so the view's context must be an Activity. auditStatus
        // may still be null if no status has arrived yet.
        Intent intent = new Intent(context, ServeSearchActivity.class);
        intent.putExtra("ApproveBean", auditStatus);
        ((Activity) context).startActivity(intent);

    }

    @Override
    public void JumpGoApprove() {
        // The event is recorded before the network check, so taps while offline are counted too.
        SensorsDataUtils.track("HRealAuthentication");
        if (checkNetStatus()) {
            // A basic audit status of "2" only shows a toast. Otherwise the introduction page
            // opens only when an audit URL is present, and with no status data the tap does
            // nothing.
            if (auditStatus != null && auditStatus.getData() != null && auditStatus.getData().getBasicAuditStatus() != null && "2".equals(auditStatus.getData().getBasicAuditStatus().getStatus())) {
                Toast.makeText(context, context.getResources().getString(com.syvero.toonlib.R.string.authentication_hint_unauthorized_audit), Toast.LENGTH_SHORT).show();
            } else if (auditStatus != null && auditStatus.getData() != null && !TextUtils.isEmpty(auditStatus.getData().getUserAuditUrl())) {
                AuthenticationIntroduceActivity.startActivity(activity, 2);
            }
        }
    }

    @Override
    public void JumpToApprove(TNPUserNewAuditInfo tnpUserNewAuditInfo) {
        // Tracking errors are caught and printed, including a null argument, so tracking never
        // stops the jump. The null check below then skips the jump.
        try {
            JSONObject properties = new JSONObject();
            properties.put("my_card_id",tnpUserNewAuditInfo.getData().getMyECardAppId());
            properties.put("my_card_name",tnpUserNewAuditInfo.getData().getUserName());
            SensorsDataUtils.track("HMyCardSee",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tnpUserNewAuditInfo != null) {
            // Opens the card URL with the card's app id and isAuthentication set to 1.
            jumpHtml(tnpUserNewAuditInfo.getData().getMyECardUrl(),tnpUserNewAuditInfo.getData().getMyECardAppId(),1,null);
        }
    }

    @Override
    public void ListViewItemClick(FirstPageInfo info) {
        // Item clicks are ignored without network, apart from the network status shown by
        // checkNetStatus.
        if (checkNetStatus()) {

            // Uses the context as an Activity, as JumpSearch does.
            VersionTransitionUtils.appItemClick((Activity) context, info);
        }

    }

    /**
     * 跳转到头条详情页
     */
    @Override
    public void jumpToplineClick(ToplineBean toplineBean) {
        // Nothing happens without a content id. Tag type 1 opens the special page with request
        // code 1, and any other tag type opens the news detail.
        if(null != toplineBean && !TextUtils.isEmpty(toplineBean.getContentId())) {
            int tagType = toplineBean.getTagType();
            if(1 == tagType) { //投票专题
                HashMap<String, Object> maps = new HashMap();
                maps.put("activity", (Activity)context);
                maps.put("specialid",toplineBean.getContentId());
                maps.put("requestCode", 1);
                AndroidRouter.open("toon", "interactProvider", "/openSpecialActivity", maps).call();
            }else {
                HashMap<String, Object> maps = new HashMap();
                maps.put("activity", (Activity)context);
                maps.put("contentId", toplineBean.getContentId());
                AndroidRouter.open("toon", "interactProvider", "/openNewsDetail", maps).call();
            }
        }
    }

    @Override
    public void jumpCityPointsUrl(final String cityPointsAppId, final String cityPointsUrl, String userName) {
        // Adds the encoded user name as the certifieName query parameter, choosing the separator
        // by whether the URL already has a query: "page?a=1" becomes
        // "page?a=1&certifieName=<name>", and "page" becomes "page?certifieName=<name>". The
        // one-argument URLEncoder.encode uses the platform default charset. An empty app id is
        // passed on as null.
        if(!TextUtils.isEmpty(cityPointsUrl)){
            SensorsDataUtils.track("HMyCardCityScore");
            String replaceUrl = "";
            if (cityPointsUrl.contains("?")) {
                replaceUrl = cityPointsUrl+ "&certifieName=" + URLEncoder.encode(userName);
            }else {
                replaceUrl = cityPointsUrl + "?certifieName=" + URLEncoder.encode(userName);
            }
            jumpHtml(replaceUrl,!TextUtils.isEmpty(cityPointsAppId)?cityPointsAppId:null,1,null);
        }

    }

    @Override
    public void JumpmoreApp(int groupType) {
        SensorsDataUtils.track("HServiceMore");
        // Starts the manager activity through the context, cast to Activity for the intent.
        Intent intent = new Intent((Activity)context, CustomManagerAppActivity.class);
        // A group type of 0 leaves the extra out of the intent.
        if(groupType != 0 ){
            intent.putExtra("GroupType",groupType);
        }
        context.startActivity(intent);
    }

    @Override
    public void jumpCardAllinOne(String appid,String url) {
        // The event is recorded before the URL check, so it is logged even when nothing opens. As
        // in jumpCityPointsUrl, an empty app id becomes null.
        SensorsDataUtils.track("HMyCardMore");
        if(!TextUtils.isEmpty(url)){
            jumpHtml(url,!TextUtils.isEmpty(appid)?appid:null,1,null);

        }
    }

    @Override
    public void jumpHtml(String url, String appId, int isAuthentication, String title) {
        // No page opens without network. checkNetStatus shows the network status to the user
        // instead.
        if (checkNetStatus()) {
            VersionTransitionUtils.jumpHtml(activity, url, appId, isAuthentication, title);
        }
    }
    /**
     * 同步认证状态
     */
    private void synchronousUserStatus() {
        // Re-fetches the audit info on each RefreshAuthStatueEvent for the life of the presenter.
        // Up to 100 events are buffered while the main thread is busy; an overflow ends the stream
        // through the error action, which only logs it.
        Subscription bubbleRefreshSub = RxBus.getInstance()
                .toObservable(RefreshAuthStatueEvent.class)
                .filter(new Func1<RefreshAuthStatueEvent, Boolean>() {
                    @Override
                    public Boolean call(RefreshAuthStatueEvent event) {
                        if (event == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100)
                .subscribe(new Action1<RefreshAuthStatueEvent>() {
                    @Override
                    public void call(RefreshAuthStatueEvent event) {
                        getUserApproveInfo();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
                    }
                });
        mSubscriptions.add(bubbleRefreshSub);
    }

    /**
     * 网络状态
     */
    private void listenNetStatusChange() {
        // Only a change from offline to online reloads, through onShow with a loading dialog and
        // no cache load. Starting from netisOK false, a connected event triggers a reload; a
        // second connected event just stores true again. A disconnected event only stores false.
        Subscription bubbleRefreshSub = RxBus.getInstance()
                .toObservable(EventNetChange.class)
                .filter(new Func1<EventNetChange, Boolean>() {
                    @Override
                    public Boolean call(EventNetChange event) {
                        if (event == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100)
                .subscribe(new Action1<EventNetChange>() {
                               @Override
                               public void call(EventNetChange event) {
                                   if (!netisOK && event.isConnect) {
                                       netisOK = event.isConnect;
                                       CustomHomePagePresenter.this.onShow(true, false); //有网时 再请求一次接口
                                   } else {
                                       netisOK = event.isConnect;
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToonLog.log_e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
                            }
                        });
        mSubscriptions.add(bubbleRefreshSub);

    }

    private boolean checkNetStatus() {
        // Reads the context from the view, so this cannot run after onDestroyPresenter has cleared
        // the view. It also overwrites netisOK, which listenNetStatusChange relies on.
        netisOK = NetWorkUtils.isNetworkAvailable(view.getContext());
        if (!netisOK) {
            view.ShownetStatus();
        }
        return netisOK;
    }
    /**
     * 接收虚拟卡成功事件
     */
    private void setVirtualCardReceiverSuccess() {
        // Each event writes 1 rather than adding to the count, so repeated events keep the
        // persisted success count at 1.
        Subscription subscription = RxBus.getInstance()
                .toObservable(VirtualCardSuccessBean.class)
                .filter(new Func1<VirtualCardSuccessBean, Boolean>() {
                    @Override
                    public Boolean call(VirtualCardSuccessBean event) {
                        if (event == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100)
                .subscribe(new Action1<VirtualCardSuccessBean>() {
                    @Override
                    public void call(VirtualCardSuccessBean data) {
                        HomePreferencesUtil.getInstance().putVirtuaSuccessCount(1);
                          setVirtualCardSuccess();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 用户初始化结果
     */
    private void setUserInitSuccess(int count) {
        // The parameter hides the count field, so the field is not changed here. Example: the
        // QueryMasterEcard success adds 1, giving 1, and one VirtualCardUserBean event adds 1,
        // giving 2. The card then loads if a virtual number is stored and the persisted success
        // flag is set, and isVirtualNumber is set again so a new query can start.
        userInitSuccess = userInitSuccess + count;
        if (userInitSuccess == 2) {
            if (!TextUtils.isEmpty(HomePreferencesUtil.getInstance().getVirtuaNumber()) && HomePreferencesUtil.getInstance().isVirtualCardSuccess()) {
                new VirtualCardHelper().loadCard(HomePreferencesUtil.getInstance().getVirtuaNumber());
                isVirtualNumber = true;
            }
        }
    }

    /**
     * 接受用户注册结果
     */
    private void setVirtualCardUserRegisterSuccess() {
        // Each user registration result event adds one increment toward the card load in
        // setUserInitSuccess.
        Subscription subscription = RxBus.getInstance()
                .toObservable(VirtualCardUserBean.class)
                .filter(new Func1<VirtualCardUserBean, Boolean>() {
                    @Override
                    public Boolean call(VirtualCardUserBean event) {
                        if (event == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100)
                .subscribe(new Action1<VirtualCardUserBean>() {
                    @Override
                    public void call(VirtualCardUserBean data) {
                        setUserInitSuccess(1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToonLog.log_e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
                    }
                });
        mSubscriptions.add(subscription);
    }
    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {

            mSubscriptions.unsubscribe();
        }
        this.mSubscriptions = null;
        this.view = null;
        this.model = null;
        isVirtualNumber = false;
        isVirtualCardUserInitSuccess = false;
        context = null;
    }

}

/*
 * Fetches the user's authentication cards and two e-card resources from the network. The card list
 * goes through three getAuthCard overloads: the public one builds a listener, the middle one wraps
 * it in a callback that checks the response meta, and the last one sends the GET request and
 * parses the JSON list with Gson. A successful list replaces the AuthCardInfoDBMgr table on a
 * ThreadPool thread, and then a RefreshAuthCardEvent is sent on RxBus. decodeEncrypToonNo and
 * getToonCardPic instead return Rx Observables that POST JSON to the card domain, parse the
 * payload into an output bean and pass the meta/output pair to TrendsModelUtil.toObservable.
 */
package com.syvero.toonauth.authentication.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.content.util.TrendsModelUtil;
import com.syvero.network.common.CallBackStringWrapper;
import com.syvero.network.common.ToonServiceProxy;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.citycore.common.ToonIPConfig;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonauth.authentication.bean.AuthCardEntity;
import com.syvero.toonauth.authentication.bean.EncrypToonNoInput;
import com.syvero.toonauth.authentication.bean.EncrypToonNoOutput;
import com.syvero.toonauth.authentication.bean.GetToonCardPicInput;
import com.syvero.toonauth.authentication.bean.GetToonCardPicOutput;
import com.syvero.toonauth.authentication.db.AuthCardInfo;
import com.syvero.toonauth.authentication.db.AuthCardInfoDBMgr;
import com.syvero.toonauth.authentication.rxevent.RefreshAuthCardEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * @Description 认证卡相关的网络请求类
 */
public class AuthCardModel {
    /**
     * The card-list path is requested by GET against domain_card_auth, while the two e-card paths
     * below are POSTed to getCardDomain().
     */
    private static final String url_get_auth_card = "/user/getCertCardsByUserId";//认证卡列表
    //电子名片相关
    private static final String url_decodeencryptoonno = "/native/ecard/decodeEncrypToonNo";//解密toonNo
    private static final String url_gettooncard_pic = "/native/ecard/queryBjtCardBase64";//获取北京通卡图片base64

    //认证卡接口
    private static final String domain_card_auth = "api.authcard.example";

    /**
     * Only the Observable-based e-card requests use this domain; the card-list request uses the
     * domain_card_auth constant instead.
     */
    private String getCardDomain(){
        return ToonIPConfig.CARD_DOMAIN;
    }

    /**
     * Entry point for refreshing the cached cards. It returns at once, and the result arrives
     * later through the listener built here, which is handed down the other getAuthCard overloads.
     */
    public void getAuthCard(){
        ToonModelListener<List<AuthCardEntity>> modelListener = new ToonModelListener<List<AuthCardEntity>>() {
            @Override
            public void onSuccess(MetaBean meta, final List<AuthCardEntity> data) {
                // The database clear, the write and the event send all run on a ThreadPool worker
                // rather than on the thread that delivered the callback.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The old cards are cleared first, so a null or empty list leaves the table
                        // empty; the refresh event is sent either way.
                        AuthCardInfoDBMgr.getInstance().clear();
                        if(data != null && !data.isEmpty()){
                            // Each entity becomes an AuthCardInfo whose panel type is chosen by
                            // comparing its user id with the logged-in user.
                            AuthCardInfoDBMgr.getInstance().addOrUpdateAuthCardInfo(buildAuthCardInfoWithAuthCardEntity(data));
                        }
                        // Sent only after the clear and the write have finished on this worker, so
                        // anything reacting to it reads the replaced table.
                        RxBus.getInstance().send(new RefreshAuthCardEvent());
                    }
                });
            }

            @Override
            public void onFail(int errorCode) {
                // A failure is only printed; the table is not cleared, so previously stored cards
                // remain. For a nonzero meta code, the toast from handleErrorCode has already been
                // shown before this runs.
                System.out.println("ssss:"+errorCode);
            }
        };
        getAuthCard(modelListener);
    }

    /**
     * Adapts the model listener to a ToonCallback so that each successful transport response is
     * checked first by parseNetResult; transport failures go straight to the listener's onFail.
     */
    private void getAuthCard(final ToonModelListener<List<AuthCardEntity>> modelListener){
        ToonCallback<List<AuthCardEntity>> listCallback = new ToonCallback<List<AuthCardEntity>>() {

            @Override
            public void onSuccess(MetaBean meta, List<AuthCardEntity> data) {
                parseNetResult(modelListener,meta,data);
            }

            @Override
            public void onFail(int errorCode) {
                modelListener.onFail(errorCode);
            }
        };
        // No request body is sent for the card list, so the input is null.
        getAuthCard(null,listCallback);
    }

    /**
     * Decides success or failure from the meta. Code 0 means success with the data as given, which
     * may be null. A nonzero code shows a toast and then fails with that code. A missing meta
     * fails with -1. Example: meta code 3002 shows the parameter-match toast and then calls
     * onFail(3002).
     */
    private <T> void parseNetResult(final ToonModelListener<T> modelListener, MetaBean meta, T data){
        if(meta != null){
            if(meta.getCode() == 0){
                modelListener.onSuccess(meta, data);
            }else{
                handleErrorCode(meta.getCode());
                modelListener.onFail(meta.getCode());
            }
        }else{
            modelListener.onFail(-1);
        }
    }

    /**
     * Returns null for a null list; otherwise it returns one AuthCardInfo per entity, in the same
     * order. The user id is passed as "" + getUserId(), a String that is never null, so the panel
     * type is always set for cards built here.
     */
    private List<AuthCardInfo> buildAuthCardInfoWithAuthCardEntity(List<AuthCardEntity> authCardEntities){
        if(authCardEntities == null){
            return null;
        }
        List<AuthCardInfo> authCardInfos = new ArrayList<>();
        for(AuthCardEntity authCardEntity : authCardEntities){
            authCardInfos.add(buildAuthCardInfoWithAuthCardEntity(authCardEntity,""+authCardEntity.getUserId()));
        }
        return authCardInfos;
    }

    /**
     * Copies the network bean's fields one to one onto a new database record; a null bean yields
     * null.
     */
    private AuthCardInfo buildAuthCardInfoWithAuthCardEntity(AuthCardEntity bean, String userId){
        if(bean == null){
            return null;
        }
        AuthCardInfo authCardInfo = new AuthCardInfo();
        authCardInfo.setFeedId(bean.getFeedId());
        authCardInfo.setUpdateTime(bean.getUpdateTime());
        authCardInfo.setAvatar(bean.getAvatar());
        authCardInfo.setBirdayVal(bean.getBirdayVal());
        authCardInfo.setBkgImg(bean.getBkgImg());
        authCardInfo.setCardName(bean.getCardName());
        authCardInfo.setCardId(bean.getCardId());
        authCardInfo.setCardNo(bean.getCardNo());
        authCardInfo.setCreateTime(bean.getCreateTime());
        authCardInfo.setIntegral(bean.getIntegral());
        authCardInfo.setIsDel(bean.getIsDel());
        authCardInfo.setUserId(bean.getUserId());
        authCardInfo.setToonNo(bean.getToonNo());
        authCardInfo.setUseStatus(bean.getUseStatus());
        authCardInfo.setBirthday(bean.getBirthday());
        authCardInfo.setSex(bean.getSex());
        // The panel type is "1" when the card's user id equals the logged-in user id in
        // SharedPreferences, and "2" otherwise. If userId is null, no panel type is set.
        if(userId != null){
            if(TextUtils.equals(userId, SharedPreferencesUtil.getInstance().getUserId())){
                authCardInfo.setPanelType("1");
            }else{
                authCardInfo.setPanelType("2");
            }
        }
        return authCardInfo;
    }

    /**
     * 处理返回码
     * @param code
     */
    private void handleErrorCode(int code){
        // Codes 3000 to 3007 show fixed Chinese messages: parameter, format, match and parse
        // errors, server exception, operation failed, message queue exception and requested data
        // missing. Any other code uses the userMessage that ErrorCodeUtil maps it to.
        switch (code){
            case 3000:
                ToastUtil.showTextViewPrompt("参数错误");
                break;
            case 3001:
                ToastUtil.showTextViewPrompt("参数格式错误");
                break;
            case 3002:
                ToastUtil.showTextViewPrompt("参数匹配错误");
                break;
            case 3003:
                ToastUtil.showTextViewPrompt("参数解析错误");
                break;
            case 3004:
                ToastUtil.showTextViewPrompt("服务器异常");
                break;
            case 3005:
                ToastUtil.showTextViewPrompt("操作失败");
                break;
            case 3006:
                ToastUtil.showTextViewPrompt("消息队列异常");
                break;
            case 3007:
                ToastUtil.showTextViewPrompt("请求数据不存在");
                break;
            default:
                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
                break;
        }
    }

    private void getAuthCard(AuthCardEntity input, final ToonCallback<List<AuthCardEntity>> listener){
        // Sends a GET through ToonServiceProxy; the wrapper holds the listener and exposes it
        // through getCallback().
        ToonServiceProxy.getInstance().addGetStringRequest(domain_card_auth, url_get_auth_card, new CallBackStringWrapper<List<AuthCardEntity>>(listener){
            @Override
            public void callBackSuccess(MetaBean meta, Object data) {
                // When no callback is attached, the response is dropped without parsing.
                if(getCallback() != null){
                    List<AuthCardEntity> result = null;
                    if(data != null){
                        // The payload is turned back into text with toString() and parsed by Gson
                        // into a typed list. A null payload is passed on as a null list, which
                        // parseNetResult still treats as success when the meta code is 0.
                        result = new Gson().fromJson(data.toString(), new TypeToken<List<AuthCardEntity>>(){}.getType());
                    }
                    getCallback().onSuccess(meta, result);
                }
            }
        },input);
    }
    /**
     * 解密加密toonNo
     * @param encrypToonNo
     * @return
     */
    public Observable<EncrypToonNoOutput> decodeEncrypToonNo(String encrypToonNo) {
        EncrypToonNoInput input = new EncrypToonNoInput();
        input.setEncrypToonNo(encrypToonNo);
        // POSTs the wrapped encrypted toon number as JSON to the card domain; the resulting
        // Observable emits a meta/payload pair.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(getCardDomain(),url_decodeencryptoonno,input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, EncrypToonNoOutput>>() {

                    @Override
                    public Pair<MetaBean, EncrypToonNoOutput>call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // The untyped payload is turned back into JSON text with toString() and
                        // parsed into EncrypToonNoOutput, while the meta is carried alongside
                        // unchanged.
                        EncrypToonNoOutput encrypToonNoOutput = new Gson().fromJson(metaBeanObjectPair.second.toString(), new TypeToken<EncrypToonNoOutput>() {
                        }.getType());
                        return new Pair(metaBeanObjectPair.first,encrypToonNoOutput);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, EncrypToonNoOutput>, Observable<EncrypToonNoOutput>>() {
                    @Override
                    public Observable<EncrypToonNoOutput> call(Pair<MetaBean, EncrypToonNoOutput> pair) {
                        // TrendsModelUtil.toObservable turns the meta/output pair into the
                        // Observable that the caller subscribes to.
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }
    /**
     * 获取北京通卡图片base64
     * @param ecardTypeCode
     * @param toonNo
     * @param encrypToonNo
     * @param userId
     * @return
     */
    public Observable<GetToonCardPicOutput> getToonCardPic(String ecardTypeCode, String toonNo, String encrypToonNo, String userId) {
        // All four values go into the request body as given; none of them is checked here.
        GetToonCardPicInput input = new GetToonCardPicInput();
        input.setEcardTypeCode(ecardTypeCode);
        input.setToonNo(toonNo);
        input.setEncrypToonNo(encrypToonNo);
        input.setUserId(userId);
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(getCardDomain(),url_gettooncard_pic,input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, GetToonCardPicOutput>>() {

                    @Override
                    public Pair<MetaBean, GetToonCardPicOutput> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // Same parsing step as in decodeEncrypToonNo, here into
                        // GetToonCardPicOutput.
                        GetToonCardPicOutput output = new Gson().fromJson(metaBeanObjectPair.second.toString(), new TypeToken<GetToonCardPicOutput>() {
                        }.getType());
                        return new Pair(metaBeanObjectPair.first,output);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, GetToonCardPicOutput>, Observable<GetToonCardPicOutput>>() {
                    @Override
                    public Observable<GetToonCardPicOutput> call(Pair<MetaBean, GetToonCardPicOutput> pair) {
                        // Passes the pair to TrendsModelUtil.toObservable to produce the returned
                        // Observable.
                        return TrendsModelUtil.toObservable(pair);
                    }
                });
    }
}

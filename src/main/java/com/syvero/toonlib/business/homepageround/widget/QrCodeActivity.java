/*
 * Shows a refreshing QR code for a virtual card or certificate selected by the extras that
 * openQrCodeActivity puts on the intent. After the data is read, a timer fires at once and then
 * every 60 seconds. For cardType "virtualcert" each tick loads the certificate and then its
 * signature. For other card types, an enterType of "0" requests a pay code directly, and any other
 * value loads the card first. Each result is delivered on the main thread, prefixed with "102" and
 * drawn into the image, while every failure shows the same error toast. The activity also listens
 * on RxBus for scan results, raises the window to full brightness shortly after start, restores
 * the saved level when leaving, and releases the timer and listener in onDestroy.
 */
package com.syvero.toonlib.business.homepageround.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ThreadPool;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.qrcode.QRCodeUtil;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.syvero.toonauth.authentication.view.AuthErrorDialog;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.QrCodeScanSuccessBean;
import com.syvero.toonlib.business.homepageround.view.CustomHomePageFragment;
import com.solbeto.router.AndroidRouter;
import com.toon.logger.log.ToonLog;
import com.zcsmart.virtualcard.QrCodeResult;
import com.zcsmart.virtualcard.SignResult;
import com.zcsmart.virtualcard.User;
import com.zcsmart.virtualcard.VirtualCard;
import com.zcsmart.virtualcard.VirtualCert;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QrCodeActivity extends BaseTitleActivity {

    /**
     * Extra keys shared by openQrCodeActivity, which writes them, and initDataFromFront, which
     * reads them back.
     */
    private static final String TITLE = "title";
    private static final String CARD_ID = "card_id";
    private static final String CARD_TYPE = "card_type";
    private static final String CERT_TYPE = "cert_type";
    private static final String ENTER_TYPE = "enter_type";
    /**
     * Scan result code that setScanCodeResult treats as success.
     */
    private static final String SCAN_CODE_SUCCESS = "0";
    private ImageView qrCode;
    private String title;
    private String cardId;
    private String cardType;
    private String certType;
    private String enterType;
    private RelativeLayout qrCodeBg;
    /**
     * System brightness (0–255) read 500ms after start and restored on exit; it stays 0 if the
     * read has not yet happened or failed.
     */
    private int screenBrightness;
    /**
     * Holds the RxBus scan listener, while subscription holds the refresh timer; onDestroy
     * releases both.
     */
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;
    /**
     * Kept in a field so that its own click listener can dismiss it.
     */
    private QrCodeRefushPopupWindow qrCodeRefushPopupWindow;

    /**
     * All five values are passed as strings and read back as strings; a missing value simply
     * arrives as null.
     */
    public static void openQrCodeActivity(Activity context, String enterType, String cardId, String title, String cardType, String certType) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(ENTER_TYPE, enterType);
        intent.putExtra(TITLE, title);
        intent.putExtra(CARD_ID, cardId);
        intent.putExtra(CARD_TYPE, cardType);
        intent.putExtra(CERT_TYPE, certType);
        context.startActivity(intent);
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Without extras every field stays null, so the header gets no title and the page gets the
        // gray background.
        if (getIntent() != null && getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString(TITLE);
            cardId = getIntent().getExtras().getString(CARD_ID);
            cardType = getIntent().getExtras().getString(CARD_TYPE);
            certType = getIntent().getExtras().getString(CERT_TYPE);
            enterType = getIntent().getExtras().getString(ENTER_TYPE);
        }
    }

    //端内二维码
    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);

        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brightness is restored before finishing so the saved level is reapplied on the
                // way out.
                changeAppBrightness(screenBrightness);
                finish();
            }
        });

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.build();

    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(this, R.layout.activity_qr_code, null);
        qrCode = (ImageView) contentView.findViewById(R.id.iv_qr_code);
        qrCodeBg = (RelativeLayout) contentView.findViewById(R.id.rl_qr_code_bg);
        // Only one exact title gets the red background; null, empty or any other title gets the
        // gray one.
        if (TextUtils.isEmpty(title) || !title.equals("北京通卡二维码")) {
            qrCodeBg.setBackgroundResource(R.drawable.qr_code_gray_bg);
        } else {
            qrCodeBg.setBackgroundResource(R.drawable.qr_code_red_bg);
        }
        // setScanCodeResult adds its subscription to this set, so the set has to exist before
        // initDataForActivity runs.
        mSubscriptions = new CompositeSubscription();
        // Placeholder shown until the first code arrives or when every request fails.
        qrCode.setImageResource(R.drawable.homepage_qrcode);
        qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshDialog();
            }
        });
        return contentView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        startQrCodeRefresh();
        setScanCodeResult();
        //延时获取屏幕亮度
        ThreadPool.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    screenBrightness = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS);
                    changeAppBrightness(255);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    public void qrCodePayInit() {

        // Each call starts a new request on a new thread, with results delivered to the main
        // thread; the subscription is not stored, so overlapping calls can both update the image.
        Observable<QrCodeResult> observable = VirtualCard.getSingleton().qrCodePayInit(cardId);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QrCodeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showErrorToast("获取二维码失败");
                        ToonLog.log_v("qrlog", "获取失败" + e);
                    }

                    @Override
                    public void onNext(QrCodeResult qrCodeResult) {
                        if (qrCodeResult.isSuccess()) {
                            ToonLog.log_v("qrlog", "获取成功");
                            // The drawn content is "102" followed by the returned code, so a
                            // returned "ABC" is encoded as "102ABC".
                            String qrCodeStr = "102" + qrCodeResult.getQrCodeStr();
                            qrCode.setImageDrawable(QRCodeUtil.getQrcodeBitmap(qrCodeStr, 0, null));
                        } else {
                            ToastUtil.showErrorToast("获取二维码失败");
                        }
                    }
                });

    }

    private void showRefreshDialog() {

        // Option 1 only dismisses; option 2 dismisses and refreshes at once, where non-certificate
        // cards always go through loadCard regardless of enterType.
        qrCodeRefushPopupWindow = new QrCodeRefushPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.rv_option_1) {
                    qrCodeRefushPopupWindow.dismiss();
                } else if (id == R.id.rv_option_2) {
                    qrCodeRefushPopupWindow.dismiss();
                    if (!TextUtils.isEmpty(cardType) && cardType.equals("virtualcert")) {
                        loadCert();
                    } else {
                        loadCard();
                    }
                }
            }
        });
        // Zero decor padding with full width and wrapped height lets the popup span the screen
        // edge to edge.
        Window win = qrCodeRefushPopupWindow.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        qrCodeRefushPopupWindow.show();
    }


    public void getCertificateSign(VirtualCert virtualCert) {
        // Second step of the certificate path, signing with cardId and certType; only a successful
        // result replaces the image.
        Observable<SignResult> observable = virtualCert.getCertificateSign(cardId, certType);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SignResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showErrorToast("获取二维码失败");
                        ToonLog.log_v("qrlog", "获取失败" + e);
                    }

                    @Override
                    public void onNext(SignResult signResult) {
                        if (signResult.isSuccess()) {
                            ToonLog.log_v("qrlog", "获取成功");
                            String qrCodeStr = "102" + signResult.getCertificateSign();
                            qrCode.setImageDrawable(QRCodeUtil.getQrcodeBitmap(qrCodeStr, 0, null));
                        } else {
                            ToastUtil.showErrorToast("获取二维码失败");
                        }
                    }
                });
    }

    private void loadCard() {

        // First step of the card path; only a successful load continues to qrCodePayInit, and
        // anything else ends with the error toast.
        Observable<VirtualCard> observable = User.getSingleton().loadCard(cardId);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VirtualCard>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showErrorToast("获取二维码失败");
                        ToonLog.log_v("qrlog", "加载失败" + e);
                    }

                    @Override
                    public void onNext(VirtualCard virtualCard) {
                        if (virtualCard.isSuccess()) {
                            qrCodePayInit();
                        } else {
                            ToastUtil.showErrorToast("获取二维码失败");
                        }
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // The base handler runs first, then the saved brightness is reapplied and finish is
        // called.
        super.onBackPressed();
        changeAppBrightness(screenBrightness);
        finish();
    }

    private void loadCert() {
        // First step of the certificate path; on success the loaded certificate is handed to
        // getCertificateSign.
        Observable<VirtualCert> observable = User.getSingleton().loadCert(cardId);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VirtualCert>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showErrorToast("获取二维码失败");
                        ToonLog.log_v("qrlog", "加载失败" + e);
                    }

                    @Override
                    public void onNext(VirtualCert virtualCert) {
                        if (virtualCert.isSuccess()) {
                            getCertificateSign(virtualCert);
                        } else {
                            ToastUtil.showErrorToast("获取二维码失败");
                        }
                    }

                });

    }

    /**
     * @param value 0--255
     */
    public void changeAppBrightness(float value) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Maps 0–255 to the window's 0–1 scale, e.g. 255 gives 1.0 and 128 gives about 0.502; only
        // this window is affected, not the system setting.
        mParams.screenBrightness = value / 255.0f;
        mWindow.setAttributes(mParams);
    }

    private void setScanCodeResult() {
        // Null events are dropped, up to 100 events are buffered when delivery falls behind, and
        // handling happens on the main thread.
        Subscription scanSubscription = RxBus.getInstance().toObservable(QrCodeScanSuccessBean.class).filter(new Func1<QrCodeScanSuccessBean, Boolean>() {
            @Override
            public Boolean call(QrCodeScanSuccessBean qrCodeScanSuccessBean) {
                return qrCodeScanSuccessBean != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<QrCodeScanSuccessBean>() {
            @Override
            public void call(QrCodeScanSuccessBean bean) {
                // A "0" code opens the bean's redirect URL through the router and closes this
                // screen; any other code shows its message in a non-cancelable dialog whose button
                // does nothing further.
                if (bean.getResultCode().equals(SCAN_CODE_SUCCESS)) {
                    OpenAppInfo openAppInfo = new OpenAppInfo(null, null, null, null, bean.getRedirectUrl(), null, null, true, 0);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("activity", QrCodeActivity.this);
                    map.put("info", openAppInfo);
                    //加载指定的web业务
                    AndroidRouter.open("toon", "appProvider", "/openAppDisplay", map).call();
                    QrCodeActivity.this.finish();
                } else {
                    AuthErrorDialog dialog = new AuthErrorDialog.Builder()
                            .setContext(QrCodeActivity.this)
                            .setTitleStr(bean.getResultMsg())
                            .setBtnStr("确定")
                            .setOnClickListener(new AuthErrorDialog.OnDialogClickListener() {
                                @Override
                                public void doOk() {
                                }
                            }).build();
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are logged only as the stack trace, under the simple name of
                // CustomHomePageFragment as the tag.
                ToonLog.log_e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
            }
        });
        // Added here so that onDestroy ends the listener together with the set.
        mSubscriptions.add(scanSubscription);
    }

    private void startQrCodeRefresh() {
        // An initial delay of 0 makes the first code request right away, before the first 60
        // second wait.
        subscription = Observable.interval(0, 60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Certificates take precedence; enterType is consulted only for other card
                        // types.
                        if (!TextUtils.isEmpty(cardType) && cardType.equals("virtualcert")) {
                            loadCert();
                        } else {
                            if (enterType.equals("0")) {
                                qrCodePayInit();
                            } else {
                                loadCard();
                            }
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further timer ticks and scan events; the single requests started by ticks are not
        // tracked here.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        // Dropped after unsubscribing, so any later add would need a new set.
        mSubscriptions = null;
    }
}

/*
 * Shows the home page with the weather header. onCreateContentView builds the presenter and a
 * LifeLayoutOperator over the inflated layout, and wires pull-to-refresh to
 * presenter.onShow(false, true). Each time the fragment is shown, onShow(true, true) runs. The
 * presenter calls back into setIdentityInfo, which picks a role and asks for its background, and
 * into setHeadViewBack and setWeatherInfo, which hand the data to the operator. Contract callbacks
 * for other home page data do nothing here.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.IdentityBeanOut;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.RegionBean;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.business.homepageround.presenter.CustomHomePagePresenter;
import com.syvero.toonlib.business.homepageround.util.HomePreferencesUtil;
import com.syvero.toonlib.business.homepageround.util.VirtualCardHelper;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The home page with the weather header: LifeLayoutOperator on its views, fed the weather and the
 * background of the identity that the presenter fetches; pull to refresh reloads them. The main
 * screen shows it when home_fragment in res/raw/toon_configs.properties names this class.
 */
public class CustomHomePageFragment extends BaseFragment implements CustomHomePageContract.View {

    /**
     * Stays null until onCreateContentView runs, which is why onShow and onDestroy check it first.
     */
    private CustomHomePageContract.Presenter presenter;
    private HomePtrClassicFrameLayout mPtrFrame;
    private LifeLayoutOperator lifeLayoutOperator;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The container is hidden and no header is returned, so the page draws its own top area.
        container.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        mDivideLine.setVisibility(View.GONE);
        setTopOverlayVisibility(View.GONE);
        // The presenter is built here rather than through setPresenter, which ignores what it is
        // given.
        presenter = new CustomHomePagePresenter(this, getActivity());
        View view = View.inflate(getContext(), R.layout.fragment_custom_homepage, null);
        mPtrFrame = (HomePtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        // The inflated view fills two parameters, followed by the refresh frame, the background
        // image and the tiantan_rl layout.
        lifeLayoutOperator = new LifeLayoutOperator(getActivity(), view, view, mPtrFrame,
                (ImageView) view.findViewById(R.id.iv_background), (RelativeLayout) view.findViewById(R.id.tiantan_rl));
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The cached data ends the refresh; the weather and background are fetched again.
                presenter.onShow(false, true);
            }
        });
        return view;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (presenter != null) {
            presenter.onShow(true, true);
        }
    }

    /**
     * The background is the one of the stored identity when the user has it, else of the first
     * identity, else of role "3".
     */
    @Override
    public void setIdentityInfo(IdentityBeanOut identityBeanOut) {
        // stored is dereferenced below, so it must not be null whenever the identity list is
        // non-empty.
        String stored = HomePreferencesUtil.getInstance().getDefaultIdentity();
        // Role "3" is used when the response is null or has no identities.
        String role = String.valueOf(3);
        if (identityBeanOut != null && identityBeanOut.getData() != null && !identityBeanOut.getData().isEmpty()) {
            // The first identity is the default when none matches the stored role.
            role = identityBeanOut.getData().get(0).getRoleId();
            for (IdentityBeanOut.DataBean bean : identityBeanOut.getData()) {
                // The loop does not stop at a match. Example: stored "5" with roles ["2","5"]
                // gives "5", while stored "5" with roles ["2","4"] gives "2".
                if (stored.equals(bean.getRoleId())) {
                    role = stored;
                }
            }
        }
        presenter.getBackgroundImg(role);
    }

    @Override
    public void setHeadViewBack(BackgroundBean back) {
        lifeLayoutOperator.setHeadViewBack(back);
        // The loading dialog ends when the background arrives.
        dismissLoadingDialog();
    }

    @Override
    public void setWeatherInfo(LifeBean lifeBean) {
        lifeLayoutOperator.setWeatherInfo(lifeBean);
    }

    @Override
    public void refreshComplete() {
        // Stops the pull-to-refresh animation that the handler's refresh started.
        mPtrFrame.refreshComplete();
    }

    @Override
    public void userRegister(String toonNum) {
        // Registers the user with the virtual-card SDK; its result reaches others only through
        // preferences and RxBus.
        new VirtualCardHelper().userRegister(toonNum);
    }

    @Override
    public void showLoadingDialogs(boolean isshow) {
        showLoadingDialog(isshow);
    }

    @Override
    public void dismissLoadingDialogs() {
        dismissLoadingDialog();
    }

    @Override
    public void ShownetStatus() {
        // Shows a fixed network error text, unlike showToast, which shows the message it is given.
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter after the fragment's own teardown.
            presenter.onDestroyPresenter();
        }
    }

    @Override
    public void setPresenter(CustomHomePageContract.Presenter presenter) {
    }

    @Override
    public void setUserApproveStatus(TNPUserNewAuditInfo approveinfo) {
    }

    @Override
    public void setUserApproveUpgrade(TNPUserNewAuditStatus userstatus) {
    }

    @Override
    public void setFirstPageInfo(HomePageResponse data) {
    }

    @Override
    public void setFromH5ForAuth(boolean isAuth) {
    }

    @Override
    public void setRefush(boolean isRefush) {
    }

    @Override
    public void setRegionList(List<RegionBean> beans) {
    }

    @Override
    public void setCustomServices(List<FirstPageInfo> beans) {
    }

    @Override
    public void ApproveingRemind() {
    }

    @Override
    public void setNavSearchHint(String hint) {
    }
}

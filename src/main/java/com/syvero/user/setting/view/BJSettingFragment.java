/*
 * Extends the settings screen to refresh its list data on each show and to handle item id 15
 * itself, choosing an authentication action from the cached real-name status; other ids go to the
 * parent's handler.
 */
package com.syvero.user.setting.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonauth.authentication.presenter.AuthenticationProvider;
import com.syvero.toonauth.authentication.utils.CheckNetUtil;
import com.syvero.toonauth.authentication.utils.RealNameAuthUtil;
import com.syvero.toonauth.authentication.view.AuthenticationIntroduceActivity;
import com.syvero.user.common.tnp.TNPUserCommonSettingItem;
import com.syvero.user.setting.contract.SettingContract;
import com.syvero.user.setting.presenter.BJSettingPresenter;

public class BJSettingFragment extends SettingFragment implements View.OnClickListener, SettingContract.View, AdapterView.OnItemClickListener{

    /**
     * After the parent's onShow, asks the presenter to refresh its list; mPresenter must be a
     * BJSettingPresenter, or the cast throws.
     */
    @Override
    protected void onShow() {
        super.onShow();
        ((BJSettingPresenter)mPresenter).updateListData();
    }

    @Override
    public void showSettingView() {
        super.showSettingView();
    }

    @Override
    protected void onItemClick(TNPUserCommonSettingItem item) {
        // Passes MyRealAuthentication to SensorsDataUtils.track before opening authentication;
        // every other id falls through to the parent.
        switch (item.getId()) {
            case 15:
                //实名认证
                SensorsDataUtils.track("MyRealAuthentication");
                openAuthenticationInfo(getActivity());
                break;
            default:
                super.onItemClick(item);
                break;

        }
    }

    private void openAuthenticationInfo(FragmentActivity activity) {
        // Without a network connection, the method does nothing at all, not even a prompt.
        if (CheckNetUtil.getNetStatus(activity)) {
            TNPUserNewAuditStatus realNameStatus = RealNameAuthUtil.getInstance().readRealNameStatus();
            if (realNameStatus != null) {
                // The status code must be non-null for the String switch; codes other than L0, L1
                // and L2 match no case, and nothing happens.
                switch (realNameStatus.getData().getStatusCode()) {
                    case "L0":
                        // For L0, a basic audit status of "2" shows a toast; otherwise, for
                        // example status "1" or no basic status, AuthenticationIntroduceActivity
                        // opens with 4.
                        if (realNameStatus.getData().getBasicAuditStatus() != null
                                && "2".equals(realNameStatus.getData().getBasicAuditStatus().getStatus())) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.authentication_hint_unauthorized_audit), Toast.LENGTH_SHORT).show();
                        } else {
                            AuthenticationIntroduceActivity.startActivity(activity,4);
                        }
                        break;
                    case "L1":
                        // L1 and L2 open the same authentication info page, passing false for L1
                        // and true for L2.
                        new AuthenticationProvider().openAuthenticationInfo(activity, false);
                        break;
                    case "L2":
                        new AuthenticationProvider().openAuthenticationInfo(activity, true);
                        break;
                }
            } else {
                // A null cached status shows a prompt string instead of opening any page.
                ToastUtil.showTextViewPrompt(activity.getString(com.toon.im.R.string.common_000_001));
            }
        }
    }

}
